/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which is not served: a
 * small replacement written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

/**
 * Lets a fling that runs past the end of the wrapped view show in its pull-to-refresh wrapper.
 */
public final class OverscrollHelper {

    private OverscrollHelper() {
    }

    /**
     * Called from the wrapped view's overScrollBy: while a fling (not a touch) takes the view
     * past its top (below 0) or bottom (above scrollRange), the wrapper moves by as much, so the
     * header or footer shows; back in range, the wrapper returns. A refreshing wrapper is left as
     * it is.
     */
    public static void overScrollBy(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, boolean isTouchEvent) {
        if (view == null || isTouchEvent || view.isRefreshing()) {
            return;
        }
        int newScrollY = scrollY + deltaY;
        if (newScrollY < 0) {
            view.scrollTo(0, newScrollY);
        } else if (newScrollY > scrollRange) {
            view.scrollTo(0, newScrollY - scrollRange);
        } else if (view.getScrollY() != 0) {
            view.scrollTo(0, 0);
        }
    }
}
