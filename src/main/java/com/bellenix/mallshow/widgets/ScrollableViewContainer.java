/*
 * Holds one view reference and returns it from markLoadEnd, the ListWidget listener callback, so a
 * ListWidget can reach the view given to setScrollableView. It returns null until that setter is
 * called.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bellatia.wish.widgets.ListWidget;

public class ScrollableViewContainer extends LinearLayout implements ListWidget.ListWidgetListener {
    private static final String TAG = ScrollableViewContainer.class.getSimpleName();

    private View scrollableView;

    public ScrollableViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View markLoadEnd() {
        return this.scrollableView;
    }

    public void setScrollableView(View scrollableView) {
        this.scrollableView = scrollableView;
    }

}
