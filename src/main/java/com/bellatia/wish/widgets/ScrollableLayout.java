/*
 * A LinearLayout whose first child is a header that scrolls away before the scrollable content
 * below it takes over. onMeasure makes the layout taller than its parent by the header height and
 * uses that height as the scroll range. dispatchTouchEvent drags the layout within that range and,
 * on release, starts a Scroller fling that computeScroll advances frame by frame. When an upward
 * fling reaches the end of the range, the remaining distance and time go to the ListWidget helper
 * for the inner content. A ViewPager inside the pager_container child is told not to intercept
 * touches while the layout drags vertically, and an OnScrollListener receives each clamped offset.
 */
package com.bellatia.wish.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.bellatia.wish.R;

public class ScrollableLayout extends LinearLayout {
    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private ListWidget helper;

    /**
     * The scroll range: maxScrollY is reset to the header height on every measure, and minScrollY
     * stays 0.
     */
    private int maxScrollY = 0;
    private int minScrollY = 0;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int touchSlop;
    /**
     * The last clamped offset set through scrollTo. View.scrollBy also goes through scrollTo, so
     * drags keep this value current as well.
     */
    private int currentScrollY;
    private int headerHeight;

    private float touchDownX;
    private float touchDownY;
    private float lastTouchY;

    /**
     * Both flags are set on touch-down. isAtBottom is true when the touch point in content
     * coordinates (y plus scroll) falls within the header. canExpandHead uses the same test but
     * extends it clickHeadHeight pixels further down.
     */
    private boolean canExpandHead;
    private boolean canDragVertically;
    private boolean isTrackingTouch;
    private boolean isAtBottom;
    private boolean touchHandled;


    private ScrollDirection scrollDirection;
    /**
     * The Scroller position from the previous frame, used to turn a downward fling into per-frame
     * deltas.
     */
    private int lastFlingY;


    private View contentView;
    private ViewPager viewPager;
    private OnScrollListener scrollListener;
    private int clickHeadHeight;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ScrollableLayout(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getVelocity(int y, int t) {
        if (scroller == null) return 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        } else {
            return y / t;
        }
    }

    private void updateBottomState(int y, int scrollY, int scroll) {
        isAtBottom = (y + scroll) <= scrollY;
    }

    private void initialize(Context context) {
        helper = new ListWidget();
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private int diff(int duration, int passed) {
        return duration - passed;
    }

    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    private void updateHeadState(int y, int scrollY, int scroll) {
        if (!(clickHeadHeight > 0)) {
            canExpandHead = false;
        }

        // Example: with headerHeight 400 and the header scrolled fully away (scroll 400), a touch
        // at y 100 gives 500. That is not within 400, but with clickHeadHeight 150 it is within
        // 550, so the flag is true. When clickHeadHeight is 0 the test matches isAtBottom.
        canExpandHead = (y + scroll) <= (scrollY + clickHeadHeight);
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public boolean isScrolledToEnd() {
        // An exact match works because scrollTo clamps currentScrollY to maxScrollY once the
        // header is fully collapsed.
        return currentScrollY == maxScrollY;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();

            // An upward fling follows the scroller's absolute position directly until it reaches
            // the end of the range.
            if (scrollDirection == ScrollDirection.UP) {

                if (isScrolledToEnd()) {
                    // hand the rest of the fling over to the scrollable child
                    int yVelocity = scroller.getFinalY() - y;
                    // yVelocity holds the remaining distance, not a speed. For example, a final Y
                    // of 2000 at a current Y of 1400 passes 600 px and the time left to the
                    // helper; stopping this scroller then leaves the rest of the motion to the
                    // child.
                    int duration = diff(scroller.getDuration(), scroller.timePassed());
                    int velocity = getVelocity(yVelocity, duration);
                    this.helper.smoothScrollBy(velocity, yVelocity, duration);
                    scroller.forceFinished(true);
                    return;
                }

                scrollTo(0, y);

            } else {
                // A downward fling moves by the change since the last frame. It moves only while
                // the helper reports its content at the top or the touch began in the header zone,
                // and it ends once the offset reaches minScrollY.
                int dy = y - lastFlingY;

                if (helper.isTop() || canExpandHead) {
                    scrollTo(0, dy + getScrollY());
                    if (currentScrollY <= minScrollY) {
                        scroller.forceFinished(true);
                        return;
                    }
                }

                // invalidate keeps computeScroll running on later frames even when the layout did
                // not move, so the fling can still take effect once the content reaches its top.
                invalidate();

            }
            lastFlingY = y;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // scrollY stays 0 and is passed as the horizontal amount to scrollBy, so drags never move
        // the layout sideways.
        int scrollY = 0;
        float x = ev.getX();
        float y = ev.getY();

        int dx = (int) Math.abs(x - touchDownX);
        int dy = (int) Math.abs(y - touchDownY);
        switch (ev.getAction()) {
            // Touch-down resets the gesture state, records the header-zone flags for the current
            // offset, and stops any running fling so a tap catches moving content.
            case MotionEvent.ACTION_DOWN:
                touchHandled = false;
                isTrackingTouch = true;
                canDragVertically = true;
                touchDownX = x;
                touchDownY = y;
                lastTouchY = y;

                updateBottomState((int) y, headerHeight, getScrollY());
                updateHeadState((int) y, headerHeight, getScrollY());

                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                scroller.forceFinished(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (!touchHandled) {
                    ensureVelocityTracker();
                    velocityTracker.addMovement(ev);
                    float deltaY = lastTouchY - y;
                    // The direction locks on the first move past touchSlop along the dominant
                    // axis. A horizontal lock turns off vertical dragging for the rest of the
                    // gesture.
                    if (isTrackingTouch) {
                        if (dx > touchSlop && dx > dy) {
                            isTrackingTouch = false;
                            canDragVertically = false;
                        } else if (dy > touchSlop && dy > dx) {
                            isTrackingTouch = false;
                            canDragVertically = true;
                        }
                    }
                    // The layout drags when the header is not fully collapsed, or when the inner
                    // content is at its top, or when the touch began in the header zone.
                    if (canDragVertically && dy > touchSlop && dy > dx
                            && (!isScrolledToEnd() || helper.isTop() || canExpandHead)) {

                        if (viewPager != null)
                            viewPager.requestDisallowInterceptTouchEvent(true);

                        // deltaY is positive when the finger moves up, which scrolls the content
                        // up. Adding 0.5 before the cast rounds the value, and the scrollBy
                        // override clamps the result to the range.
                        scrollBy(scrollY, (int) (deltaY + 0.5));

                    }
                    lastTouchY = y;
                }
                break;

            case MotionEvent.ACTION_UP:
                if (canDragVertically) {
                    if (dy > dx && dy > touchSlop) {
                        // Velocity is measured in px/s and capped at maxFlingVelocity. It is
                        // negated so that a positive value means the finger moved up.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        float velocityY = -velocityTracker.getYVelocity();
                        boolean dispath = false;
                        if (Math.abs(velocityY) > minFlingVelocity) {
                            scrollDirection = velocityY > 0 ? ScrollDirection.UP : ScrollDirection.DOWN;
                            // No fling starts for an upward release at the end of the range, or
                            // for a downward release while the offset is already 0; in both cases
                            // the event is passed on unchanged.
                            if ((scrollDirection == ScrollDirection.UP && isScrolledToEnd()) || (!isScrolledToEnd() && getScrollY() == 0 && scrollDirection == ScrollDirection.DOWN)) {
                                dispath = true;
                            } else {
                                // The Y bounds are left open because scrollTo clamps each frame.
                                // computeScrollOffset primes the scroller, and lastFlingY records
                                // the starting offset.
                                scroller.fling(0, getScrollY(), 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                                scroller.computeScrollOffset();
                                lastFlingY = getScrollY();
                                invalidate();
                            }
                        }
                        if (!dispath && (isAtBottom || !isScrolledToEnd())) {
                            int action = ev.getAction();
                            // When the layout ran the fling, or stayed still, and the touch began
                            // in the header or the header was not fully collapsed, children
                            // receive CANCEL instead of UP so they do not treat the release as a
                            // click. The original action is restored afterwards.
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            boolean rect = super.dispatchTouchEvent(ev);
                            ev.setAction(action);
                            return rect;
                        }
                    }
                }
                break;

            default:
                break;
        }
        // Every other event reaches the children unchanged, and returning true keeps this layout
        // receiving the whole gesture.
        super.dispatchTouchEvent(ev);
        return true;


    }

    public ListWidget getHelper() {
        return helper;
    }

    public int getMaxY() {
        return maxScrollY;
    }

    @Override
    protected void onFinishInflate() {
        if (contentView != null && !contentView.isClickable()) {
            contentView.setClickable(true);
        }

        for (int index = 0, childCount = getChildCount(); index < childCount; index++) {
            View view = getChildAt(index);
            if (view != null && view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                // The first child of the direct child with id pager_container is cast to
                // ViewPager, so that child must be a ViewPager.
                if (viewGroup.getId() == R.id.pager_container) {
                    viewPager = (ViewPager) viewGroup.getChildAt(0);
                }
            }

        }

        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs at least one child. The header is measured first, and the layout then takes the
        // parent height plus the header height; for example, a 1200 px parent with a 400 px header
        // gives 1600 px, so after scrolling 400 px the remaining children fill the visible area.
        contentView = getChildAt(0);
        measureChildWithMargins(contentView, widthMeasureSpec, 0, 0, 0);
        maxScrollY = contentView.getMeasuredHeight();
        headerHeight = contentView.getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxScrollY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollBy(int x, int y) {
        int scrollY = getScrollY();
        // Converts the relative move into an absolute target so it can be clamped. For example, at
        // scrollY 350 a move of 100 with max 400 moves by only 50.
        y = scrollY + y;
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }

        super.scrollBy(x, y - scrollY);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxScrollY) {
            y = maxScrollY;
        } else if (y <= minScrollY) {
            y = minScrollY;
        }

        // The offset is recorded and the listener notified before the view actually moves.
        currentScrollY = y;

        if (scrollListener != null) {
            scrollListener.onScroll(y, maxScrollY);
        }

        super.scrollTo(x, y);
    }

    /**
     * Sets the extra pixels below the header where a touch-down still enables canExpandHead.
     */
    public void setClickHeadExpand(int clickHeadExpand) {
        this.clickHeadHeight = clickHeadExpand;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    enum ScrollDirection {
        UP,
        DOWN
    }

    public interface OnScrollListener {
        public void onScroll(int currentY, int maxY);
    }
}
