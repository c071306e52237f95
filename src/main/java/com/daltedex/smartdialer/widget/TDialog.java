/*
 * Lets app code refer to the base dialog from this package, passing the style straight through.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;

/**
 * The smartdialer name of the base TDialog (com.daltedex.dialer.base.ui.TDialog), which does the
 * work.
 */
public class TDialog extends com.daltedex.dialer.base.ui.TDialog {
    public TDialog(Context context, int style) {
        super(context, style);
    }
}
