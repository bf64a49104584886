/*
 * Binds the seven views of the QR code page into the activity's fields, then clears them again.
 * bind looks up each id in the source and casts the view to its field's type. ButterKnife's
 * findRequiredView throws if an id is absent. unbind sets the same seven fields to null.
 */
package com.bellatia.wish.ui.account;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/**
 * T is bounded to UserQrCodeActivity so the binder can assign its package-private fields directly.
 */
public class UserQrCodeActivity$$ViewBinder<T extends UserQrCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each quoted field name is used in error messages.
    View view;
    view = finder.findRequiredView(source, R.id.share_top_bar, "field 'mTopBar'");
    // castView returns the type the field expects, here TopBarShare for mTopBar.
    target.mTopBar = finder.castView(view, R.id.share_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
    target.userHeadImage = finder.castView(view, R.id.user_head_image, "field 'userHeadImage'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.image_qrcode, "field 'imageQrcode'");
    target.imageQrcode = finder.castView(view, R.id.image_qrcode, "field 'imageQrcode'");
    view = finder.findRequiredView(source, R.id.text_qr_code_tip, "field 'textQrCodeTip'");
    target.textQrCodeTip = finder.castView(view, R.id.text_qr_code_tip, "field 'textQrCodeTip'");
    view = finder.findRequiredView(source, R.id.layout_code, "field 'layoutCode'");
    target.layoutCode = finder.castView(view, R.id.layout_code, "field 'layoutCode'");
    view = finder.findRequiredView(source, R.id.button_scan, "field 'buttonScan'");
    target.buttonScan = finder.castView(view, R.id.button_scan, "field 'buttonScan'");
  }

  /**
   * Clears every bound view reference so the activity's views are no longer held by these fields
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mTopBar = null;
    target.userHeadImage = null;
    target.userName = null;
    target.imageQrcode = null;
    target.textQrCodeTip = null;
    target.layoutCode = null;
    target.buttonScan = null;
  }
}
