package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ecloud.pulltozoomview.PullToZoomScrollViewEx;

/**
 * A scroll view whose header image zooms when it is pulled down past the top (the pullzoomview
 * library does that), telling how far it is pulled and how far its content is scrolled.
 */
public class PullToZoomScrollView extends PullToZoomScrollViewEx {

    /** height is the zoom view's, scrollY how far the content is scrolled up. */
    public interface ScrollChangeListener {
        void onScrollChanged(int height, float scrollY);
    }

    /** onPullZooming: the header is being pulled; onPullZoomEnd: the pull ended. scrollY is negative, the pull's depth. */
    public interface PullZoomListener {
        void onPullZooming(int scrollY);

        void onPullZoomEnd(int scrollY);
    }

    private int lastPull;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPullZoomListener(final PullZoomListener listener) {
        setOnPullZoomListener(new OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                lastPull = newScrollValue;
                listener.onPullZooming(newScrollValue);
            }

            @Override
            public void onPullZoomEnd() {
                listener.onPullZoomEnd(lastPull);
            }
        });
    }

    public void setOnScrollViewChangedListener(final ScrollChangeListener listener) {
        getPullRootView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                listener.onScrollChanged(getZoomView() == null ? 0 : getZoomView().getHeight(), scrollY);
            }
        });
    }
}
