/*
 * Adapts the pull-to-refresh base to a ScrollableLayout. The base builds the inner view through
 * createRefreshableView and then polls the two readiness checks to decide whether a pull at the
 * top or the bottom may start a refresh. Both checks read the layout's vertical scroll offset, and
 * the pull direction is fixed to vertical.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.bellatia.wish.R;

public class PullToRefreshScrollableLayout extends PullToRefreshBase<ScrollableLayout> {

    public PullToRefreshScrollableLayout(Context context) {
        super(context);
    }

    public PullToRefreshScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollableLayout(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollableLayout(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    protected ScrollableLayout createRefreshableView(Context context, AttributeSet attrs) {
        return createScrollableLayout(context, attrs);
    }
    /**
     * Protected so subclasses can supply a differently built layout; the fixed id gives the inner
     * view a stable identity, which Android needs to save and restore its view state.
     */
    protected ScrollableLayout createScrollableLayout(Context context, AttributeSet attrs) {
        ScrollableLayout scrollableLayout = new ScrollableLayout(context, attrs);
        scrollableLayout.setId(R.id.scrollablelayout);
        return scrollableLayout;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Pulling from the start is allowed only when the layout is not scrolled at all.
        return ((ScrollableLayout) getRefreshableView()).getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {

        View scrollableView = ((ScrollableLayout) getRefreshableView()).getChildAt(0);

        if (scrollableView != null) {
            // Ready at the end once the offset reaches the first child's height minus this
            // wrapper's height; for example, a 1500 px child in a 1000 px wrapper needs scrollY of
            // at least 500. Without a child the end pull never becomes ready.
            return ((ScrollableLayout) getRefreshableView()).getScrollY() >= (scrollableView.getHeight() - getHeight());
        }

        return false;
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
