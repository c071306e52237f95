/*
 * A FrameLayout with no behaviour of its own; the two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.tool.commercial.ads.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The view an embedded ad is rendered into. */
public class AdContainer extends FrameLayout {
    public AdContainer(Context context) {
        super(context);
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
