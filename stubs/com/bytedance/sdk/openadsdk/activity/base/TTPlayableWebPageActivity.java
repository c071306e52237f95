// Stand-in for an ad network's TTPlayableWebPageActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.bytedance.sdk.openadsdk.activity.base;

import android.app.Activity;

public class TTPlayableWebPageActivity extends Activity {
}
