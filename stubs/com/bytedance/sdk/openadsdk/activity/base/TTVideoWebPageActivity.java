// Stand-in for an ad network's TTVideoWebPageActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTVideoWebPageActivity extends Activity {
}
