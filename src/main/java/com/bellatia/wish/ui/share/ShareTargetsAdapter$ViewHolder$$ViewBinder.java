/*
 * Connects the icon and title fields of a share-target row holder to the views with the matching
 * ids in a row layout, and clears them on unbind. Both lookups require their view, so a row layout
 * without either id fails when it is bound.
 */
package com.bellatia.wish.ui.share;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class ShareTargetsAdapter$ViewHolder$$ViewBinder<T extends ShareTargetsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted field name only appears in the error raised for a missing view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_target_image, "field 'shareTargetImage'");
    target.shareTargetImage = finder.castView(view, R.id.share_target_image, "field 'shareTargetImage'");
    view = finder.findRequiredView(source, R.id.share_target_title, "field 'shareTargetTitle'");
    target.shareTargetTitle = finder.castView(view, R.id.share_target_title, "field 'shareTargetTitle'");
  }

  @Override public void unbind(T target) {
    target.shareTargetImage = null;
    target.shareTargetTitle = null;
  }
}
