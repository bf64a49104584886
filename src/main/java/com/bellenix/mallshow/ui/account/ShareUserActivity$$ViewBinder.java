/*
 * Connects the seven view fields of ShareUserActivity to the views in its layout by resource id,
 * and clears them again. bind only works after the activity's content view is set, since each
 * lookup searches the inflated view hierarchy. unbind drops every reference that bind set.
 */
package com.bellenix.mallshow.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bellenix.mallshow.widgets.HorizontalListView;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.TopBarShareUser;
import com.bellatia.wish.R;

public class ShareUserActivity$$ViewBinder<T extends ShareUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each field uses a required lookup. findRequiredView fails when the id is absent, and
        // castView fails when the view is not of the field's declared type. The quoted field name
        // is used in the failure message.
        target.mTopBar = finder.castView((View) finder.findRequiredView(source, R.id.share_user_top_bar, "field 'mTopBar'"), R.id.share_user_top_bar, "field 'mTopBar'");
        target.userHeadImage = finder.castView((View) finder.findRequiredView(source, R.id.user_head_image, "field 'userHeadImage'"), R.id.user_head_image, "field 'userHeadImage'");
        target.userName = finder.castView((View) finder.findRequiredView(source, R.id.user_name, "field 'userName'"), R.id.user_name, "field 'userName'");
        target.textQrCodeTip = finder.castView((View) finder.findRequiredView(source, R.id.text_qr_code_tip, "field 'textQrCodeTip'"), R.id.text_qr_code_tip, "field 'textQrCodeTip'");
        target.imageQrcode = finder.castView((View) finder.findRequiredView(source, R.id.image_qrcode, "field 'imageQrcode'"), R.id.image_qrcode, "field 'imageQrcode'");
        target.shareLayout = finder.castView((View) finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'"), R.id.share_layout, "field 'shareLayout'");
        target.shareList = finder.castView((View) finder.findRequiredView(source, R.id.share_list, "field 'shareList'"), R.id.share_list, "field 'shareList'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every field set in bind, so any target code that touches these views afterwards
        // would hit null.
        target.mTopBar = null;
        target.userHeadImage = null;
        target.userName = null;
        target.textQrCodeTip = null;
        target.imageQrcode = null;
        target.shareLayout = null;
        target.shareList = null;
    }
}
