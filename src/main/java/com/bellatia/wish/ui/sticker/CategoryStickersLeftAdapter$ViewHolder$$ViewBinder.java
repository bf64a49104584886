/*
 * Butter Knife binder for the left adapter's row holder: bind finds the
 * R.id.category_stickers_left_name view and stores it as a TextView in categoryStickersLeftName,
 * and unbind clears that field.
 */
package com.bellatia.wish.ui.sticker;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class CategoryStickersLeftAdapter$ViewHolder$$ViewBinder<T extends CategoryStickersLeftAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_stickers_left_name, "field 'categoryStickersLeftName'");
    // castView checks the view against TextView and fails with the field name if it does not
    // match.
    target.categoryStickersLeftName = finder.<TextView>castView(view, R.id.category_stickers_left_name, "field 'categoryStickersLeftName'");
  }

  @Override public void unbind(T target) {
    target.categoryStickersLeftName = null;
  }
}
