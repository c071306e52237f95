// Stand-in for the business SDK's BBaseDaemonApplication, the Application the app extends. The real
// one also keeps the SDK's daemon process alive; no daemon runs here.
package com.daltedex.business.base;

import android.app.Application;

public class BBaseDaemonApplication extends Application {

    /** The id the SDK files the app under. */
    public String getApplicationId() {
        return getPackageName();
    }
}
