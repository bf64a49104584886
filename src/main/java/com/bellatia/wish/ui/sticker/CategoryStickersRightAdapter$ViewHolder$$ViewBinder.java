/*
 * Butter Knife binder for the group header holder: bind stores the required R.id.category_name
 * view, cast to TextView, in categoryName, and unbind sets it to null.
 */
package com.bellatia.wish.ui.sticker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class CategoryStickersRightAdapter$ViewHolder$$ViewBinder<T extends CategoryStickersRightAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
    target.categoryName = finder.<TextView>castView(view, R.id.category_name, "field 'categoryName'");
  }

  @Override public void unbind(T target) {
    target.categoryName = null;
  }
}
