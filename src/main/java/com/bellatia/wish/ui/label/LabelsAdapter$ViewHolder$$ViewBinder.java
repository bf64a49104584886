/*
 * Connects a LabelsAdapter row holder to its four child views. bind looks each one up by id in the
 * given source and casts it to the field's type, and unbind clears the fields again.
 */
package com.bellatia.wish.ui.label;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class LabelsAdapter$ViewHolder$$ViewBinder<T extends LabelsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // layout, and castView uses the same text when the view has a different type.
    view = finder.findRequiredView(source, R.id.image_label, "field 'imageLabel'");
    target.imageLabel = finder.castView(view, R.id.image_label, "field 'imageLabel'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_wish_count, "field 'textWishCount'");
    target.textWishCount = finder.castView(view, R.id.text_wish_count, "field 'textWishCount'");
    view = finder.findRequiredView(source, R.id.text_vote_count_total, "field 'textVoteCountTotal'");
    target.textVoteCountTotal = finder.castView(view, R.id.text_vote_count_total, "field 'textVoteCountTotal'");
  }

  @Override public void unbind(T target) {
    target.imageLabel = null;
    target.textName = null;
    target.textWishCount = null;
    target.textVoteCountTotal = null;
  }
}
