/*
 * The base class creates the pager through createRefreshableView and asks both readiness checks
 * during a pull. Each check compares the pager's current item index with the first or last adapter
 * position, so pixel offsets within a page play no part. The pull direction is always vertical.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellatia.wish.R;

/**
 * Pull-to-refresh wrapper around an BellenixVerticalViewPager, where readiness depends on the current
 * page rather than on pixel offsets.
 */
public class PullToRefreshVerticalViewPager extends PullToRefreshBase<BellenixVerticalViewPager> {

    public PullToRefreshVerticalViewPager(Context context) {
        super(context);
    }

    public PullToRefreshVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshVerticalViewPager(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshVerticalViewPager(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected BellenixVerticalViewPager createRefreshableView(Context context, AttributeSet attrs) {
        return createViewPager(context, attrs);
    }

    /**
     * Protected factory that subclasses may override; the fixed id lets the pager keep its view
     * state across saves and restores.
     */
    protected BellenixVerticalViewPager createViewPager(Context context, AttributeSet attrs) {
        BellenixVerticalViewPager bellenixVerticalViewPager = new BellenixVerticalViewPager(context, attrs);
        bellenixVerticalViewPager.setId(R.id.verticalviewpager);
        return bellenixVerticalViewPager;
    }

    @Override
    protected boolean isReadyForPullStart() {
        boolean isReadyForPullDown = false;
        BellenixVerticalViewPager viewPager = getRefreshableView();
        // A missing pager blocks the pull. A pager with no child views counts as being at the top,
        // so it can still be refreshed. Otherwise pulling down is allowed only on page 0.
        if (viewPager == null) {
            return false;
        } else if (viewPager.getChildCount() == 0) {
            isReadyForPullDown = true;
        } else {
            isReadyForPullDown = viewPager.getCurrentItem() == 0;
        }
        return isReadyForPullDown;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean isReadyForPullUp = false;
        BellenixVerticalViewPager viewPager = getRefreshableView();
        if (viewPager != null) {
            PagerAdapter pagerAdapter = viewPager.getAdapter();
            if (pagerAdapter != null) {
                int currentItem = viewPager.getCurrentItem();
                int count = pagerAdapter.getCount();
                // Ready only on the last page; for example, with 5 pages currentItem must be 4.
                // Without an adapter the end pull stays disabled.
                return currentItem == count - 1;
            }
        }
        return isReadyForPullUp;

    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
