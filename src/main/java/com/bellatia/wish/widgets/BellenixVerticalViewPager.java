package com.bellatia.wish.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that pages with vertical swipes: touches are handed to ViewPager with the axes
 * swapped, and a VerticalPageTransformer (set by the caller) lays the pages out top to bottom.
 */
public class BellenixVerticalViewPager extends ViewPager {

    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private OnPageChangeListener pageChangeListener;

    public BellenixVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /** Maps a vertical move to the horizontal one ViewPager understands; a second call undoes it. */
    private MotionEvent swapXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            event.setLocation(event.getY() / height * width, event.getX() / width * height);
        }
        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(event));
        swapXY(event);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(swapXY(event));
        swapXY(event);
        return handled;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
        pageChangeListener = listener;
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        pageChangeListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        super.removeOnPageChangeListener(listener);
        pageChangeListeners.remove(listener);
    }

    /**
     * As setCurrentItem(item, smoothScroll); with always, the page listeners are told the page
     * was selected even when item is already the current page.
     */
    public void setCurrentItem(int item, boolean smoothScroll, boolean always) {
        boolean unchanged = item == getCurrentItem();
        setCurrentItem(item, smoothScroll);
        if (always && unchanged) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(item);
            }
            for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageSelected(item);
            }
        }
    }
}
