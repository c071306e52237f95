// Stand-in for DBFlow's FlowManager (served only from JitPack). The app declares no DBFlow
// database, so init only keeps the context.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowManager {
    private static Context sContext;

    /**
     * DBFlow's own init also builds a default FlowConfig and loads the generated database holder;
     * this stub only stores the application context.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
