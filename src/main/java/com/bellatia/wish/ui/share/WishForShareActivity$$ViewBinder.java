/*
 * Looks up the share screen's views by resource id in a given source and stores each one in the
 * matching field of a WishForShareActivity. bind then unbind form a pair over the same thirty-five
 * fields in the same order: bind fills them, and unbind sets them back to null. A field added to
 * the activity with a binding annotation needs a lookup-and-cast pair in bind and a null
 * assignment in unbind, or it stays unset or keeps its view after unbinding.
 */
package com.bellatia.wish.ui.share;

import android.view.View;

import butterknife.ButterKnife;

import com.bellatia.wish.R;

/**
 * The type bound accepts WishForShareActivity or any subclass. The binder sits in the same
 * package, so it can write the activity's fields directly, because those fields have no access
 * modifier.
 */
public class WishForShareActivity$$ViewBinder<T extends com.bellatia.wish.ui.share.WishForShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps: findRequiredView searches source for the id, and castView
   * converts the result to the field's declared type. If either step throws, bind stops there, and
   * the fields after it stay unassigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is needed only until it has been
    // stored in its field.
    View view;
    // The string passed with each lookup names the field. It is used to describe the failure when
    // the id is not found in source, so a missing view in the layout is reported against the field
    // that needed it.
    view = finder.findRequiredView(source, R.id.share_wish_top_bar, "field 'mTopBar'");
    // The cast target comes from the field's declared type (here the top bar widget). A layout
    // element of a different class makes this call fail, not a later use of the field.
    target.mTopBar = finder.castView(view, R.id.share_wish_top_bar, "field 'mTopBar'");
    view = finder.findRequiredView(source, R.id.share_wish_title_back, "field 'shareWishTitleBack'");
    target.shareWishTitleBack = finder.castView(view, R.id.share_wish_title_back, "field 'shareWishTitleBack'");
    view = finder.findRequiredView(source, R.id.share_image_wish_back, "field 'shareImageWishBack'");
    target.shareImageWishBack = finder.castView(view, R.id.share_image_wish_back, "field 'shareImageWishBack'");
    view = finder.findRequiredView(source, R.id.share_layout_wish, "field 'shareLayoutWish'");
    target.shareLayoutWish = finder.castView(view, R.id.share_layout_wish, "field 'shareLayoutWish'");
    view = finder.findRequiredView(source, R.id.share_user_head_image_back, "field 'shareUserHeadImageBack'");
    target.shareUserHeadImageBack = finder.castView(view, R.id.share_user_head_image_back, "field 'shareUserHeadImageBack'");
    view = finder.findRequiredView(source, R.id.share_user_name_back, "field 'shareUserNameBack'");
    target.shareUserNameBack = finder.castView(view, R.id.share_user_name_back, "field 'shareUserNameBack'");
    view = finder.findRequiredView(source, R.id.share_qr_code_text_tip, "field 'shareQrCodeTextTip'");
    target.shareQrCodeTextTip = finder.castView(view, R.id.share_qr_code_text_tip, "field 'shareQrCodeTextTip'");
    view = finder.findRequiredView(source, R.id.share_qr_code_back, "field 'shareQrCodeBack'");
    target.shareQrCodeBack = finder.castView(view, R.id.share_qr_code_back, "field 'shareQrCodeBack'");
    // shareLayout is the view captured for both WeChat targets, so it must be bound before the
    // share list can be used.
    view = finder.findRequiredView(source, R.id.share_layout, "field 'shareLayout'");
    target.shareLayout = finder.castView(view, R.id.share_layout, "field 'shareLayout'");
    // emojiOneBitmap is the view captured for Weibo, QQ and for saving single-image feeds.
    view = finder.findRequiredView(source, R.id.emoji_one_bitmap, "field 'emojiOneBitmap'");
    target.emojiOneBitmap = finder.castView(view, R.id.emoji_one_bitmap, "field 'emojiOneBitmap'");
    view = finder.findRequiredView(source, R.id.share_wish_title, "field 'shareWishTitle'");
    target.shareWishTitle = finder.castView(view, R.id.share_wish_title, "field 'shareWishTitle'");
    view = finder.findRequiredView(source, R.id.share_image_wish, "field 'shareImageWish'");
    target.shareImageWish = finder.castView(view, R.id.share_image_wish, "field 'shareImageWish'");
    view = finder.findRequiredView(source, R.id.wish_layout, "field 'wishLayout'");
    target.wishLayout = finder.castView(view, R.id.wish_layout, "field 'wishLayout'");
    // shareList receives the share targets adapter and item clicks once bind has returned.
    view = finder.findRequiredView(source, R.id.share_list, "field 'shareList'");
    target.shareList = finder.castView(view, R.id.share_list, "field 'shareList'");
    // The two watermark views are both set from the same resource id in the session, so they are
    // bound as a pair.
    view = finder.findRequiredView(source, R.id.water_marking_share_image, "field 'waterMarkingShare'");
    target.waterMarkingShare = finder.castView(view, R.id.water_marking_share_image, "field 'waterMarkingShare'");
    view = finder.findRequiredView(source, R.id.water_marking_share_image_current, "field 'currentWaterMarking'");
    target.currentWaterMarking = finder.castView(view, R.id.water_marking_share_image_current, "field 'currentWaterMarking'");
    view = finder.findRequiredView(source, R.id.share_point1, "field 'sharePoint1'");
    target.sharePoint1 = finder.castView(view, R.id.share_point1, "field 'sharePoint1'");
    view = finder.findRequiredView(source, R.id.share_point2, "field 'sharePoint2'");
    target.sharePoint2 = finder.castView(view, R.id.share_point2, "field 'sharePoint2'");
    view = finder.findRequiredView(source, R.id.layout_wish_emoji, "field 'layoutWishEmoji'");
    target.layoutWishEmoji = finder.castView(view, R.id.layout_wish_emoji, "field 'layoutWishEmoji'");
    view = finder.findRequiredView(source, R.id.share_left_emoji, "field 'shareLeftEmoji'");
    target.shareLeftEmoji = finder.castView(view, R.id.share_left_emoji, "field 'shareLeftEmoji'");
    view = finder.findRequiredView(source, R.id.share_right_emoji, "field 'shareRightEmoji'");
    target.shareRightEmoji = finder.castView(view, R.id.share_right_emoji, "field 'shareRightEmoji'");
    view = finder.findRequiredView(source, R.id.share_one_emoji, "field 'shareOneEmoji'");
    target.shareOneEmoji = finder.castView(view, R.id.share_one_emoji, "field 'shareOneEmoji'");
    view = finder.findRequiredView(source, R.id.text_left_emoji, "field 'textLeftEmoji'");
    target.textLeftEmoji = finder.castView(view, R.id.text_left_emoji, "field 'textLeftEmoji'");
    view = finder.findRequiredView(source, R.id.text_right_emoji, "field 'textRightEmoji'");
    target.textRightEmoji = finder.castView(view, R.id.text_right_emoji, "field 'textRightEmoji'");
    view = finder.findRequiredView(source, R.id.share_wish_image_left, "field 'shareWishImageLeft'");
    target.shareWishImageLeft = finder.castView(view, R.id.share_wish_image_left, "field 'shareWishImageLeft'");
    view = finder.findRequiredView(source, R.id.share_wish_image_right, "field 'shareWishImageRight'");
    target.shareWishImageRight = finder.castView(view, R.id.share_wish_image_right, "field 'shareWishImageRight'");
    view = finder.findRequiredView(source, R.id.layout_not_local_saved, "field 'layoutNotLocalSaved'");
    target.layoutNotLocalSaved = finder.castView(view, R.id.layout_not_local_saved, "field 'layoutNotLocalSaved'");
    view = finder.findRequiredView(source, R.id.share_wish_image_left_back, "field 'shareWishImageLeftBack'");
    target.shareWishImageLeftBack = finder.castView(view, R.id.share_wish_image_left_back, "field 'shareWishImageLeftBack'");
    view = finder.findRequiredView(source, R.id.share_wish_image_right_back, "field 'shareWishImageRightBack'");
    target.shareWishImageRightBack = finder.castView(view, R.id.share_wish_image_right_back, "field 'shareWishImageRightBack'");
    view = finder.findRequiredView(source, R.id.layout_not_share_saved, "field 'layoutNotShareSaved'");
    target.layoutNotShareSaved = finder.castView(view, R.id.layout_not_share_saved, "field 'layoutNotShareSaved'");
    view = finder.findRequiredView(source, R.id.share_one_feed_top_title_back, "field 'shareOneFeedTopTitleBack'");
    target.shareOneFeedTopTitleBack = finder.castView(view, R.id.share_one_feed_top_title_back, "field 'shareOneFeedTopTitleBack'");
    view = finder.findRequiredView(source, R.id.share_one_feed_bottom_title_back, "field 'shareOneFeedBottomTitleBack'");
    target.shareOneFeedBottomTitleBack = finder.castView(view, R.id.share_one_feed_bottom_title_back, "field 'shareOneFeedBottomTitleBack'");
    view = finder.findRequiredView(source, R.id.share_one_feed_top_title, "field 'shareOneFeedTopTitle'");
    target.shareOneFeedTopTitle = finder.castView(view, R.id.share_one_feed_top_title, "field 'shareOneFeedTopTitle'");
    view = finder.findRequiredView(source, R.id.share_one_feed_bottom_title, "field 'shareOneFeedBottomTitle'");
    target.shareOneFeedBottomTitle = finder.castView(view, R.id.share_one_feed_bottom_title, "field 'shareOneFeedBottomTitle'");
    view = finder.findRequiredView(source, R.id.text_current_name, "field 'textCurrentName'");
    target.textCurrentName = finder.castView(view, R.id.text_current_name, "field 'textCurrentName'");
  }

  /**
   * unbind releases the activity's references to its views by clearing the same fields that bind
   * set, in the same order. Any field read after this returns null.
   */
  @Override public void unbind(T target) {
    // Clearing the top bar drops the listeners' only path back to the bound views through this
    // field.
    target.mTopBar = null;
    target.shareWishTitleBack = null;
    target.shareImageWishBack = null;
    target.shareLayoutWish = null;
    target.shareUserHeadImageBack = null;
    target.shareUserNameBack = null;
    target.shareQrCodeTextTip = null;
    target.shareQrCodeBack = null;
    target.shareLayout = null;
    target.emojiOneBitmap = null;
    target.shareWishTitle = null;
    target.shareImageWish = null;
    target.wishLayout = null;
    target.shareList = null;
    target.waterMarkingShare = null;
    target.currentWaterMarking = null;
    target.sharePoint1 = null;
    target.sharePoint2 = null;
    target.layoutWishEmoji = null;
    target.shareLeftEmoji = null;
    target.shareRightEmoji = null;
    target.shareOneEmoji = null;
    target.textLeftEmoji = null;
    target.textRightEmoji = null;
    target.shareWishImageLeft = null;
    target.shareWishImageRight = null;
    target.layoutNotLocalSaved = null;
    target.shareWishImageLeftBack = null;
    target.shareWishImageRightBack = null;
    target.layoutNotShareSaved = null;
    target.shareOneFeedTopTitleBack = null;
    target.shareOneFeedBottomTitleBack = null;
    target.shareOneFeedTopTitle = null;
    target.shareOneFeedBottomTitle = null;
    target.textCurrentName = null;
  }
}
