/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager fills the tab container from the
 * adapter's titles and registers pageListener. From then on, the pager's scroll callbacks write
 * currentPosition and currentPositionOffset, scroll the strip and trigger onDraw, which reads
 * those two fields to paint the indicator between a tab and the next one. Page selection only
 * recolours titles, and every pager event is passed on to the optional delegate listener after the
 * strip has updated itself.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs bound to a ViewPager: one tab per page title, a tap selects the page,
 * the selected title is red and an indicator follows the pager as it scrolls. The indicator is a
 * bar under the tab, or, with a radius, a rounded block behind it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFFF6666;
    private static final int NORMAL_COLOR = 0xFF7B7B7B;
    /**
     * Partly transparent form of the red, used for the rounded block; the solid SELECTED_COLOR is
     * used for the bar and for the selected title.
     */
    private static final int BLOCK_COLOR = 0x33FF6666;

    /**
     * The scroll view's only child; child index i is the tab of page i, which updateSelection,
     * scrollToChild and onDraw all rely on.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicator = new RectF();
    private final int indicatorHeight;
    private final int scrollOffset;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegateListener;
    /**
     * Page at the pager's left edge and the fraction (0 to 1) scrolled toward the next page, as
     * last reported by onPageScrolled; onDraw interpolates the indicator from them.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private int radius;
    private boolean scrollOffsetCenter;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to at least the strip's width when the tabs together are
        // narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(3);
        // Gap kept to the left of the followed tab when not centring, so the previous tab stays
        // partly visible.
        scrollOffset = dp(52);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** With a radius above 0 (pixels), the indicator is a rounded block behind the tab. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /** When true, the selected tab is scrolled to the middle of the strip. */
    public void setScrollOffsetCenter(boolean scrollOffsetCenter) {
        this.scrollOffsetCenter = scrollOffsetCenter;
    }

    /** Builds the tabs from the pager's adapter, which must be set first. */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter there are no tabs, and onDraw then returns early because there is no
        // child to draw under.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy of the loop index for the click listener to capture.
            final int position = i;
            View tab = createTab(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Sets the starting tab before any scroll callback arrives, so the indicator and the title
        // colours match the pager's current page from the start.
        currentPosition = pager.getCurrentItem();
        updateSelection(currentPosition);
    }

    /** Also told the pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegateListener = listener;
    }

    /** Makes the view of one tab. */
    protected View createTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(dp(12), 0, dp(12), 0);
        return tab;
    }

    /** The view of a tab that shows its title. */
    protected TextView getTitleView(View tab) {
        return (TextView) tab;
    }

    /**
     * Marks exactly one tab selected and recolours every title; a subclass whose getTitleView
     * returns null keeps its own colours and only gets the selected state.
     */
    private void updateSelection(int selected) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            tab.setSelected(i == selected);
            TextView title = getTitleView(tab);
            if (title != null) {
                title.setTextColor(i == selected ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    /**
     * Scrolls so the tab at position, moved by offset of its width, sits at a fixed place.
     * Example: tab left 300 px, width 100, offset 0.5 gives x = 350; without centring, x = 350 −
     * scrollOffset; with centring in a 360 px strip, x = 350 − 130 = 220. HorizontalScrollView
     * clamps x to the scrollable range.
     */
    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        if (scrollOffsetCenter) {
            x -= (getWidth() - tab.getWidth()) / 2;
        } else if (position > 0 || offset > 0) {
            x -= scrollOffset;
        }
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        // Slides both edges toward the next tab by the scroll fraction. Example: tab 0 spans
        // 0–100, tab 1 spans 100–180, offset 0.25 gives an indicator from 25 to 120, so its width
        // also changes between tabs of different widths.
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        if (radius > 0) {
            indicatorPaint.setColor(BLOCK_COLOR);
            // The block is inset 4 dp from the tab's sides and 6 dp from the strip's top and
            // bottom.
            indicator.set(left + dp(4), dp(6), right - dp(4), height - dp(6));
            canvas.drawRoundRect(indicator, radius, radius, indicatorPaint);
        } else {
            indicatorPaint.setColor(SELECTED_COLOR);
            // The bar is indicatorHeight (3 dp) tall along the strip's bottom edge.
            indicator.set(left, height - indicatorHeight, right, height);
            canvas.drawRect(indicator, indicatorPaint);
        }
    }

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Runs on every scroll frame: stores the state onDraw reads, keeps the strip scrolled
            // to match and asks for a redraw.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
            if (delegateListener != null) {
                delegateListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only the title colours change here; the indicator moves through onPageScrolled.
            updateSelection(position);
            if (delegateListener != null) {
                delegateListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, snaps the strip to the current page with no offset, so it
                // rests where scrollToChild puts a tab at rest.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegateListener != null) {
                delegateListener.onPageScrollStateChanged(state);
            }
        }
    };
}
