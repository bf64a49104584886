/*
 * Binds the three views of a filter row onto a FiltersAdapter.ViewHolder and clears them again.
 * bind finds each required view by id in the source, and unbind nulls all three fields.
 */
package com.bellatia.wish.ui.filter;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class FiltersAdapter$ViewHolder$$ViewBinder<T extends FiltersAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filter_preview, "field 'filterPreview'");
    // The preview and title are cast to their field types, which are ImageView and TextView.
    target.filterPreview = finder.castView(view, R.id.filter_preview, "field 'filterPreview'");
    view = finder.findRequiredView(source, R.id.filter_title, "field 'filterTitle'");
    target.filterTitle = finder.castView(view, R.id.filter_title, "field 'filterTitle'");
    view = finder.findRequiredView(source, R.id.filter_border, "field 'filterBorder'");
    // The border needs no cast because the holder keeps it as a plain View.
    target.filterBorder = view;
  }

  @Override public void unbind(T target) {
    target.filterPreview = null;
    target.filterTitle = null;
    target.filterBorder = null;
  }
}
