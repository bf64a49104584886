package com.bellatia.wish.widgets.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bellatia.wish.widgets.PagerSlidingTabStrip;

/**
 * A tab strip whose tabs may come from a layout of the caller's (setCustomTabView), the title
 * going into one TextView of it.
 */
public class SmartTabLayout extends PagerSlidingTabStrip {

    private int tabLayoutId;
    private int tabTextViewId;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Must be called before setViewPager, which builds the tabs. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabLayoutId = layoutResId;
        this.tabTextViewId = textViewId;
    }

    @Override
    protected View createTab(CharSequence title) {
        if (tabLayoutId == 0) {
            return super.createTab(title);
        }
        View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, this, false);
        getTitleView(tab).setText(title);
        return tab;
    }

    @Override
    protected TextView getTitleView(View tab) {
        return tabLayoutId == 0 ? super.getTitleView(tab) : (TextView) tab.findViewById(tabTextViewId);
    }
}
