package com.bellatia.wish.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Makes a ViewPager page vertically: each page is moved back over the horizontal slot ViewPager
 * gives it and stacked by its position instead, so page 1 sits below page 0.
 */
public class VerticalPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(page.getHeight() * position);
    }
}
