/*
 * One instance is created eagerly and reached through getInst. It exposes init and
 * unregisterReceiver, and both have empty bodies, so calling them in any order changes nothing.
 */
package com.daltedex.smartdialer;

import android.content.Context;

/**
 * Android O background limits: the broadcasts the app registers at run time instead of in the
 * manifest. The app has none, so init registers nothing.
 */
public class AndroidOHandler {
    private static final AndroidOHandler INSTANCE = new AndroidOHandler();

    public static AndroidOHandler getInst() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void unregisterReceiver() {
    }
}
