/*
 * Binds the share screen's views into the fields of a ShareUserActivity, and clears them again.
 * bind() looks up eleven views in the source by resource id and casts each one to its field's
 * type. unbind() nulls the same fields so the activity no longer holds references to its views.
 */
package com.bellatia.wish.ui.share;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.bellatia.wish.R;

public class ShareUserActivity$$ViewBinder<T extends com.bellatia.wish.ui.share.ShareUserActivity> implements ViewBinder<T> {
    /**
     * Each findRequiredView fails with an error naming the quoted field when the id is absent from
     * the source. castView then casts the found view to the field's declared type, so a layout
     * whose view has a different class fails here.
     */
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_user_top_bar, "field 'mTopBar'");
        target.mTopBar = finder.castView(view, R.id.share_user_top_bar, "field 'mTopBar'");
        view = finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'");
        target.userHeadImage = finder.castView(view, R.id.user_head_image, "field 'userHeadImage'");
        view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
        target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
        view = finder.findRequiredView(source, R.id.text_qr_code_tip, "field 'textQrCodeTip'");
        target.textQrCodeTip = finder.castView(view, R.id.text_qr_code_tip, "field 'textQrCodeTip'");
        view = finder.findRequiredView(source, R.id.image_qrcode, "field 'imageQrcode'");
        target.imageQrcode = finder.castView(view, R.id.image_qrcode, "field 'imageQrcode'");
        view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
        target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
        view = finder.findRequiredView(source, R.id.share_list, "field 'shareList'");
        target.shareList = finder.castView(view, R.id.share_list, "field 'shareList'");
        view = finder.findRequiredView(source, R.id.share_point1, "field 'sharePoint1'");
        target.sharePoint1 = finder.castView(view, R.id.share_point1, "field 'sharePoint1'");
        view = finder.findRequiredView(source, R.id.share_point2, "field 'sharePoint2'");
        target.sharePoint2 = finder.castView(view, R.id.share_point2, "field 'sharePoint2'");
        view = finder.findRequiredView(source, R.id.user_head_singed, "field 'userHeadSinged'");
        target.userHeadSinged = finder.castView(view, R.id.user_head_singed, "field 'userHeadSinged'");
        view = finder.findRequiredView(source, R.id.user_head_image_qrcode, "field 'userHeadImageQrcode'");
        target.userHeadImageQrcode = finder.castView(view, R.id.user_head_image_qrcode, "field 'userHeadImageQrcode'");
    }

    /**
     * Nulls every field that bind() set, in the same order, so no bound view outlives the binding.
     */
    @Override public void unbind(T target) {
        target.mTopBar = null;
        target.userHeadImage = null;
        target.userName = null;
        target.textQrCodeTip = null;
        target.imageQrcode = null;
        target.shareLayout = null;
        target.shareList = null;
        target.sharePoint1 = null;
        target.sharePoint2 = null;
        target.userHeadSinged = null;
        target.userHeadImageQrcode = null;
    }
}
