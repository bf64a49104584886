/*
 * Butter Knife binder for a share target row: bind stores the R.id.share_target_image view in
 * shareTargetImage and the R.id.share_target_title view in shareTargetTitle, and unbind clears
 * both.
 */
package com.bellenix.mallshow.ui.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class ShareTargetsAdapter$ViewHolder$$ViewBinder<T extends ShareTargetsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_target_image, "field 'shareTargetImage'");
    // castView is called without a type argument here; Java infers it from the field, ImageView
    // for this one and TextView for the title.
    target.shareTargetImage = finder.castView(view, R.id.share_target_image, "field 'shareTargetImage'");
    view = finder.findRequiredView(source, R.id.share_target_title, "field 'shareTargetTitle'");
    target.shareTargetTitle = finder.castView(view, R.id.share_target_title, "field 'shareTargetTitle'");
  }

  @Override public void unbind(T target) {
    target.shareTargetImage = null;
    target.shareTargetTitle = null;
  }
}
