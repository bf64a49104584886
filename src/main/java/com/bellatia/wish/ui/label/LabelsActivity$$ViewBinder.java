/*
 * Looks up the top bar view by its id in the given source, failing when it is absent, casts it
 * into the activity's mTopBar field, and nulls that field again on unbind.
 */
package com.bellatia.wish.ui.label;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class LabelsActivity$$ViewBinder<T extends LabelsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.search_top_bar, "field 'mTopBar'");
  }

  @Override public void unbind(T target) {
    target.mTopBar = null;
  }
}
