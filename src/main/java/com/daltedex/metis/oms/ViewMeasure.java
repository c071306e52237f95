/*
 * Measures a view's size and on-screen position, and computes how much of its area is visible on
 * the display.
 */
package com.daltedex.metis.oms;

import android.graphics.Rect;
import android.view.View;

/** The size and screen position of a view. */
public class ViewMeasure {
    public int width;
    public int height;
    public int x;
    public int y;

    public static ViewMeasure create(View view) {
        ViewMeasure measure = new ViewMeasure();
        int[] location = new int[2];
        // getLocationOnScreen gives the top-left corner in screen pixels, including any status bar
        // offset.
        view.getLocationOnScreen(location);
        measure.width = view.getWidth();
        measure.height = view.getHeight();
        measure.x = location[0];
        measure.y = location[1];
        return measure;
    }

    /** The visible share of the view on the display, in percent. */
    public static float getViewPercentInDisplay(View view) {
        // The product is taken as a long so large views cannot overflow an int.
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        // getGlobalVisibleRect is false when the view is clipped away entirely, and the result is
        // then 0.
        if (area == 0 || !view.isShown() || !view.getGlobalVisibleRect(visible)) {
            return 0;
        }
        // For example, a 200 by 100 view with a visible rect of 200 by 50 gives 10000 times 100
        // over 20000, which is 50.0.
        return visible.width() * (long) visible.height() * 100f / area;
    }
}
