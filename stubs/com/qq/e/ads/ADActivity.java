// Stand-in for an ad network's ADActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
