/*
 * Copies views from an inflated layout into the thirteen id-bound fields of WishForShareActivity,
 * and clears them again. bind looks up each id through the ButterKnife Finder on the given source
 * and casts the view to the field's declared type. unbind sets the same fields back to null so the
 * activity no longer refers to its views. bind must run only after the layout holding all these
 * ids is in place, since every lookup is a required one.
 */
package com.bellenix.mallshow.ui.wish;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/**
 * T is bounded by WishForShareActivity so the binder can assign its package-private view fields
 * directly, which also requires the binder to live in the same package.
 */
public class WishForShareActivity$$ViewBinder<T extends WishForShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the quoted field description when source has no view with this
    // id, instead of leaving the field null; castView then casts the view to the field's type,
    // here TopBarShareWish.
    target.mTopBar = finder.castView((View) finder.findRequiredView(source, R.id.share_wish_top_bar, "field 'mTopBar'"), R.id.share_wish_top_bar, "field 'mTopBar'");
    target.shareWishTitleBack = finder.castView((View) finder.findRequiredView(source, R.id.share_wish_title_back, "field 'shareWishTitleBack'"), R.id.share_wish_title_back, "field 'shareWishTitleBack'");
    target.shareImageWishBack = finder.castView((View) finder.findRequiredView(source, R.id.share_image_wish_back, "field 'shareImageWishBack'"), R.id.share_image_wish_back, "field 'shareImageWishBack'");
    target.shareLayoutWish = finder.castView((View) finder.findRequiredView(source, R.id.share_layout_wish, "field 'shareLayoutWish'"), R.id.share_layout_wish, "field 'shareLayoutWish'");
    target.shareUserHeadImageBack = finder.castView((View) finder.findRequiredView(source, R.id.share_user_head_image_back, "field 'shareUserHeadImageBack'"), R.id.share_user_head_image_back, "field 'shareUserHeadImageBack'");
    target.shareUserNameBack = finder.castView((View) finder.findRequiredView(source, R.id.share_user_name_back, "field 'shareUserNameBack'"), R.id.share_user_name_back, "field 'shareUserNameBack'");
    target.shareQrCodeTextTip = finder.castView((View) finder.findRequiredView(source, R.id.share_qr_code_text_tip, "field 'shareQrCodeTextTip'"), R.id.share_qr_code_text_tip, "field 'shareQrCodeTextTip'");
    target.shareQrCodeBack = finder.castView((View) finder.findRequiredView(source, R.id.share_qr_code_back, "field 'shareQrCodeBack'"), R.id.share_qr_code_back, "field 'shareQrCodeBack'");
    target.shareLayout = finder.castView((View) finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'"), R.id.share_layout, "field 'shareLayout'");
    target.shareWishTitle = finder.castView((View) finder.findRequiredView(source, R.id.share_wish_title, "field 'shareWishTitle'"), R.id.share_wish_title, "field 'shareWishTitle'");
    target.shareImageWish = finder.castView((View) finder.findRequiredView(source, R.id.share_image_wish, "field 'shareImageWish'"), R.id.share_image_wish, "field 'shareImageWish'");
    target.wishLayout = finder.castView((View) finder.findRequiredView(source, R.id.wish_layout, "field 'wishLayout'"), R.id.wish_layout, "field 'wishLayout'");
    // shareList is the list that initShareTargets fills, so this binding has to happen before that
    // method runs.
    target.shareList = finder.castView((View) finder.findRequiredView(source, R.id.share_list, "field 'shareList'"), R.id.share_list, "field 'shareList'");
  }

  @Override
  public void unbind(T target) {
    // Each field bound above is cleared in the same order; a field added to bind without a
    // matching line here would keep its view referenced after unbind.
    target.mTopBar = null;
    target.shareWishTitleBack = null;
    target.shareImageWishBack = null;
    target.shareLayoutWish = null;
    target.shareUserHeadImageBack = null;
    target.shareUserNameBack = null;
    target.shareQrCodeTextTip = null;
    target.shareQrCodeBack = null;
    target.shareLayout = null;
    target.shareWishTitle = null;
    target.shareImageWish = null;
    target.wishLayout = null;
    target.shareList = null;
  }
}
