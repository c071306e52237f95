/*
 * Builds an intent that brings the app's entry activity to the front.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Intents into the app.
 */
public class IntentUtil {

    /** The app's launcher activity, on top of a cleared task. */
    public static Intent getStartupIntentClearTop(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // Without a launcher entry, falls back to a main-action intent limited to this
            // package, with no component set.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
