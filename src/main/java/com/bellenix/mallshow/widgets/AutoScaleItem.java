/*
 * Abstract row type for AutoScaleScrollView, which casts each child of its container to this
 * class, calls activate or deactivate as a row enters or leaves the visible window, and calls
 * update after placing the row on each draw.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellenix.mallshow.ui.malls.MallListener;
import com.bellenix.retail.domain.Mall;

public abstract class AutoScaleItem extends FrameLayout {
    public Context context;
    public int itemHeight;
    public abstract void bind(MallListener listener, Mall mall, boolean popPoly);
    public abstract void update();
    public abstract void activate();
    public abstract void deactivate();
    public AutoScaleItem(Context context) {
        this(context, null);
    }

    public AutoScaleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScaleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        itemHeight = 200;
    }
}
