/*
 * Holds one static hook that callers invoke with a context; its body is empty, so calling it has
 * no effect.
 */
package com.daltedex.smartdialer;

import android.content.Context;

/**
 * Android O background limits: binds the app's background services. The app declares none, so
 * nothing is bound.
 */
public class AndroidOAdapter {

    public static void bindAllService(Context context) {
    }
}
