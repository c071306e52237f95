/*
 * A dialog built on one layout that holds a title, a content area and two text buttons. The
 * constructor finds the views and hides the negative button for the one-button style. Both buttons
 * dismiss the dialog until a caller sets its own listener. The overridden setContentView methods
 * replace only the content area, so the title and buttons stay.
 */
package com.daltedex.dialer.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.game.matrix_moneyball.R;

/**
 * The app's dialog: a title, a content area (a message, or a layout given to setContentView) and
 * its buttons. Style 1 has one button (positive), style 2 two (negative and positive). A button
 * without a listener dismisses the dialog.
 */
public class TDialog extends Dialog {
    public static final int STYLE_ONE_BUTTON = 1;
    /**
     * Any style other than STYLE_ONE_BUTTON shows the negative button.
     */
    public static final int STYLE_TWO_BUTTONS = 2;

    private final TextView mTitle;
    private final ViewGroup mContent;
    private final TextView mPositive;
    private final TextView mNegative;

    public TDialog(Context context, int style) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The superclass call is needed here: the overridden setContentView would write into
        // mContent, which is still null at this point.
        super.setContentView(R.layout.base_tdialog);
        mTitle = findViewById(R.id.base_tdialog_title);
        mContent = findViewById(R.id.base_tdialog_content);
        mPositive = findViewById(R.id.base_tdialog_positive);
        mNegative = findViewById(R.id.base_tdialog_negative);
        mNegative.setVisibility(style == STYLE_ONE_BUTTON ? View.GONE : View.VISIBLE);
        // A listener set later replaces this one, so that listener must call dismiss() itself if
        // the dialog should close.
        mPositive.setOnClickListener(v -> dismiss());
        mNegative.setOnClickListener(v -> dismiss());
    }

    public static TDialog getDefaultDialog(Context context, int style, String title, String message) {
        TDialog dialog = new TDialog(context, style);
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * This finds the message view inside the content area, so it works only before either
     * setContentView removes that view.
     */
    public void setMessage(CharSequence message) {
        ((TextView) mContent.findViewById(R.id.base_tdialog_message)).setText(message);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        // A null or empty title hides the title view, so it takes no space.
        mTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Puts the layout in the content area, in place of the message. */
    @Override
    public void setContentView(int layoutResID) {
        // Existing children, including the message view, are removed first, so the new layout is
        // the area's only content.
        mContent.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, mContent, true);
    }

    @Override
    public void setContentView(View view) {
        mContent.removeAllViews();
        mContent.addView(view);
    }

    public void setOnPositiveBtnClickListener(View.OnClickListener listener) {
        mPositive.setOnClickListener(listener);
    }

    public void setOnNegativeBtnClickListener(View.OnClickListener listener) {
        mNegative.setOnClickListener(listener);
    }
}
