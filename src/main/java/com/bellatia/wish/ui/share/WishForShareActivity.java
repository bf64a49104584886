/*
 * Shows a feed as a share card and sends a captured bitmap of that card to the target picked from
 * a horizontal list. onCreate reads the feed, user and any prepared bitmap, fills the visible card
 * and a second set of "Back" views, loads images with Glide and asks the server for share texts. A
 * tap on a target captures a view and hands it, with texts chosen by feed type, ownership and any
 * server texts, to the WeChat, Weibo or QQ helper, or saves it to the album. Results arrive
 * through listeners, onActivityResult, onResponse and onNewIntent. The share-in-progress flag set
 * when the screen starts is cleared in onDestroy.
 */
package com.bellatia.wish.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.domain.ShareTarget;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.ShareTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.SharePointChangeEvent;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.QrCodeUtil;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.interfaces.SharePointChangeEventInterface;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.LabelView;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.SquareLayout;
import com.bellatia.wish.widgets.StrokeTextView;
import com.bellatia.wish.widgets.TopBarShareWish;
import com.bellatia.wish.widgets.AvatarTransform;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a feed as a shareable image and shares it to the chosen target.
 */
public class WishForShareActivity extends BaseActivity implements SharePointChangeEventInterface, IWeiboHandler.Response {

    /**
     * Used as the log tag when the server's share info arrives.
     */
    public static final String TAG = WishForShareActivity.class.getSimpleName();
    /**
     * setupTopBar sets the title and wires the save and back buttons.
     */
    @Bind(R.id.share_wish_top_bar)
    TopBarShareWish mTopBar;
    /**
     * Holds the feed title. It is shown for type 2 feeds and gone for type 1, and it is hidden for
     * the length of a single-image capture.
     */
    @Bind(R.id.share_wish_title_back)
    TextView shareWishTitleBack;
    @Bind(R.id.share_image_wish_back)
    ImageView shareImageWishBack;
    /**
     * Captured as the saved image when the feed type is null or 2.
     */
    @Bind(R.id.share_layout_wish)
    SquareLayout shareLayoutWish;
    @Bind(R.id.share_user_head_image_back)
    SelectableRoundedImageView shareUserHeadImageBack;
    @Bind(R.id.share_user_name_back)
    TextView shareUserNameBack;
    @Bind(R.id.share_qr_code_text_tip)
    TextView shareQrCodeTextTip;
    /**
     * Receives a QR code of the feed's share URL, when that URL is not empty.
     */
    @Bind(R.id.share_qr_code_back)
    ImageView shareQrCodeBack;
    /**
     * Captured for both WeChat targets, without hiding any of its children.
     */
    @Bind(R.id.share_layout)
    RelativeLayout shareLayout;
    /**
     * Captured for Weibo, QQ Zone, QQ friend and for saving feeds whose type is neither null nor
     * 2.
     */
    @Bind(R.id.emoji_one_bitmap)
    RelativeLayout emojiOneBitmap;
    @Bind(R.id.share_wish_title)
    TextView shareWishTitle;
    @Bind(R.id.share_image_wish)
    ImageView shareImageWish;
    /**
     * Labels are added on top of this layout, placed from its width and height.
     */
    @Bind(R.id.wish_layout)
    SquareLayout wishLayout;
    /**
     * Filled from resource arrays in setupShareList. A swipe in the lower part of the screen jumps
     * its selection.
     */
    @Bind(R.id.share_list)
    HorizontalListView shareList;
    /**
     * This and currentWaterMarking show the same watermark resource, or are both gone.
     */
    @Bind(R.id.water_marking_share_image)
    ImageView waterMarkingShare;
    @Bind(R.id.water_marking_share_image_current)
    ImageView currentWaterMarking;
    /**
     * sharePoint1 and sharePoint2 act as a two-dot page indicator, switched by onEvent.
     */
    @Bind(R.id.share_point1)
    ImageView sharePoint1;
    @Bind(R.id.share_point2)
    ImageView sharePoint2;
    @Bind(R.id.layout_wish_emoji)
    LinearLayout layoutWishEmoji;
    @Bind(R.id.share_left_emoji)
    TextView shareLeftEmoji;
    @Bind(R.id.share_right_emoji)
    TextView shareRightEmoji;
    @Bind(R.id.share_one_emoji)
    LinearLayout shareOneEmoji;
    @Bind(R.id.text_left_emoji)
    TextView textLeftEmoji;
    @Bind(R.id.text_right_emoji)
    TextView textRightEmoji;
    @Bind(R.id.share_wish_image_left)
    ImageView shareWishImageLeft;
    @Bind(R.id.share_wish_image_right)
    ImageView shareWishImageRight;
    /**
     * Shown only for feeds laid out as left and right images. It is gone when a prepared bitmap or
     * a single image is shown.
     */
    @Bind(R.id.layout_not_local_saved)
    LinearLayout layoutNotLocalSaved;
    @Bind(R.id.share_wish_image_left_back)
    ImageView shareWishImageLeftBack;
    @Bind(R.id.share_wish_image_right_back)
    ImageView shareWishImageRightBack;
    @Bind(R.id.layout_not_share_saved)
    LinearLayout layoutNotShareSaved;
    @Bind(R.id.share_one_feed_top_title_back)
    StrokeTextView shareOneFeedTopTitleBack;
    @Bind(R.id.share_one_feed_bottom_title_back)
    StrokeTextView shareOneFeedBottomTitleBack;
    @Bind(R.id.share_one_feed_top_title)
    StrokeTextView shareOneFeedTopTitle;
    @Bind(R.id.share_one_feed_bottom_title)
    StrokeTextView shareOneFeedBottomTitle;
    @Bind(R.id.text_current_name)
    StrokeTextView textCurrentName;
    /**
     * Read from the intent. It supplies type, titles, image URLs, share URL, uuid and labels. Type
     * 1 is laid out as one image and any other non-null type as left and right images.
     */
    private Feed feed;
    /**
     * Taken from UserSession in readExtras. When present, it replaces the Glide image loads.
     * onDestroy recycles it and clears the session copy.
     */
    private Bitmap preparedBitmap;
    /**
     * These three flags are set to true by the Glide callbacks, once per image. The click handler
     * reads them only when no prepared bitmap exists.
     */
    private boolean leftImageReady;
    private boolean rightImageReady;
    private boolean singleImageReady;
    private User user;
    /**
     * Stays null when the helper's constructor throws. Every use checks for null first.
     */
    private WeiboShareHelper weiboShare;
    /**
     * Created on the first QQ Zone or QQ friend share, then reused for later ones.
     */
    private QqShareHelper qqShare;
    /**
     * Selects the MINE or OTHER text keys for Weibo and QQ shares.
     */
    private boolean isOwnFeed = false;
    private ShareTargetsAdapter shareTargetsAdapter;
    /**
     * downX and currentX are the x positions of a gesture in the lower screen region. Both go back
     * to 0 after the gesture ends, except when the up event does not finish as a tap or swipe.
     */
    private int downX;
    private int currentX;
    private boolean fromCreated = false;
    /**
     * Time of the last handled share tap, used to ignore taps that come within a second of it.
     */
    private long lastClickTime = 0;
    /**
     * Set when a QQ share starts and cleared in onActivityResult.
     */
    private boolean qqSharing = false;
    /**
     * One listener serves both QQ targets and the results that Tencent.handleResultData decodes.
     * Success and error post their UI work to the main thread. Cancel updates the UI on whatever
     * thread calls it.
     */
    IUiListener qqListener = new IUiListener() {

        @Override
        public void onCancel() {
            hideLoadingDialog();
            showToast(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
        }

        @Override
        public void onComplete(Object arg0) {
            // The feed is checked before the uuid is read for analytics, here and in onError.
            if (feed != null) {
                Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), "QQ");
            }
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    hideLoadingDialog();
                    showToast(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
                }
            });
            // The server is told of a share result only on QQ success, not on cancel or error.
            ApiClient.reportShareResult();

        }

        @Override
        public void onError(UiError arg0) {
            if (feed != null) {
                Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), "QQ");
            }
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    hideLoadingDialog();
                    showToast(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                }
            });
        }

    };
    /**
     * Null until requestShareInfo succeeds. Once set, its texts and URL replace the locally built
     * ones for Weibo, QQ Zone and QQ friend. A tap before the response arrives uses the local
     * texts.
     */
    private Share shareInfo = null;

    /**
     * Opens the screen for an existing feed, with fromCreated false.
     */
    public static void start(Activity activity, Feed feed, User user) {
        startFromCreated(activity, feed, user, false);
    }

    /**
     * The session flag makes a second call a no-op while a share screen is open. For example, two
     * quick taps that both call start launch a single activity. The flag is reset in onDestroy.
     */
    public static void startFromCreated(Activity activity, Feed feed, User user, boolean fromCreated) {
        if (!UserSession.getInstance().isShareInProgress()) {
            UserSession.getInstance().setShareInProgress(true);
            Intent intent = new Intent();
            intent.setClass(activity, WishForShareActivity.class);
            intent.putExtra(ExtraKey.FEED.getName(), feed);
            intent.putExtra(ExtraKey.USER.getName(), user);
            // Read back under the same key in readExtras, and used for the title and the page
            // analytics type.
            intent.putExtra("fromCreated", fromCreated);
            activity.startActivity(intent);
        }
    }

    /**
     * Installs the adapter and the tap handler, then builds the targets from three parallel
     * resource arrays. The adapter must exist before the handler runs, because the handler looks
     * up targets through it.
     */
    private void setupShareList() {
        shareTargetsAdapter = new ShareTargetsAdapter(this);
        shareList.setAdapter(shareTargetsAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are debounced by one second from the end of the last handled tap. If a tap
                // is handled and lastClickTime becomes 5000, a tap at 5800 is ignored and a tap at
                // 6100 is handled.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    // Each branch hides the dialog: the helper callbacks do it for WeChat, Weibo
                    // and QQ, and save and copy hide it directly.
                    showLoadingDialog();
                    // The readiness check only shows a toast. The selected branch below still runs
                    // with whatever the views hold at that moment.
                    if (preparedBitmap == null && feed.getType() != null) {
                        if(feed.getType() == 1 && !singleImageReady) {
                            showToast("分享图片还未准备好,请稍等~", false);
                        }else if(feed.getType() == 2 && !(leftImageReady && rightImageReady)) {
                            showToast("分享图片还未准备好,请稍等~", false);
                        }
                    }
                    // position indexes the adapter's items, which keep the order of the resource
                    // arrays.
                    final ShareTarget shareTarget = (ShareTarget) shareTargetsAdapter.getItem(position);
                    Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED, feed.getUuid());
                    // The session records a share type code for each target: 1 WeChat friend, 2
                    // WeChat timeline, 3 Weibo, 4 QQ friend, 5 QQ Zone. Save and copy leave it
                    // unchanged.
                    if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_FRIEND) {
                        UserSession.getInstance().setShareType(1);
                        // The helper receives a fresh capture of shareLayout, with false here and
                        // true for the timeline. Its status 0 is tracked as success and any other
                        // status as failure.
                        new WechatShareHelper(WishForShareActivity.this, new ShareDoneListener() {

                            @Override
                            public void onShareDone(int status) {
                                hideLoadingDialog();
                                if (status == 0) {
                                    Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                                } else {
                                    Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), shareTarget.getName());
                                }
                            }
                        }).share(false, ImageUtils.captureView(shareLayout));
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_TIMELINE) {
                        UserSession.getInstance().setShareType(2);
                        // Same flow as the friend branch, but passes true to share. Analytics
                        // carry the target's display name from the resource array.
                        new WechatShareHelper(WishForShareActivity.this, new ShareDoneListener() {

                            @Override
                            public void onShareDone(int status) {
                                hideLoadingDialog();
                                if (status == 0) {
                                    Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                                } else {
                                    Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), shareTarget.getName());
                                }
                            }
                        }).share(true, ImageUtils.captureView(shareLayout));
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WEIBO) {
                        // The Weibo result comes back later through onResponse or onNewIntent, not
                        // through a listener.
                        UserSession.getInstance().setShareType(3);
                        // The title, avatar, name and QR code are hidden only for the length of
                        // one capture, so the shared image carries just the emoji content. They
                        // are restored straight after the capture, which runs
                        // synchronously on this thread.
                        int titleBackVisibility = shareWishTitleBack.getVisibility();
                        shareWishTitleBack.setVisibility(View.GONE);
                        shareUserHeadImageBack.setVisibility(View.GONE);
                        shareUserNameBack.setVisibility(View.GONE);
                        shareQrCodeBack.setVisibility(View.GONE);
                        shareQrCodeTextTip.setVisibility(View.GONE);
                        Bitmap bitmapsrc = ImageUtils.captureView(emojiOneBitmap);
                        // The title keeps its earlier visibility because it is GONE for type 1
                        // feeds. The other four views are forced back to VISIBLE.
                        shareWishTitleBack.setVisibility(titleBackVisibility);
                        shareUserHeadImageBack.setVisibility(View.VISIBLE);
                        shareUserNameBack.setVisibility(View.VISIBLE);
                        shareQrCodeBack.setVisibility(View.VISIBLE);
                        shareQrCodeTextTip.setVisibility(View.VISIBLE);
                        // The template is picked by ownership before any formatting is applied.
                        String body = LocalizedStrings.getText("WEIBO_SHARE_FEED_MINE_TITLE");
                        if (!isOwnFeed) {
                            body = LocalizedStrings.getText("WEIBO_SHARE_FEED_OTHER_TITLE");
                        }
                        // A non-empty title and a share URL fill the two format slots of the
                        // template. For a type 1 feed the block below keeps that result as it is.
                        if (feed != null && feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim()) && feed.getShareUrl() != null) {
                            body = String.format(body, feed.getTitle(), feed.getShareUrl());
                        }
                        // For type 1: a non-empty title with a null URL is formatted here with a
                        // null URL; an empty title falls back to title2 in the same template; when
                        // both are empty, a separate template takes only the URL. For example,
                        // title empty, title2 "B" and URL u format the template with "B" and u.
                        if (feed.getType() != null && feed.getType().intValue() == 1) { // one emoji
                            if (feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim())) {
                                if (feed.getShareUrl() == null) {
                                    body = String.format(body, feed.getTitle(), feed.getShareUrl());
                                }
                            } else if (feed.getTitle2() != null && !TextUtils.isEmpty(feed.getTitle2().trim())) {
                                body = String.format(body, feed.getTitle2(), feed.getShareUrl());
                            } else {
                                body = String.format(LocalizedStrings.getText("FEED_ONE_EMOJI_NO_TITLE"), feed.getShareUrl());
                            }
                        }
                        // Server content replaces every text built above, whatever the feed type.
                        if (shareInfo != null) {
                            body = shareInfo.getWeiboContent();
                        }
                        // When the helper could not be created, no Weibo share is made.
                        if (weiboShare != null) {
                            weiboShare.shareWithImage(body, bitmapsrc);
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_ZONE) {
                        // QQ Zone builds a title and a summary with the same rules that Weibo uses
                        // for its single body.
                        UserSession.getInstance().setShareType(5);
                        qqSharing = true;
                        String title = LocalizedStrings.getText("QZONE_SHARE_FEED_MINE_TITLE");
                        if (!isOwnFeed) {
                            title = LocalizedStrings.getText("QZONE_SHARE_FEED_OTHER_TITLE");
                        }
                        String summary = LocalizedStrings.getText("QZONE_SHARE_FEED_MINE_DESC");
                        if (!isOwnFeed) {
                            summary = LocalizedStrings.getText("QZONE_SHARE_FEED_OTHER_DESC");
                        }
                        // Both texts are formatted together, so the title and summary always use
                        // the same title value and URL.
                        if (feed != null && feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim()) && feed.getShareUrl() != null) {
                            title = String.format(title, feed.getTitle(), feed.getShareUrl());
                            summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                        }
                        if (feed.getType() != null && feed.getType().intValue() == 1) { // one emoji
                            if (feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim())) {
                                if (feed.getShareUrl() == null) {
                                    title = String.format(title, feed.getTitle(), feed.getShareUrl());
                                    summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                                }
                            } else if (feed.getTitle2() != null && !TextUtils.isEmpty(feed.getTitle2().trim())) {
                                title = String.format(title, feed.getTitle2(), feed.getShareUrl());
                                summary = String.format(summary, feed.getTitle2(), feed.getShareUrl());
                            } else {
                                title = String.format(LocalizedStrings.getText("FEED_ONE_EMOJI_NO_TITLE"), feed.getShareUrl());
                                summary = String.format(LocalizedStrings.getText("FEED_ONE_EMOJI_NO_TITLE"), feed.getShareUrl());
                            }
                        }
                        // The link defaults to the feed's share URL, even when that is null.
                        String targetUrl = feed.getShareUrl();
                        // Server info replaces the title, the summary and the link all together.
                        if (shareInfo != null) {
                            title = shareInfo.getQqZoneTitle();
                            summary = shareInfo.getQqZoneDescription();
                            targetUrl = shareInfo.getUrl();
                        }
                        // Unlike the Weibo branch, no views are hidden before this capture.
                        Bitmap bitmapsrc = ImageUtils.captureView(emojiOneBitmap);
                        // The QQ SDK takes a file path, so the capture is written to a cached
                        // JPEG. The bitmap is recycled straight after, because only the file is
                        // used from then on.
                        String filePath = ImageUtils.saveBitmapToCache(bitmapsrc, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                        if (bitmapsrc != null && !bitmapsrc.isRecycled()) {
                            bitmapsrc.recycle();
                        }
                        if (qqShare == null) {
                            qqShare = new QqShareHelper(WishForShareActivity.this);
                        }
                        // The outcome arrives through qqListener, either directly or via
                        // onActivityResult.
                        qqShare.shareToQzone(qqListener, title, summary, targetUrl, filePath);
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_FRIEND) {
                        // Mirrors the QQ Zone branch with the QQ friend keys and server fields,
                        // and with share type 4.
                        qqSharing = true;
                        UserSession.getInstance().setShareType(4);
                        String title = LocalizedStrings.getText("QQ_SHARE_FEED_MINE_TITLE");
                        if (!isOwnFeed) {
                            title = LocalizedStrings.getText("QQ_SHARE_FEED_OTHER_TITLE");
                        }
                        String summary = LocalizedStrings.getText("QQ_SHARE_FEED_MINE_DESC");
                        if (!isOwnFeed) {
                            summary = LocalizedStrings.getText("QQ_SHARE_FEED_OTHER_DESC");
                        }
                        if (feed != null && feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim()) && feed.getShareUrl() != null) {
                            title = String.format(title, feed.getTitle(), feed.getShareUrl());
                            summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                        }
                        if (feed.getType() != null && feed.getType().intValue() == 1) { // one emoji
                            if (feed.getTitle() != null && !TextUtils.isEmpty(feed.getTitle().trim())) {
                                if (feed.getShareUrl() == null) {
                                    title = String.format(title, feed.getTitle(), feed.getShareUrl());
                                    summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                                }
                            } else if (feed.getTitle2() != null && !TextUtils.isEmpty(feed.getTitle2().trim())) {
                                title = String.format(title, feed.getTitle2(), feed.getShareUrl());
                                summary = String.format(summary, feed.getTitle2(), feed.getShareUrl());
                            } else {
                                title = String.format(LocalizedStrings.getText("FEED_ONE_EMOJI_NO_TITLE"), feed.getShareUrl());
                                summary = String.format(LocalizedStrings.getText("FEED_ONE_EMOJI_NO_TITLE"), feed.getShareUrl());
                            }
                        }
                        String targetUrl = feed.getShareUrl();
                        if (shareInfo != null) {
                            title = shareInfo.getQqFriendTitle();
                            summary = shareInfo.getQqFriendDescription();
                            targetUrl = shareInfo.getUrl();
                        }
                        Bitmap bitmapsrc = ImageUtils.captureView(emojiOneBitmap);
                        String filePath = ImageUtils.saveBitmapToCache(bitmapsrc, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                        if (bitmapsrc != null && !bitmapsrc.isRecycled()) {
                            bitmapsrc.recycle();
                        }
                        if (qqShare == null) {
                            qqShare = new QqShareHelper(WishForShareActivity.this);
                        }
                        // Uses the same listener and cached-file approach as QQ Zone.
                        qqShare.shareToQq(qqListener, title, summary, targetUrl, filePath);

                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.SAVE_IMAGE) {
                        // Saving counts as a successful share in analytics before the save itself
                        // runs.
                        if (feed != null) {
                            Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                        }
                        hideLoadingDialog();
                        saveImageToAlbum();
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.COPY_URL) {
                        // The URL is copied only when a feed exists. The dialog is hidden in
                        // either case.
                        if (feed != null) {
                            Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                            DialogHelper.copyToClipboard(WishForShareActivity.this, "", feed.getShareUrl(), true);
                        }
                        hideLoadingDialog();
                    }
                    // The stamp is taken after the branch has run, so the one-second window starts
                    // when handling ends.
                    lastClickTime = System.currentTimeMillis();
                }
            }
        });

        // Entries are paired by index across names, type codes and icon ids. The loop stops at the
        // shortest array, so 8 names, 8 types and 7 ids give 7 targets.
        List<ShareTarget> shareTargetList = new ArrayList<ShareTarget>();
        Resources res = getResources();
        String[] names = res.getStringArray(R.array.share_target_name);
        int[] types = res.getIntArray(R.array.share_target_type);
        // Resource ids need a TypedArray. An entry that is not a resource reads as 0. The array is
        // recycled as soon as the ids are copied out.
        TypedArray ta = res.obtainTypedArray(R.array.share_target_resource_id);
        int n = ta.length();
        int[] resourceIds = new int[n];
        for (int i = 0; i < n; i++) {
            resourceIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        if (names != null && types != null && resourceIds != null) {
            for (int i = 0; (i < resourceIds.length && i < names.length && i < types.length); i++) {
                int resId = resourceIds[i];
                int type = types[i];
                String name = names[i];
                ShareTarget target = new ShareTarget();
                target.setName(name);
                // The integer code from the resource array is mapped to the enum that the tap
                // handler compares against.
                target.setShareTypeEnum(ShareTypeEnum.getByCode(type));
                target.setResourceId(resId);
                shareTargetList.add(target);
            }
        }
        shareTargetsAdapter.setItems(shareTargetList);
    }

    /**
     * The top bar must be initialised before its buttons are reached.
     */
    private void setupTopBar() {
        mTopBar.init();
        mTopBar.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top bar's save button uses the same save path as the SAVE_IMAGE target,
                // without analytics.
                saveImageToAlbum();
            }
        });
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A feed that has just been created gets a localized success title; other feeds get a
        // fixed title.
        if (fromCreated) {
            mTopBar.setTitle(LocalizedStrings.getText("FEED_CREATE_SUCCESSFULLY_TITLE"));
        } else {
            mTopBar.setTitle("分享微愿");
        }
    }

    /**
     * A null or type 2 feed captures the whole card. Any other type captures emojiOneBitmap, with
     * the avatar, name and QR views hidden only during the capture. The title view is left GONE
     * afterwards.
     */
    private void saveImageToAlbum() {
        Bitmap bitmapsrc = null;
        if (feed.getType() == null || feed.getType().intValue() == 2) {
            bitmapsrc = ImageUtils.captureView(shareLayoutWish);
        } else { // one emoji
            shareWishTitleBack.setVisibility(View.GONE);
            shareUserHeadImageBack.setVisibility(View.GONE);
            shareUserNameBack.setVisibility(View.GONE);
            shareQrCodeBack.setVisibility(View.GONE);
            shareQrCodeTextTip.setVisibility(View.GONE);
            bitmapsrc = ImageUtils.captureView(emojiOneBitmap);
            shareUserHeadImageBack.setVisibility(View.VISIBLE);
            shareUserNameBack.setVisibility(View.VISIBLE);
            shareQrCodeBack.setVisibility(View.VISIBLE);
            shareQrCodeTextTip.setVisibility(View.VISIBLE);
        }
        // The capture is recycled whether or not the file was written. A null file ends the method
        // without a toast or scan.
        File localFile = ImageUtils.saveBitmapAsFile(bitmapsrc, Bitmap.CompressFormat.JPEG);
        if (bitmapsrc != null && !bitmapsrc.isRecycled()) {
            bitmapsrc.recycle();
        }
        if (localFile == null) {
            return;
        }
        showToast(LocalizedStrings.getText("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY"), true);
        // The media scanner broadcast makes the new file appear in the device gallery.
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + localFile.getAbsolutePath())));
    }

    /**
     * Runs only for Weibo error code 0. It tracks success, shows a toast and reports the result to
     * the server.
     */
    private void onWeiboShareDone() {
        hideLoadingDialog();
        if (feed != null) {
            Analytics.trackEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), "微博");
        }
        showToast(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
        ApiClient.reportShareResult();
    }

    /**
     * A user passed in the intent takes precedence. Otherwise the feed's own user is used, if
     * there is one.
     */
    @Override
    protected void readExtras(Bundle bundle) {
        if (hasExtra(ExtraKey.FEED)) {
            feed = (Feed) getExtra(ExtraKey.FEED);
        }
        if (hasExtra("fromCreated")) {
            // The extra is stored as a Boolean and unboxed here.
            fromCreated = (Boolean) getExtra("fromCreated");
        }
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        } else if (feed != null && feed.getUser() != null) {
            user = feed.getUser();
        }
        // The bitmap is shared through the session rather than the intent.
        preparedBitmap = UserSession.getInstance().getPreparedBitmap();
    }

    /**
     * Codes 0, 1 and 2 mean success, cancel and failure. Any other code leaves the loading dialog
     * showing.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0:
                onWeiboShareDone();
                break;
            case 1:
                hideLoadingDialog();
                showToast(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
                break;
            case 2:
                hideLoadingDialog();
                showToast(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                break;
        }
    }

    /**
     * Records content type 3 and the feed uuid in the session, then posts the uuid to the share
     * endpoint. A success parses the data into shareInfo. An error leaves shareInfo null, so taps
     * keep using locally built texts.
     */
    public void requestShareInfo() {
        UserSession.getInstance().setShareContentType(3);
        UserSession.getInstance().setLastSharedFeedUuid(feed.getUuid());
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("feedUuid", feed.getUuid());
        ApiClient.request(this, false, "wish/feed/share", true, requestParams, new ApiClient.ApiCallback() {

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                shareInfo = (Share) JsonUtils.fromJson(responseObject.getData(), Share.class);
                Log.e(TAG, "share:" + shareInfo.toString());
            }

            @Override
            public void errorCallback(String errorMessage) {

            }
        });
    }

    /**
     * Supplies a fixed title to the base activity.
     */
    @Override
    protected String getTitleText() {
        return "分享";
    }

    /**
     * Touches above 450dp are dispatched normally. Below that line, the handler turns the gesture
     * into taps and swipes for the share list and returns true only when the children handled a
     * forwarded event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = false;
        if (ev.getY() < DialogHelper.dpToPx(450.0F)) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    // currentX starts at downX, so an up event with no moves measures from the
                    // same point.
                    currentX = downX;
                    // Only the down event and a near-tap up event reach the children (a longer
                    // move ends as a cancel); move events never do, which keeps the list from
                    // scrolling by itself.
                    handled = super.dispatchTouchEvent(ev);
                    break;
                // Move events are recorded but not dispatched, and false is returned for them.
                case MotionEvent.ACTION_MOVE:
                    currentX = (int) ev.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    currentX = (int) ev.getX();
                    // A positive offset is a leftward swipe. For example, down at 300 and up at
                    // 150 gives 150, which selects item 7, while up at 450 gives -150, which
                    // selects item 0.
                    int offsetX = downX - currentX;
                    Log.e("offsetX", "" + offsetX);
                    // A movement under 10px counts as a tap, and the up event is forwarded so the
                    // item click fires.
                    if (Math.abs(offsetX) < 10) {
                        currentX = 0;
                        downX = 0;
                        handled = super.dispatchTouchEvent(ev);
                        break;
                    }
                    // Offsets between 10 and 100 in either direction change no selection, but the
                    // gesture is still cancelled below.
                    if (offsetX > 100) {
                        shareList.setSelection(7);
                    }
                    if (offsetX < -100) {
                        shareList.setSelection(0);
                    }
                    // Turning the up into a cancel lets the children that saw the down event
                    // reset, without a click reaching them.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    currentX = 0;
                    downX = 0;
                    break;
            }
        }

        return handled;
    }

    /**
     * Clears the QQ in-progress flag and hands the returned data to the Tencent SDK with
     * qqListener, which then runs complete, cancel or error. The base class is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqShare != null && qqSharing) {
            qqSharing = false;
        }
        if (qqShare != null && qqShare.tencent != null) {
            Tencent.handleResultData(data, qqListener);
        }
    }

    /**
     * Builds the screen in stages: bind views, register for events, set up the top bar and list,
     * create the Weibo helper, fill the card from the prepared bitmap or the feed, then place
     * labels, set the watermark and request share info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup stops when the activity is already finishing after super.onCreate.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_wish_for_share);
        // Binding must come before setup, because every later step uses the bound fields.
        ButterKnife.bind(this);
        // Registration lets onEvent update the page dots. onDestroy undoes it.
        EventBus.getInstance().register(this);
        setupTopBar();
        setupShareList();
        // Any Throwable from the constructor leaves weiboShare null instead of failing the screen.
        try {
            weiboShare = new WeiboShareHelper(this);
        } catch (Exception ex) {
            weiboShare = null;
            ex.printStackTrace();
        } catch (Throwable t) {
            weiboShare = null;
            t.printStackTrace();
        }
        // When the activity is recreated, a pending Weibo response in the launching intent is
        // handled.
        if (savedInstanceState != null && weiboShare != null) {
            weiboShare.shareHandler.handleWeiboResponse(getIntent(), this);
        }
        shareQrCodeTextTip.setText(LocalizedStrings.getText("SHARE_QRCODE_TIP"));
        // A prepared bitmap fills both single-image views, and the overlay titles are hidden so
        // that only the bitmap shows.
        if (preparedBitmap != null) {
            shareImageWish.setVisibility(View.VISIBLE);
            shareImageWishBack.setVisibility(View.VISIBLE);
            layoutNotLocalSaved.setVisibility(View.GONE);
            layoutNotShareSaved.setVisibility(View.GONE);
            shareImageWish.setImageBitmap(preparedBitmap);
            shareImageWishBack.setImageBitmap(preparedBitmap);
            shareOneFeedBottomTitle.setVisibility(View.INVISIBLE);
            shareOneFeedTopTitle.setVisibility(View.INVISIBLE);
            shareOneFeedTopTitleBack.setVisibility(View.INVISIBLE);
            shareOneFeedBottomTitleBack.setVisibility(View.INVISIBLE);
        } else if (feed.getType() != null) {

            if (feed.getType() == 1) {
                layoutNotLocalSaved.setVisibility(View.GONE);
                shareImageWish.setVisibility(View.VISIBLE);
                shareImageWishBack.setVisibility(View.VISIBLE);
                layoutNotShareSaved.setVisibility(View.GONE);
                shareOneFeedBottomTitle.setVisibility(View.VISIBLE);
                shareOneFeedTopTitle.setVisibility(View.VISIBLE);
                shareOneFeedTopTitleBack.setVisibility(View.VISIBLE);
                shareOneFeedBottomTitleBack.setVisibility(View.VISIBLE);
                // The left image URL also serves as the single image. Its arrival sets
                // singleImageReady and fills both copies.
                Glide.with(this)
                        .load(feed.getLeftImageUrl())
                        .asBitmap()
                        .placeholder(R.drawable.place_holder_wish_common_one)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                onBitmapLoaded(bitmap,anim);
                            }
                            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                shareImageWishBack.setImageBitmap(bitmap);
                                shareImageWish.setImageBitmap(bitmap);
                                singleImageReady = true;
                            }
                        });
                // Each title is written only when it is not null, so an absent one keeps the
                // layout's text.
                if (feed.getTitle() != null) {
                    shareOneFeedTopTitle.setText(feed.getTitle());
                    shareOneFeedTopTitleBack.setText(feed.getTitle());
                }
                if (feed.getTitle2() != null) {
                    shareOneFeedBottomTitle.setText(feed.getTitle2());
                    shareOneFeedBottomTitleBack.setText(feed.getTitle2());
                }
            } else {
                shareOneFeedBottomTitle.setVisibility(View.INVISIBLE);
                shareOneFeedTopTitle.setVisibility(View.INVISIBLE);
                shareOneFeedTopTitleBack.setVisibility(View.INVISIBLE);
                shareOneFeedBottomTitleBack.setVisibility(View.INVISIBLE);
                shareImageWish.setVisibility(View.GONE);
                shareImageWishBack.setVisibility(View.GONE);
                layoutNotLocalSaved.setVisibility(View.VISIBLE);
                layoutNotShareSaved.setVisibility(View.VISIBLE);
                // The left and right images load independently, and each sets its own ready flag
                // when it arrives.
                Glide.with(this)
                        .load(feed.getLeftImageUrl())
                        .asBitmap()
                        .placeholder(R.drawable.place_holder_wish_common_left)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                onBitmapLoaded(bitmap,anim);
                            }
                            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                leftImageReady = true;
                                shareWishImageLeft.setImageBitmap(bitmap);
                                shareWishImageLeftBack.setImageBitmap(bitmap);
                            }
                        });
                Glide.with(this)
                        .load(feed.getRightImageUrl())
                        .asBitmap()
                        .placeholder(R.drawable.place_holder_wish_common_right)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                onBitmapLoaded(bitmap,anim);
                            }
                            public void onBitmapLoaded(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                rightImageReady = true;
                                shareWishImageRight.setImageBitmap(bitmap);
                                shareWishImageRightBack.setImageBitmap(bitmap);
                            }
                        });
            }
        }
        if (user != null) {
            shareUserNameBack.setText(user.getName());
        }
        if (feed != null && feed.getTitle() != null) {
            shareWishTitleBack.setText(feed.getTitle());
        }
        // The QR code is drawn at 450 by 450 pixels. If creation fails, the view keeps its
        // previous image.
        if (feed != null && !TextUtils.isEmpty(feed.getShareUrl())) {
            Bitmap ret = QrCodeUtil.createQrCode(feed.getShareUrl(), 450, 450);
            if (ret != null) {
                shareQrCodeBack.setImageBitmap(ret);
            }
        }
        // This second type switch controls the title and emoji-text views. Types other than 1 and
        // 2 leave them as laid out.
        if (feed != null && feed.getType() != null) {
            if (feed.getType().intValue() == 2) {
                shareWishTitleBack.setVisibility(View.VISIBLE);
                shareWishTitle.setText(feed.getTitle());
                shareWishTitle.setVisibility(View.VISIBLE);
                shareOneEmoji.setVisibility(View.INVISIBLE);
                layoutWishEmoji.setVisibility(View.GONE);
            } else if (feed.getType().intValue() == 1) {
                layoutWishEmoji.setVisibility(View.VISIBLE);
                shareWishTitleBack.setVisibility(View.GONE);
                shareWishTitle.setVisibility(View.GONE);
                shareOneEmoji.setVisibility(View.VISIBLE);
                shareLeftEmoji.setText(feed.getLeftTitle());
                shareRightEmoji.setText(feed.getRightTitle());
                textLeftEmoji.setText(feed.getLeftTitle());
                textRightEmoji.setText(feed.getRightTitle());
            }
        }
        // Avatars load through a circular transform, with the source cached on disk and the memory
        // cache skipped.
        if (user != null && !TextUtils.isEmpty(user.getHeadImageUrl())) {
            Glide.with(this).load(user.getHeadImageUrl()).transform(new AvatarTransform(this)).diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true).into(shareUserHeadImageBack);
        } else {
            shareUserHeadImageBack.setImageResource(R.drawable.icon_wish_profile_logo);
        }
        if (user != null && user.getName() != null) {
            textCurrentName.setText("@" + user.getName());
        }
        shareUserHeadImageBack.setImageResource(R.drawable.icon_wish_profile_logo);

        // Ownership is judged from the supplied user when there is one. Otherwise it comes from
        // the feed's user, and it stays false when neither exists.
        if (user != null) {
            if (user.isSameUser(UserSession.getInstance().getCurrentUser())) {
                isOwnFeed = true;
            }
        } else if (feed != null && feed.getUser() != null) {
            isOwnFeed = (feed.getUser().isSameUser(UserSession.getInstance().getCurrentUser()));
        }
        runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (feed != null) {
                    final List<Label> labels = feed.getLabels();
                    if (labels != null && !labels.isEmpty()) {
                        for (int i = 0; i < labels.size(); i++) {
                            Label label = labels.get(i);
                            // Labels without a stored x position get a default position from their
                            // index before they are placed.
                            if (label.getxPercent() == null) {
                                label.initPosition(i);
                            }
                            LabelView labelView = new LabelView(WishForShareActivity.this);
                            labelView.setLabel(label);
                            // The left position uses the layout width. The top position uses the
                            // layout height and the number of labels.
                            labelView.addTo(wishLayout, label.getLeft(wishLayout.getWidth()), label.getTop(wishLayout.getHeight(), labels.size()));
                        }
                    }
                }
            }
        });
        // The session supplies the watermark resource, and a dedicated "nothing" resource hides
        // both watermark views.
        int waterMarkId = UserSession.getInstance().getWaterMarkingResId();
        if (waterMarkId != R.drawable.icon_water_marking_nothing) {
            waterMarkingShare.setVisibility(View.VISIBLE);
            waterMarkingShare.setImageResource(waterMarkId);
            currentWaterMarking.setVisibility(View.VISIBLE);
            currentWaterMarking.setImageResource(waterMarkId);
        } else {
            waterMarkingShare.setVisibility(View.GONE);
            currentWaterMarking.setVisibility(View.GONE);
        }
        // The request goes out last, once the card is filled.
        requestShareInfo();
    }

    /**
     * Releases the prepared bitmap and clears it from the session, so the next share screen does
     * not reuse it. The reset share flag then lets start open a new screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (preparedBitmap != null && !preparedBitmap.isRecycled()) {
            preparedBitmap.recycle();
        }
        EventBus.getInstance().unregister(this);
        UserSession.getInstance().setPreparedBitmap(null);
        UserSession.getInstance().setShareInProgress(false);
    }

    /**
     * Position 1 or 2 highlights the matching dot and greys the other. Other positions change
     * nothing.
     */
    @Override
    public void onEvent(SharePointChangeEvent event) {
        int currentPoint = event.getPosition();
        if (currentPoint == 1) {
            sharePoint1.setImageResource(R.drawable.share_white_point);
            sharePoint2.setImageResource(R.drawable.share_gray_point);
        } else if (currentPoint == 2) {
            sharePoint2.setImageResource(R.drawable.share_white_point);
            sharePoint1.setImageResource(R.drawable.share_gray_point);
        }
    }

    /**
     * Weibo results delivered to the running activity arrive here and go to onResponse through the
     * helper.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboShare != null) {
            weiboShare.shareHandler.handleWeiboResponse(intent, this);
        }
    }

    /**
     * Each exit from the page is tracked, pairing with onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageExit(this);
    }

    /**
     * The page type records whether the feed was just created.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (fromCreated) {
            Analytics.trackPageEnter(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_CREATED_FEED);
        } else {
            Analytics.trackPageEnter(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_FEED);
        }
    }
}
