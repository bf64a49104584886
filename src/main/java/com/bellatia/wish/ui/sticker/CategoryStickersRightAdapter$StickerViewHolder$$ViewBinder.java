/*
 * Butter Knife binder for a sticker cell holder: bind stores the R.id.sticker_name TextView in
 * stickerName and the R.id.sticker ImageView in sticker, and unbind sets both fields to null.
 */
package com.bellatia.wish.ui.sticker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

// Generated code from Butter Knife. Do not modify!
public class CategoryStickersRightAdapter$StickerViewHolder$$ViewBinder<T extends CategoryStickersRightAdapter.StickerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sticker_name, "field 'stickerName'");
    target.stickerName = finder.<TextView>castView(view, R.id.sticker_name, "field 'stickerName'");
    // Both views are required, so a cell layout missing either one makes bind throw.
    view = finder.findRequiredView(source, R.id.sticker, "field 'sticker'");
    target.sticker = finder.<ImageView>castView(view, R.id.sticker, "field 'sticker'");
  }

  @Override public void unbind(T target) {
    target.stickerName = null;
    target.sticker = null;
  }
}
