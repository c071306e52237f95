/*
 * A two-button TDialog with its title and message taken from string resources. Only the positive
 * button gets a listener here; the other button is left to TDialog.
 */
package com.tool.account;

import android.app.Activity;
import android.view.View;

import com.daltedex.dialer.base.ui.TDialog;
import com.tool.componentbase.R;

/** Asks the user to agree to the privacy policy before signing in; agreeing runs the listener. */
public class ConfirmPrivacyDialog extends TDialog {

    public ConfirmPrivacyDialog(Activity activity, View.OnClickListener onAgree) {
        super(activity, STYLE_TWO_BUTTONS);
        setTitle(activity.getString(R.string.account_privacy_title));
        setMessage(activity.getString(R.string.account_privacy_message));
        setOnPositiveBtnClickListener(onAgree);
    }
}
