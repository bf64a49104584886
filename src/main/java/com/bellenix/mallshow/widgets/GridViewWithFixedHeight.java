/*
 * Grid view that measures itself twice, the second time with a large AT_MOST height, so the grid
 * can report the height of all its rows instead of being held to the parent's limit.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewWithFixedHeight extends GridView {

    public GridViewWithFixedHeight(Context context) {
        super(context);
    }

    public GridViewWithFixedHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithFixedHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
    }
}
