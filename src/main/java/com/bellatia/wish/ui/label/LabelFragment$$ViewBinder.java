/*
 * Wires the views of a LabelFragment layout into the fragment's fields and attaches two click
 * handlers, then clears those fields again. bind looks up each view id in source through the
 * finder, which fails for a view that is missing, casts the view to the field's type and assigns
 * it. The create-wish and follow views also get debounced click listeners that call createWish and
 * followLabel on the target. unbind nulls the same sixteen fields but leaves the listeners on the
 * views.
 */
package com.bellatia.wish.ui.label;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.PullToRefreshScrollableLayout;
import com.bellatia.wish.widgets.SwitchButton;
import com.bellatia.wish.widgets.smarttablayout.SmartTabLayout;

/**
 * T is bounded by LabelFragment so this binder also serves subclasses; the fields it writes are
 * accessed directly, so they must stay non-private in the same package.
 */
public class LabelFragment$$ViewBinder<T extends LabelFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view tree searched for each id; LabelFragment passes its inflated rootView here
   * through ButterKnife.bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the required view by id, then cast it to the field's
    // declared type. The quoted description only appears in the error raised when the id is
    // missing or the cast fails.
    view = finder.findRequiredView(source, R.id.image_sort, "field 'imageSort'");
    target.imageSort = finder.castView(view, R.id.image_sort, "field 'imageSort'");
    view = finder.findRequiredView(source, R.id.text_sort, "field 'textSort'");
    target.textSort = finder.castView(view, R.id.text_sort, "field 'textSort'");
    view = finder.findRequiredView(source, R.id.button_switch, "field 'buttonSwitch'");
    target.buttonSwitch = finder.castView(view, R.id.button_switch, "field 'buttonSwitch'");
    view = finder.findRequiredView(source, R.id.text_switch, "field 'textSwitch'");
    target.textSwitch = finder.castView(view, R.id.text_switch, "field 'textSwitch'");
    view = finder.findRequiredView(source, R.id.pull_refresh_scrollable, "field 'mPullRefreshScrollableLayout'");
    target.mPullRefreshScrollableLayout = finder.castView(view, R.id.pull_refresh_scrollable, "field 'mPullRefreshScrollableLayout'");
    view = finder.findRequiredView(source, R.id.label_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.label_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.label_image_profile, "field 'mLabelProfileImage'");
    target.mLabelProfileImage = finder.castView(view, R.id.label_image_profile, "field 'mLabelProfileImage'");
    view = finder.findRequiredView(source, R.id.label_text_title, "field 'mLabelTextTitle'");
    target.mLabelTextTitle = finder.castView(view, R.id.label_text_title, "field 'mLabelTextTitle'");
    view = finder.findRequiredView(source, R.id.label_text_voted_count, "field 'mLabelTextVotedCount'");
    target.mLabelTextVotedCount = finder.castView(view, R.id.label_text_voted_count, "field 'mLabelTextVotedCount'");
    view = finder.findRequiredView(source, R.id.label_text_wish_count, "field 'mLabelTextWishCount'");
    target.mLabelTextWishCount = finder.castView(view, R.id.label_text_wish_count, "field 'mLabelTextWishCount'");
    view = finder.findRequiredView(source, R.id.label_text_participate_count, "field 'mLabelTextParticipateCount'");
    target.mLabelTextParticipateCount = finder.castView(view, R.id.label_text_participate_count, "field 'mLabelTextParticipateCount'");
    view = finder.findRequiredView(source, R.id.label_layout_participate_count, "field 'mLabelLayoutParticipateCount'");
    target.mLabelLayoutParticipateCount = finder.castView(view, R.id.label_layout_participate_count, "field 'mLabelLayoutParticipateCount'");
    view = finder.findRequiredView(source, R.id.label_text_description, "field 'mLabelTextDescription'");
    target.mLabelTextDescription = finder.castView(view, R.id.label_text_description, "field 'mLabelTextDescription'");
    // The description names both the field and the click method, so an error for this id points at
    // both uses.
    view = finder.findRequiredView(source, R.id.label_text_create_wish, "field 'mLabelTextCreateWish' and method 'createWish'");
    target.mLabelTextCreateWish = finder.castView(view, R.id.label_text_create_wish, "field 'mLabelTextCreateWish'");
    // The listener goes on the same view just cast; target is a final parameter so the anonymous
    // class can capture it, and the click is passed to createWish with no arguments.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.createWish();
        }
      });
    // Same pattern as the create-wish view: one lookup feeds both the field and a debounced
    // listener that calls followLabel.
    view = finder.findRequiredView(source, R.id.label_text_follow, "field 'mLabelTextFollow' and method 'followLabel'");
    target.mLabelTextFollow = finder.castView(view, R.id.label_text_follow, "field 'mLabelTextFollow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.followLabel();
        }
      });
  }

  /**
   * Nulls every field that bind set, so a fragment whose view is destroyed does not keep those
   * views reachable; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.imageSort = null;
    target.textSort = null;
    target.buttonSwitch = null;
    target.textSwitch = null;
    target.mPullRefreshScrollableLayout = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mLabelProfileImage = null;
    target.mLabelTextTitle = null;
    target.mLabelTextVotedCount = null;
    target.mLabelTextWishCount = null;
    target.mLabelTextParticipateCount = null;
    target.mLabelLayoutParticipateCount = null;
    target.mLabelTextDescription = null;
    target.mLabelTextCreateWish = null;
    target.mLabelTextFollow = null;
  }
}
