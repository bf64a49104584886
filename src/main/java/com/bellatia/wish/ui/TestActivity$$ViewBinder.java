/*
 * The ButterKnife binder for TestActivity. bind finds the required hot_user_info_layout view in
 * the source and casts it into the activity's test field; unbind clears that field.
 */
package com.bellatia.wish.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_user_info_layout, "field 'test'");
    target.test = finder.castView(view, R.id.hot_user_info_layout, "field 'test'");
  }

  @Override public void unbind(T target) {
    target.test = null;
  }
}
