/*
 * Fills the word-art adapter's ViewHolder.singleShow from the row view and later clears it. bind
 * fails with an error naming singleShow if single_show is missing or is not an ImageView.
 */
package com.bellatia.wish.ui.wish;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class CreateWishStep2WordArtAdapter$ViewHolder$$ViewBinder<T extends com.bellatia.wish.ui.wish.CreateWishStep2WordArtAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.single_show, "field 'singleShow'");
    target.singleShow = (ImageView) finder.castView(view, R.id.single_show, "field 'singleShow'");
  }

  @Override public void unbind(final T target) {
    target.singleShow = null;
  }
}
