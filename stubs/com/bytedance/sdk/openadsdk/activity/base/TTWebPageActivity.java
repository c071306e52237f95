// Stand-in for an ad network's TTWebPageActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTWebPageActivity extends Activity {
}
