/*
 * Connects CreateWishStep2Fragment's eleven @Bind fields to views in its layout for ButterKnife.
 * ButterKnife.bind(this) in the activity's onCreate reaches bind, which looks up each id in source
 * through the Finder and assigns the cast view to the matching field. unbind clears the same
 * eleven fields. The fields can therefore be used only after setContentView and that bind call
 * have run.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

public class CreateWishStep2Fragment$$ViewBinder<T extends CreateWishStep2Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through findRequiredView, which fails with the quoted field description when the
   * layout has no view with that id. castView then converts the view to the field's declared type.
   * The single view local is reused for every pair, so adding a field means adding another
   * lookup-and-cast pair here with the same id and description.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.create_wish_step2_top_bar, "field 'mTopBar'");
    target.mTopBar = finder.castView(view, R.id.create_wish_step2_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'");
    target.createWishStep2TextTitle = finder.castView(view, R.id.create_wish_step2_text_title, "field 'createWishStep2TextTitle'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'");
    target.createWishStep2LayoutTitle = finder.castView(view, R.id.create_wish_step2_layout_title, "field 'createWishStep2LayoutTitle'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'");
    target.createWishStep2ImageLeft = finder.castView(view, R.id.create_wish_step2_image_left, "field 'createWishStep2ImageLeft'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'");
    target.createWishStep2ImageRight = finder.castView(view, R.id.create_wish_step2_image_right, "field 'createWishStep2ImageRight'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'");
    target.createWishStep2LayoutWish = finder.castView(view, R.id.create_wish_step2_layout_wish, "field 'createWishStep2LayoutWish'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_addons, "field 'createWishStep2LayoutAddons'");
    target.createWishStep2LayoutAddons = finder.castView(view, R.id.create_wish_step2_layout_addons, "field 'createWishStep2LayoutAddons'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_button_create, "field 'createWishStep2ButtonCreate'");
    target.createWishStep2ButtonCreate = finder.castView(view, R.id.create_wish_step2_button_create, "field 'createWishStep2ButtonCreate'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'");
    target.createWishStep2LayoutStickers = finder.castView(view, R.id.create_wish_step2_layout_stickers, "field 'createWishStep2LayoutStickers'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'");
    target.createWishStep2TextLabel = finder.castView(view, R.id.create_wish_step2_text_label, "field 'createWishStep2TextLabel'");
    view = finder.findRequiredView(source, R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'");
    target.createWishStep2TextSticker = finder.castView(view, R.id.create_wish_step2_text_sticker, "field 'createWishStep2TextSticker'");
  }

  @Override public void unbind(T target) {
    target.mTopBar = null;
    target.createWishStep2TextTitle = null;
    target.createWishStep2LayoutTitle = null;
    target.createWishStep2ImageLeft = null;
    target.createWishStep2ImageRight = null;
    target.createWishStep2LayoutWish = null;
    target.createWishStep2LayoutAddons = null;
    target.createWishStep2ButtonCreate = null;
    target.createWishStep2LayoutStickers = null;
    target.createWishStep2TextLabel = null;
    target.createWishStep2TextSticker = null;
  }
}
