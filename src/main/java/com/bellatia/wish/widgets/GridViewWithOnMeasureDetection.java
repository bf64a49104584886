package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that tells its adapter when getView is called only to measure a cell, so the adapter
 * can skip loading images then.
 */
public class GridViewWithOnMeasureDetection extends GridView {

    private boolean onMeasure;

    public GridViewWithOnMeasureDetection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        onMeasure = false;
    }

    /** True while the grid is measuring. */
    public boolean getOnMeasure() {
        return onMeasure;
    }
}
