/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which is not served: a
 * small replacement written from the app's calls.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.frame.FrameLoadingLayout;
import com.handmark.pulltorefresh.library.frame.LoadingLayout;

/**
 * Wraps a scrollable view T with a header above it and a footer below it. When T is at its start
 * (isReadyForPullStart()) a downward drag pulls the whole view down and reveals the header; at
 * its end (isReadyForPullEnd()) an upward drag reveals the footer. Released past the header's
 * (footer's) height, the view stays open in the REFRESHING state and the refresh listener is
 * called; onRefreshComplete scrolls it back and resets. Children declared inside it in a layout go
 * into T when T is a ViewGroup.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger distance per pixel of pull. */
    private static final float FRICTION = 2.0f;
    private static final int SMOOTH_SCROLL_DURATION_MS = 200;
    /** The owner's android:textColor, handed to the loading layouts. */
    private static final int[] LOADING_ATTRS = {android.R.attr.textColor};

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum Orientation {
        VERTICAL
    }

    /** How the header and footer animate. */
    public enum AnimationStyle {
        /** Frame by frame, as FrameLoadingLayout draws it. */
        FRAME;

        LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation direction,
                TypedArray attrs) {
            return new FrameLoadingLayout(context, mode, direction, attrs);
        }
    }

    /** Called once for every refresh, whichever end was pulled. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told every state change, with the end being pulled. */
    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * A refresh listener that also implements OnPullPrepareListener is told when a pull starts,
     * before any refresh.
     */
    public interface OnPullPrepareListener {
        void onPrepare();
    }

    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    /** An OnRefreshListener or OnRefreshListener2. */
    private Object refreshListener;
    private OnPullEventListener<T> onPullEventListener;
    private boolean addingInternal;

    private int touchSlop;
    private float lastX;
    private float lastY;
    private float initialY;
    private boolean isBeingDragged;
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null, AnimationStyle.FRAME);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, AnimationStyle.FRAME);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null, AnimationStyle.FRAME);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        this.mode = mode;
        init(context, null, animStyle);
    }

    private void init(Context context, AttributeSet attrs, AnimationStyle animStyle) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        // A view built from this view's attributes also took its id; two views with one id
        // would clash when the hierarchy state is saved.
        if (refreshableView.getId() == getId()) {
            refreshableView.setId(View.NO_ID);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, LOADING_ATTRS);
        Orientation direction = getPullToRefreshScrollDirection();
        headerLayout = animStyle.createLoadingLayout(context, Mode.PULL_FROM_START, direction, a);
        footerLayout = animStyle.createLoadingLayout(context, Mode.PULL_FROM_END, direction, a);
        a.recycle();

        setOrientation(VERTICAL);
        addingInternal = true;
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addingInternal = false;
    }

    /** Builds T; attrs are those of this view's layout tag, or null. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether T is scrolled to its start, so a pull from the start may begin. */
    protected abstract boolean isReadyForPullStart();

    /** Whether T is scrolled to its end, so a pull from the end may begin. */
    protected abstract boolean isReadyForPullEnd();

    public abstract Orientation getPullToRefreshScrollDirection();

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!addingInternal && refreshableView instanceof ViewGroup
                && !(refreshableView instanceof AdapterView)) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The header and footer sit outside the view, at their own natural height.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerLayout.measure(width, height);
        footerLayout.measure(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header sits just above the view and the footer just below it; pulling scrolls them
        // in.
        int width = right - left;
        int height = bottom - top;
        headerLayout.layout(0, -headerLayout.getMeasuredHeight(), width, 0);
        footerLayout.layout(0, height, width, height + footerLayout.getMeasuredHeight());
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** With false, T shows no over-scroll effect at its edges, where the pull takes over. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
        refreshableView.setOverScrollMode(enabled ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
    }

    /** The texts of the header and the footer together. */
    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart ? headerLayout : null, includeEnd ? footerLayout : null);
    }

    /** Whether a refresh is showing. */
    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /** Ends the refresh: the header (footer) scrolls away and the layouts reset. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /**
     * Starts a refresh from code, as a pull from the start (or from the end when only that is
     * allowed) would, and calls the refresh listener. doScroll animates the header in.
     */
    public void setRefreshing(boolean doScroll) {
        if (isRefreshing() || mode == Mode.DISABLED) {
            return;
        }
        currentMode = mode.permitsPullFromStart() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
        state = State.REFRESHING;
        showRefreshing(doScroll);
    }

    private boolean isReadyForPull() {
        return (mode.permitsPullFromStart() && isReadyForPullStart())
                || (mode.permitsPullFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfPulled(event);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    /** Starts a pull once the finger has moved past the touch slop, mostly vertically. */
    private void startDragIfPulled(MotionEvent event) {
        float y = event.getY();
        float diff = y - lastY;
        if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(event.getX() - lastX)) {
            if (diff > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
            } else if (diff < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
            } else {
                return;
            }
            initialY = y;
            lastY = y;
            isBeingDragged = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the touch, e.g. an empty list.
                lastX = event.getX();
                lastY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged) {
                    startDragIfPulled(event);
                }
                if (isBeingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                break;
        }
        return false;
    }

    /** Follows the finger, updating the layout being pulled and the state at its threshold. */
    private void pullEvent() {
        boolean fromEnd = currentMode == Mode.PULL_FROM_END;
        LoadingLayout layout = fromEnd ? footerLayout : headerLayout;
        float pulled = fromEnd ? Math.max(initialY - lastY, 0) : Math.max(lastY - initialY, 0);
        int distance = Math.min(Math.round(pulled / FRICTION), Math.round(getHeight() / FRICTION));
        scrollTo(0, fromEnd ? distance : -distance);

        int threshold = layout.getHeight();
        if (distance > 0 && threshold > 0) {
            layout.onPull(distance / (float) threshold);
            if (state != State.PULL_TO_REFRESH && distance <= threshold) {
                setState(State.PULL_TO_REFRESH);
            } else if (state == State.PULL_TO_REFRESH && distance > threshold) {
                setState(State.RELEASE_TO_REFRESH);
            }
        }
    }

    private void setState(State newState) {
        State previous = state;
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case RESET:
                isBeingDragged = false;
                headerLayout.reset();
                footerLayout.reset();
                smoothScrollTo(0);
                break;
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                if (previous == State.RESET && refreshListener instanceof OnPullPrepareListener) {
                    ((OnPullPrepareListener) refreshListener).onPrepare();
                }
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                showRefreshing(true);
                return;
        }
        notifyPullEvent();
    }

    /** Shows the pulled layout open and refreshing, then calls the refresh listener. */
    private void showRefreshing(boolean doScroll) {
        boolean fromEnd = currentMode == Mode.PULL_FROM_END;
        LoadingLayout layout = fromEnd ? footerLayout : headerLayout;
        layout.refreshing();
        int target = fromEnd ? layout.getHeight() : -layout.getHeight();
        if (doScroll) {
            smoothScrollTo(target);
        } else {
            scrollTo(0, target);
        }
        notifyPullEvent();
        callRefreshListener();
    }

    private void notifyPullEvent() {
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, state, currentMode);
        }
    }

    @SuppressWarnings("unchecked")
    private void callRefreshListener() {
        boolean fromStart = currentMode == Mode.PULL_FROM_START;
        if (refreshListener instanceof OnRefreshListener) {
            ((OnRefreshListener<T>) refreshListener).onRefresh(this);
        } else if (refreshListener instanceof OnRefreshListener2) {
            OnRefreshListener2<T> listener = (OnRefreshListener2<T>) refreshListener;
            if (fromStart) {
                listener.onPullDownToRefresh(this);
            } else {
                listener.onPullUpToRefresh(this);
            }
        }
    }

    private void smoothScrollTo(int y) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        scrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(SMOOTH_SCROLL_DURATION_MS);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        scrollAnimator.start();
    }

    /** Passes text changes to the header, the footer, or both. */
    private static class LoadingLayoutProxy implements ILoadingLayout {
        private final LoadingLayout[] layouts;

        LoadingLayoutProxy(LoadingLayout start, LoadingLayout end) {
            layouts = new LoadingLayout[]{start, end};
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.setLastUpdatedLabel(label);
                }
            }
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.setPullLabel(pullLabel);
                }
            }
        }

        @Override
        public void setLoadDone(CharSequence loadDoneLabel) {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.setLoadDone(loadDoneLabel);
                }
            }
        }

        @Override
        public void clearLoadDone() {
            for (LoadingLayout layout : layouts) {
                if (layout != null) {
                    layout.clearLoadDone();
                }
            }
        }
    }
}
