/*
 * Scroll view that snaps to 120 dp pages and positions each row of its LinearLayout child by hand
 * on every draw, so the current row is 200 dp tall and the next one grows toward that height as
 * scrolling advances. onScrollChanged stores the offset, onDraw turns it into a page and fraction,
 * and releasing a touch runs settle to snap to the nearest page. onMeasure must run before
 * drawing, as it caches the container and the visible-row count, and setCount gives the row count.
 */
package com.bellenix.mallshow.widgets;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.bellatia.wish.util.DialogHelper;

import java.lang.reflect.Field;

public final class AutoScaleScrollView extends ScrollView {
    /**
     * Scroll position at the previous draw, used by onDraw to see that scrolling has stopped.
     */
    int lastScrollY;
    private final String tag = getClass().getSimpleName();
    private int scrollOffset = 0;
    private int itemCount;
    private PullToRefreshScrollView pullToRefresh;
    private LinearLayout container;
    private Context context;
    // Indicates how many items are visible within the screen
    private int visibleItemCount;
    private int childCount;
    private boolean touching;

    private int viewportHeight;
    private int itemHeight;
    private Rect bounds;

    private View moreMallTips;

    private int virtualCount = 0;
    int currentIndex = 0;
    /**
     * -2 marks activation as stale so the next updateActiveItems call reapplies it.
     */
    private int activeIndex = -2;
    /**
     * Activates rows in [index, index + visibleItemCount) and deactivates the rest, e.g. index 2
     * with 5 visible activates rows 2 to 6; it does nothing when the index is unchanged. Each of
     * the first itemCount container children must be an AutoScaleItem.
     */
    private void updateActiveItems(int index) {
        if (this.activeIndex == -2 || this.activeIndex != index) {
            for (int i = 0; i < itemCount; i++) {
                AutoScaleItem item = (AutoScaleItem) container.getChildAt(i);
                if (i < index || i >= index + visibleItemCount) {
                    item.deactivate();
                } else {
                    item.activate();
                }
            }
            this.activeIndex = index;
        }
    }

    public AutoScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        // viewportHeight and itemHeight are both 120 dp.
        this.viewportHeight = DialogHelper.dpToPx(120);
        this.itemHeight = DialogHelper.dpToPx(120);
        this.bounds = new Rect(0, 0, ((int) DialogHelper.screenWidth), viewportHeight);
    }

    private int pendingScrollY;

    /**
     * Maximum scroll distance, never negative: child height minus the padded inner height.
     */
    private int getScrollRange() {
        int scrollRange = 0;
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            scrollRange = Math.max(0, child.getHeight()
                    - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }
        return scrollRange;
    }

    public final float pageFraction(int scrollY) {
        return (float) scrollY / itemHeight;
    }

    /**
     * Polls every 5 ms until two polls see the same scrollY, then rounds to the nearest page and
     * animates there; with 120 px pages, scrollY 190 gives page 1 with remainder 70 above 60, so
     * page 2 at 240, while a remainder of exactly half stays on the lower page.
     */
    public final void settle() {
        final Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int scrollY = getScrollY();
                if (pendingScrollY == scrollY) {
                    int pageHeight = DialogHelper.dpToPx(120);
                    int page = scrollY / pageHeight;
                    int remainder = scrollY % pageHeight;
                    if (remainder > pageHeight / 2) {
                        page++;
                    }
                    int autoScrollY = page * pageHeight;
                    currentIndex = page;
                    animateScrollTo(autoScrollY);
                } else {
                    pendingScrollY = scrollY;
                    settle();
                }
            }
        }, 5);
    }

    public final void animateScrollTo(int y) {
        if (Build.VERSION.SDK_INT < 11) {
            scrollTo(0, y);
        } else {
            final ValueAnimator anim = ValueAnimator.ofFloat(getScrollY(), y);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @TargetApi(11)
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) anim.getAnimatedValue();
                    scrollTo(0, value.intValue());
                }
            });
            anim.setDuration(200);
            anim.start();
        }
    }

    /**
     * Full velocity while touching is set, half after onDraw clears it at the end of the list.
     */
    @Override
    public final void fling(int velocityY) {
        if(touching) {
            super.fling(velocityY);
        } else {
            super.fling(velocityY / 2);
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        super.onDraw(canvas);

        // With 240 px pages and scrollOffset 360, currentPage is 1 and percentage 0.5.
        int currentPage = (int) pageFraction(scrollOffset);
        float percentage = pageFraction(scrollOffset) - currentPage;
        // At or past the last page the layout is pinned there with no fraction; if scrolling
        // stopped short of that page, mScrollY is set by reflection one pixel above its top and
        // smoothScrollTo moves the last pixel down.
        if (itemCount > 0 && currentPage >= itemCount - 1) {
            if(lastScrollY == getScrollY() && percentage != 0) {
                touching = false;
                try {
                    Field mScrollYfield = View.class.getDeclaredField("mScrollY");
                    mScrollYfield.setAccessible(true);
                    mScrollYfield.setInt(this, (itemCount-1) * itemHeight - 1);
                    this.smoothScrollTo(0, (getScrollY() + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            currentPage = itemCount - 1;
            percentage = 0;
        }

        updateActiveItems(currentPage);
        lastScrollY = getScrollY();

        bounds.set(0, 0, ((int) DialogHelper.screenWidth), viewportHeight);

        if(getChildAt(0) != null) {
            // The last virtualCount children are not rows and are left unpositioned.
            childCount = ((LinearLayout)getChildAt(0)).getChildCount() - virtualCount;
            for (int i = 0; i < childCount; i++) {
                AutoScaleItem item = (AutoScaleItem) container.getChildAt(i);
                // The current row starts at the offset minus the scrolled fraction of one 120 dp
                // viewport: at 180 dp scrolled it spans 120 to 320 dp.
                if (i == currentPage) {
                    int deltaY = (int) (viewportHeight * percentage);
                    int top = scrollOffset - deltaY;
                    item.setLeft(0);
                    item.setTop(top);
                    item.setRight(((int) DialogHelper.screenWidth));
                    item.setBottom(top + DialogHelper.dpToPx(200));
                    bounds.set(0, item.getTop(), ((int) DialogHelper.screenWidth), item.getBottom());
                } else if (i == currentPage + 1) {
                    int top = bounds.top + bounds.height();
                    int bottom = top + itemHeight;

                    int dropDown = (int) Math.max(DialogHelper.dpToPx(80) * percentage, 0);
                    item.setLeft(0);
                    item.setTop(top - dropDown);
                    item.setRight(((int) DialogHelper.screenWidth));
                    item.setBottom(bottom + 0);
                    bounds.set(0, item.getTop(), ((int) DialogHelper.screenWidth), item.getBottom());
                } else {
                    int top = bounds.top + bounds.height();

                    item.setLeft(0);
                    item.setTop(top);
                    item.setRight(((int) DialogHelper.screenWidth));
                    item.setBottom(top + itemHeight);
                    bounds.set(0, item.getTop(), ((int) DialogHelper.screenWidth), item.getBottom());
                }

                item.update();
            }
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        container = (LinearLayout) getChildAt(0);
        // The first row at 200 dp plus 120 dp rows to fill the rest, rounded up, plus one more: a
        // 560 dp view gives 1 + 3 = 4, then 5.
        double estimatedItemsCount = 1.0 + Math.ceil((float) (getMeasuredHeight() - DialogHelper.dpToPx(200)) * 1 / DialogHelper.dpToPx(120));
        visibleItemCount = ((int) estimatedItemsCount) + 1;
    }

    @Override
    protected final void onScrollChanged(int left, int top, int oldl, int oldt) {
        super.onScrollChanged(left, top, oldl, oldt);

        // The tip check allows 2 px of slack: with 3 rows of 240 px the tip shows from scrollY
        // 478.
        scrollOffset = top;
        // show the more-malls tip once the last item is reached
        if(moreMallTips != null) {
            float mallIndex = pageFraction(scrollOffset + 2);
            if(mallIndex < itemCount - 1 || itemCount == 0){
                moreMallTips.setVisibility(View.GONE);
            } else {
                moreMallTips.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if(!touching) {
                    touching = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // childCount is set by onDraw, so no snapping happens before a draw has found real
                // rows.
                if (childCount > 0) {
                    pendingScrollY = getScrollY();
                    settle();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        // Lets the pull-to-refresh wrapper react to overscroll, measured against this view's own
        // range; the superclass result is still returned.
        OverscrollHelper.overScrollBy(pullToRefresh, deltaX, scrollX, deltaY, scrollY, getScrollRange(), isTouchEvent);
        return returnValue;
    }

    public final void setCount(int count) {
        itemCount = count;
        // Forces the next draw to reapply activation.
        activeIndex = -2;
    }

    public final void setMoreMallTips(View moreMallTips) {
        this.moreMallTips = moreMallTips;
    }

    public final void setPullToRefreshScrollView(PullToRefreshScrollView pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public final void setVirtualViewCount(int virtualItemCount) {
        virtualCount = virtualItemCount;
    }
}
