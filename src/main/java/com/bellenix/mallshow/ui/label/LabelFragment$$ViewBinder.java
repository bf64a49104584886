/*
 * Connects LabelFragment's eight annotated view fields to views in an inflated layout and wires
 * the create-wish click to the fragment. bind finds each view by id, casts it to the field's type
 * and assigns it. It also attaches a debouncing click listener to the create-wish text. unbind
 * nulls every field again.
 */
package com.bellenix.mallshow.ui.label;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellatia.wish.R;

public class LabelFragment$$ViewBinder<T extends LabelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollable, "field 'mPullRefreshScrollableLayout'");
    target.mPullRefreshScrollableLayout = finder.castView(view, R.id.pull_refresh_scrollable, "field 'mPullRefreshScrollableLayout'");
    view = finder.findRequiredView(source, R.id.label_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.label_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.label_image_profile, "field 'mLabelProfileImage'");
    target.mLabelProfileImage = finder.castView(view, R.id.label_image_profile, "field 'mLabelProfileImage'");
    view = finder.findRequiredView(source, R.id.label_text_title, "field 'mLabelTextTitle'");
    target.mLabelTextTitle = finder.castView(view, R.id.label_text_title, "field 'mLabelTextTitle'");
    view = finder.findRequiredView(source, R.id.label_text_watcher_count, "field 'mLabelTextWatcherCount'");
    target.mLabelTextWatcherCount = finder.castView(view, R.id.label_text_watcher_count, "field 'mLabelTextWatcherCount'");
    view = finder.findRequiredView(source, R.id.label_text_wish_count, "field 'mLabelTextWishCount'");
    target.mLabelTextWishCount = finder.castView(view, R.id.label_text_wish_count, "field 'mLabelTextWishCount'");
    view = finder.findRequiredView(source, R.id.label_text_description, "field 'mLabelTextDescription'");
    target.mLabelTextDescription = finder.castView(view, R.id.label_text_description, "field 'mLabelTextDescription'");
    // The description names both the field and the createWish method so that an error for a
    // missing view mentions both uses.
    view = finder.findRequiredView(source, R.id.label_text_create_wish, "field 'mLabelTextCreateWish' and method 'createWish'");
    target.mLabelTextCreateWish = finder.castView(view, R.id.label_text_create_wish, "field 'mLabelTextCreateWish'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive before the previous click
    // has been handled, so a quick double tap starts createWish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.createWish();
      }
    });
  }

  /**
   * Only the fields are nulled, and the click listener stays set on the view.
   */
  @Override public void unbind(T target) {
    target.mPullRefreshScrollableLayout = null;
    target.mViewPager = null;
    target.mLabelProfileImage = null;
    target.mLabelTextTitle = null;
    target.mLabelTextWatcherCount = null;
    target.mLabelTextWishCount = null;
    target.mLabelTextDescription = null;
    target.mLabelTextCreateWish = null;
  }
}
