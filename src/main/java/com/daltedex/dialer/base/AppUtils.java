/*
 * Frees views that the input method manager still holds after an activity is destroyed. It reads
 * three of the manager's private fields through reflection and sets to null each one whose view
 * belongs to the given context.
 */
package com.daltedex.dialer.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class AppUtils {

    /**
     * InputMethodManager keeps the last focused views in fields; when they belong to the
     * activity being destroyed they keep it alive. Clears those that do.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Each field is tried on its own, so a field that is missing or can't be reached does not
        // stop the others.
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // The identity check against destContext leaves alone fields that point at views
                // of other, still-live windows; a view whose context only wraps destContext does
                // not match.
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is not there on this version
            }
        }
    }
}
