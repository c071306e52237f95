/*
 * A view whose checked state is kept in a field and shown only as its background colour.
 */
package com.daltedex.smartdialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap doesn't change it: the screen's click listener calls toggle() or
 * setChecked(), so the state changes once per tap. Its colour shows the state.
 */
public class TSwitch extends View {
    private static final int COLOR_ON = 0xFFFF6E25;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private boolean mChecked;

    public TSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable lets the view take taps and fire its click listener, which is where the
        // state gets changed.
        setClickable(true);
        // Matches the false default of mChecked.
        setBackgroundColor(COLOR_OFF);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setBackgroundColor(checked ? COLOR_ON : COLOR_OFF);
    }

    public void toggle() {
        setChecked(!mChecked);
    }
}
