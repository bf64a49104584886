/*
 * Fills WordArtFragment's tab strip and pager fields from its root view by required id, casting
 * each to the field's type. unbind nulls both fields; WordArtFragment.onDestroyView reaches it
 * through ButterKnife.unbind.
 */
package com.bellatia.wish.ui.wordart;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class WordArtFragment$$ViewBinder<T extends WordArtFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'");
    target.mPagerSlidingTabStrip = finder.castView(view, R.id.pagerStrip, "field 'mPagerSlidingTabStrip'");
    view = finder.findRequiredView(source, R.id.words_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.words_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mPagerSlidingTabStrip = null;
    target.mViewPager = null;
  }
}
