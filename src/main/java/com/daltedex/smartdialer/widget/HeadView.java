/*
 * Inflates a title bar layout into itself and fills in the title and back callback through
 * initData. It can also push the bar below a translucent status bar.
 */
package com.daltedex.smartdialer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.matrix_moneyball.R;

/**
 * The title bar of a screen: a back button and the title.
 */
public class HeadView extends LinearLayout {
    /** Told when the back button is tapped. */
    public interface IActionCallback {
        void onBackClick();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become direct children, so the head_title and
        // funcbar_back lookups in initData find them.
        LayoutInflater.from(context).inflate(R.layout.layout_head_view, this, true);
    }

    public void initData(String title, IActionCallback callback) {
        ((TextView) findViewById(R.id.head_title)).setText(title);
        findViewById(R.id.funcbar_back).setOnClickListener(v -> {
            // A null callback leaves the back button clickable but doing nothing.
            if (callback != null) {
                callback.onBackClick();
            }
        });
    }

    /**
     * With immersive on, the screen draws under a translucent status bar and this bar is pushed
     * below it: its top padding becomes the status bar's height, or statusBarHeightDp when the
     * system does not tell it.
     */
    public void setImmersiveTitleBar(Activity activity, boolean immersive, int statusBarHeightDp) {
        if (!immersive || activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int height;
        // getIdentifier returns 0 when the platform has no such dimen, which sends the code to the
        // dp fallback.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = getResources().getDimensionPixelSize(id);
        } else {
            // For 24 dp on a screen of density 2.0 this gives 48 pixels; the cast drops any
            // fraction.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, statusBarHeightDp,
                    getResources().getDisplayMetrics());
        }
        setPadding(getPaddingLeft(), height, getPaddingRight(), getPaddingBottom());
    }
}
