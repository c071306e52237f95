// Stand-in for an ad network's AppActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.baidu.mobads;

import android.app.Activity;

public class AppActivity extends Activity {
}
