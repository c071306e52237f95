/*
 * Reserves space equal to the system status bar height. The view measures exactly that tall, and
 * its width comes from getDefaultSize: the spec size, or 0 when the width is unspecified.
 */
package com.daltedex.matrixbase.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.game.baseutil.ScreenScale;
import com.game.matrix_moneyball.StringDecoder;

public class StatusBarReplacer extends View {
    /**
     * Shared by all instances. It starts at a 25dp fallback and is overwritten whenever the status
     * bar dimension is found, so a failed lookup returns the last known height.
     */
    private static int statusBarHeight = ScreenScale.dpToPxApp(25F);

    public StatusBarReplacer(Context context) {
        super(context);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarReplacer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int statusBarHeight = getStatusBarHeight();
        TLog.w(StringDecoder.decode(""), StringDecoder.decode("") + statusBarHeight);

        // The height spec is ignored, so a parent cannot shrink or stretch this view vertically.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), statusBarHeight);
    }

    private int getStatusBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
        if (resourceId > 0)
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }
}
