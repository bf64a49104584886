/*
 * Butter Knife binder for a subcategory row holder: bind stores the R.id.grid_view GridView in
 * gridView and the R.id.name TextView in name, and unbind clears both fields.
 */
package com.bellatia.wish.ui.sticker;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class CategoryStickersRightAdapter$StickersViewHolder$$ViewBinder<T extends CategoryStickersRightAdapter.StickersViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required and typed, so a missing view or a wrong widget type fails here with
    // the field name.
    view = finder.findRequiredView(source, R.id.grid_view, "field 'gridView'");
    target.gridView = finder.<GridView>castView(view, R.id.grid_view, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.name = null;
  }
}
