/*
 * Finds the label title view by id in the given source, failing if it is absent, casts it into the
 * holder's listItemLabelTextTitle field, and nulls that field again on unbind.
 */
package com.bellenix.mallshow.ui.label;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class LabelsAdapter$ViewHolder$$ViewBinder<T extends LabelsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_label_text_title, "field 'listItemLabelTextTitle'");
    target.listItemLabelTextTitle = finder.castView(view, R.id.list_item_label_text_title, "field 'listItemLabelTextTitle'");
  }

  @Override public void unbind(T target) {
    target.listItemLabelTextTitle = null;
  }
}
