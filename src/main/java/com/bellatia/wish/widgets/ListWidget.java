package com.bellatia.wish.widgets;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * Scroll helper of a ScrollableLayout: it knows the list that shows under the layout's header
 * (the current tab's), tells whether that list is at its top, and hands a fling over to it once
 * the header is fully scrolled out.
 */
public class ListWidget {

    /** A tab whose scrollable view takes over from the header. */
    public interface ListWidgetListener {
        /** The scrollable view (usually the list) of this tab. */
        View markLoadEnd();
    }

    private ListWidgetListener currentListener;

    public void setCurrentListener(ListWidgetListener listener) {
        this.currentListener = listener;
    }

    private View getScrollableView() {
        return currentListener == null ? null : currentListener.markLoadEnd();
    }

    /** True when there is no list, or the list cannot scroll further up. */
    public boolean isTop() {
        View view = getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }

    /** Continues a fling in the list: velocity in pixels per second, distance in pixels. */
    public void smoothScrollBy(int velocity, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocity);
        } else if (view != null) {
            view.scrollBy(0, distance);
        }
    }
}
