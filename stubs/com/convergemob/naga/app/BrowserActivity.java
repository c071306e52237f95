// Stand-in for an ad network's BrowserActivity (its ad landing screen); the app only tells it apart from its own screens.
package com.convergemob.naga.app;

import android.app.Activity;

public class BrowserActivity extends Activity {
}
