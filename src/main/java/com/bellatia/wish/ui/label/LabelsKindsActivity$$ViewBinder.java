/*
 * Attaches LabelsKindsActivity's top bar and view pager by id when bind runs against the activity.
 * unbind sets both fields back to null, and the activity calls it from onDestroy.
 */
package com.bellatia.wish.ui.label;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBarLabelsKinds;

public class LabelsKindsActivity$$ViewBinder<T extends LabelsKindsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout must contain both ids.
    view = finder.findRequiredView(source, R.id.labels_kinds_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.labels_kinds_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.labels_kinds_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.labels_kinds_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.mViewPager = null;
  }
}
