/*
 * Fills WordArtActivity's two bound fields from its layout: bind finds each id as a required view
 * and casts it to the field's type, and unbind sets both fields back to null.
 */
package com.bellatia.wish.ui.wordart;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class WordArtActivity$$ViewBinder<T extends WordArtActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field label is passed so that a missing view can be reported by field name.
    view = finder.findRequiredView(source, R.id.right_close_top_bar, "field 'rightCloseTopBar'");
    target.rightCloseTopBar = finder.castView(view, R.id.right_close_top_bar, "field 'rightCloseTopBar'");
    view = finder.findRequiredView(source, R.id.fragment_container, "field 'fragmentContainer'");
    target.fragmentContainer = finder.castView(view, R.id.fragment_container, "field 'fragmentContainer'");
  }

  @Override public void unbind(T target) {
    target.rightCloseTopBar = null;
    target.fragmentContainer = null;
  }
}
