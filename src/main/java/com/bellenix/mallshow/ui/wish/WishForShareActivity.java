/*
 * Shows a wish feed as a card that can be shared, and sends snapshots of that card to share
 * targets. start packs the feed, user and a created flag into the intent, and readIntentExtras
 * unpacks them and takes the wish bitmap held by SessionManager. onCreate fills two card layouts
 * with that bitmap, the title, the user name, the avatar and a QR code of the share URL, then
 * places the feed's labels once layout sizes are known. Tapping a share target captures
 * shareLayout or shareLayoutWish as a bitmap, routes it to the chosen service, the gallery or the
 * clipboard, and logs share events. Weibo results come back through onResponse and QQ results
 * through shareListener, while onDestroy recycles the session bitmap and clears it.
 */
package com.bellenix.mallshow.ui.wish;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.Label;
import com.bellenix.domain.ShareTarget;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.ShareTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.share.ShareCallback;
import com.bellenix.mallshow.share.qq.QqShareHelper;
import com.bellenix.mallshow.share.wechat.WechatShareHelper;
import com.bellenix.mallshow.share.weibo.WeiboShareHandler;
import com.bellenix.mallshow.utils.BitmapUtils;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.LocalizedStrings;
import com.bellenix.mallshow.utils.QrCodeGenerator;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.share.ShareTargetsAdapter;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.HorizontalListView;
import com.bellenix.mallshow.widgets.LabelView;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.SquareLayout;
import com.bellenix.mallshow.widgets.TopBarShareWish;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WishForShareActivity extends BaseActivity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {
    public static final String TAG = WishForShareActivity.class.getSimpleName();

    /**
     * Set only in readIntentExtras and stays null when the intent carries no FEED extra; several
     * branches below check for that.
     */
    private Feed feed;
    /**
     * Taken from the USER extra, or from the feed's own user when that extra is absent; drives the
     * name and avatar on the card.
     */
    private User user;

    /**
     * Set in onCreate by comparing the card's user with the session's current user; chooses the
     * MINE or OTHER wording of every share text.
     */
    private boolean isOwnFeed = false;
    /**
     * Read from the "fromCreated" extra; picks the top bar title and the page type reported in
     * onResume.
     */
    private boolean isFromCreated = false;

    @Bind(R.id.share_wish_top_bar)
    TopBarShareWish mTopBar;

    @Bind(R.id.share_wish_title_back)
    TextView shareWishTitleBack;
    @Bind(R.id.share_image_wish_back)
    ImageView shareImageWishBack;
    @Bind(R.id.share_layout_wish)
    SquareLayout shareLayoutWish;
    @Bind(R.id.share_user_head_image_back)
    SelectableRoundedImageView shareUserHeadImageBack;
    @Bind(R.id.share_user_name_back)
    TextView shareUserNameBack;
    @Bind(R.id.share_qr_code_text_tip)
    TextView shareQrCodeTextTip;
    @Bind(R.id.share_qr_code_back)
    ImageView shareQrCodeBack;
    @Bind(R.id.share_layout)
    RelativeLayout shareLayout;
    @Bind(R.id.share_wish_title)
    TextView shareWishTitle;
    @Bind(R.id.share_image_wish)
    ImageView shareImageWish;
    @Bind(R.id.wish_layout)
    SquareLayout wishLayout;

    @Bind(R.id.share_list)
    HorizontalListView shareList;

    /**
     * Shown in both image views, then recycled in onDestroy, after which the session reference is
     * cleared.
     */
    private Bitmap cachedWishBitmap;

    private ShareTargetsAdapter shareTargetsAdapter;

    /**
     * Same as the four-argument start with the created flag set to false.
     */
    public static void start(Activity activity, Feed feed, User user) {
        start(activity, feed, user, false);
    }

    /**
     * The "fromCreated" key is a literal that must match the one read in readIntentExtras; feed
     * and user go in under ExtraKey keys.
     */
    public static void start(Activity activity, Feed feed, User user, boolean isFromCreate) {
        Intent intent = new Intent();
        intent.setClass(activity, WishForShareActivity.class);
        intent.putExtra(ExtraKey.FEED.getKey(), feed);
        intent.putExtra(ExtraKey.USER.getKey(), user);
        intent.putExtra("fromCreated", isFromCreate);
        activity.startActivity(intent);
    }

    /**
     * Sets up the adapter and tap handling first, then fills the adapter from three parallel
     * resource arrays.
     */
    private void initShareTargets() {
        shareTargetsAdapter = new ShareTargetsAdapter(this);
        shareList.setAdapter(shareTargetsAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap logs a share event for the feed before dispatching on the target type.
                final ShareTarget shareTarget = (ShareTarget) shareTargetsAdapter.getItem(position);

                DataStatistics.logEvent(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED, feed.getUuid());
                // Both WeChat branches capture shareLayout, while every other branch captures
                // shareLayoutWish; the friend and timeline branches differ only in the first
                // argument to shareImage.
                if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_FRIEND) {
                    WechatShareHelper wechatShareHelper = new WechatShareHelper(WishForShareActivity.this, new ShareCallback() {
                        @Override
                        public void onResult(int code) {
                            // A result code of 0 counts as success and any other code as failure,
                            // each labelled with the target's name.
                            if (code == 0) {
                                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                            } else {
                                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), shareTarget.getName());
                            }
                        }
                    });
                    wechatShareHelper.shareImage(false, BitmapUtils.captureView(shareLayout));
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_TIMELINE) {
                    WechatShareHelper wechatShareHelper = new WechatShareHelper(WishForShareActivity.this, new ShareCallback() {
                        @Override
                        public void onResult(int code) {
                            if (code == 0) {
                                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                            } else {
                                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), shareTarget.getName());
                            }
                        }
                    });
                    wechatShareHelper.shareImage(true, BitmapUtils.captureView(shareLayout));
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WEIBO) {
                    Bitmap shareBitmap = BitmapUtils.captureView(shareLayoutWish);
                    // 初始化微博的分享消息
                    String message = LocalizedStrings.get("WEIBO_SHARE_FEED_MINE_TITLE");
                    // Picks the own-feed or other-feed template, and fills it with title and share
                    // URL only when the feed and both values are present; otherwise the template
                    // is used as it is.
                    if (!isOwnFeed) {
                        message = LocalizedStrings.get("WEIBO_SHARE_FEED_OTHER_TITLE");
                    }
                    if (feed != null && feed.getTitle() != null && feed.getShareUrl() != null) {
                        message = String.format(message, feed.getTitle(), feed.getShareUrl());
                    }

                    // weiboShareHelper is null when its construction failed in onCreate, in which
                    // case the tap only logs the event.
                    if (weiboShareHelper != null) {
                        weiboShareHelper.shareToWeibo(message, shareBitmap);
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_ZONE) {
                    // Title and summary come as a pair for own and other feeds, and both are
                    // filled with the same title and URL when those are present.
                    String title = LocalizedStrings.get("QZONE_SHARE_FEED_MINE_TITLE");
                    String summary = LocalizedStrings.get("QZONE_SHARE_FEED_MINE_DESC");
                    if (!isOwnFeed) {
                        title = LocalizedStrings.get("QZONE_SHARE_FEED_OTHER_TITLE");
                        summary = LocalizedStrings.get("QZONE_SHARE_FEED_OTHER_DESC");
                    }
                    if (feed.getTitle() != null && feed.getShareUrl() != null) {
                        title = String.format(title, feed.getTitle(), feed.getShareUrl());
                        summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                    }
                    String webUrl = feed.getShareUrl();
                    Bitmap shareBitmap = BitmapUtils.captureView(shareLayoutWish);
                    // The capture is written out as a JPEG file and only its absolute path is
                    // passed on, which is why the bitmap can be recycled right after.
                    String imageUrl = BitmapUtils.compressToFile(shareBitmap, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                    shareBitmap.recycle();
                    // The outcome arrives asynchronously in shareListener rather than in this
                    // handler.
                    new QqShareHelper(WishForShareActivity.this).shareToQzone(shareListener, title, summary, webUrl, imageUrl);
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_FRIEND) {
                    // Same steps as the Qzone branch, using the QQ strings and shareToQq.
                    String title = LocalizedStrings.get("QQ_SHARE_FEED_MINE_TITLE");
                    String summary = LocalizedStrings.get("QQ_SHARE_FEED_MINE_DESC");
                    if (!isOwnFeed) {
                        title = LocalizedStrings.get("QQ_SHARE_FEED_OTHER_TITLE");
                        summary = LocalizedStrings.get("QQ_SHARE_FEED_OTHER_DESC");
                    }
                    if (feed.getTitle() != null && feed.getShareUrl() != null) {
                        title = String.format(title, feed.getTitle(), feed.getShareUrl());
                        summary = String.format(summary, feed.getTitle(), feed.getShareUrl());
                    }
                    String webUrl = feed.getShareUrl();

                    Bitmap shareBitmap = BitmapUtils.captureView(shareLayoutWish);
                    String imageUrl = BitmapUtils.compressToFile(shareBitmap, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                    shareBitmap.recycle();
                    new QqShareHelper(WishForShareActivity.this).shareToQq(shareListener, title, summary, webUrl, imageUrl);
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.SAVE_IMAGE) {
                    // Success is logged before the image is saved, whatever the save does.
                    if (feed != null) {
                        DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                    }
                    saveWishImage();
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.COPY_URL) {
                    // Copying happens only when a feed exists; without one the tap just logs the
                    // initial event.
                    if (feed != null) {
                        DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), shareTarget.getName());
                        DialogUtils.copyText(WishForShareActivity.this, "", feed.getShareUrl(), true);
                    }
                }
            }
        });

        List<ShareTarget> shareTargets = new ArrayList<>();
        Resources resources = getResources();
        String[] targetNames = resources.getStringArray(R.array.share_target_name);
        int[] targetTypes = resources.getIntArray(R.array.share_target_type);
        TypedArray targetIcons = resources.obtainTypedArray(R.array.share_target_resource_id);
        // Icons are read through a TypedArray because resource ids need getResourceId; an entry
        // that is not a resource yields 0.
        int len = targetIcons.length();
        int[] targetIconsId = new int[len];
        for (int i = 0; i < len; ++i) {
            targetIconsId[i] = targetIcons.getResourceId(i, 0);
        }
        // Releases the TypedArray once its ids have been copied into targetIconsId.
        targetIcons.recycle();

        if (targetNames != null && targetTypes != null && targetIconsId != null) {
            // The loop stops at the shortest of the three arrays, so for example 6 icons, 7 names
            // and 6 types give 6 targets and the extra name is dropped.
            for (int i = 0; i < targetIconsId.length && i < targetNames.length && i < targetTypes.length; i++) {
                int resId = targetIconsId[i];
                int type = targetTypes[i];
                String name = targetNames[i];

                ShareTarget shareTarget = new ShareTarget();
                shareTarget.setName(name);
                // The int code becomes the enum that the tap handler above compares against.
                shareTarget.setShareTypeEnum(ShareTypeEnum.getByCode(type));
                shareTarget.setResourceId(resId);
                shareTargets.add(shareTarget);
            }
        }
        shareTargetsAdapter.setShareTargets(shareTargets);
    }

    /**
     * Uses isFromCreated, so it must run after readIntentExtras has set that flag.
     */
    private void initTopBar() {
        mTopBar.showShareMode();
        // The top bar's save button and the SAVE_IMAGE target both end in saveWishImage.
        mTopBar.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWishImage();
            }
        });
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (isFromCreated) {
            mTopBar.setTitle(LocalizedStrings.get("FEED_CREATE_SUCCESSFULLY_TITLE"));
        } else {
            mTopBar.setTitle("");
        }
    }

    /**
     * Captures shareLayoutWish, writes it as a JPEG, recycles the bitmap, shows the file path in a
     * toast and hands the file to the gallery dialog.
     */
    private void saveWishImage() {
        Bitmap shareBitmap = BitmapUtils.captureView(shareLayoutWish);
        File file = BitmapUtils.saveToFile(shareBitmap, Bitmap.CompressFormat.JPEG);
        shareBitmap.recycle();
        showToast("" + file.getPath());
        DialogUtils.saveImageToGallery(WishForShareActivity.this, file, file.getAbsolutePath(), file.getName());
    }

    /**
     * Called from onResponse when Weibo reports code 0.
     */
    private void showShareSuccessTip() {
        showToast(LocalizedStrings.get("SHARE_SUCCESSFUL_TIP"));
    }

    /**
     * Stays null when the WeiboShareHandler constructor throws; every use below checks for that.
     */
    private WeiboShareHandler weiboShareHelper;
    /**
     * Receives results from both QQ and Qzone shares; the log label is empty because the target is
     * not known here.
     */
    IUiListener shareListener = new IUiListener() {
        @Override
        public void onCancel() {
            showToast(LocalizedStrings.get("SHARE_CANCELED_TIP"));
        }

        @Override
        public void onComplete(Object arg0) {
            showToast(LocalizedStrings.get("SHARE_SUCCESSFUL_TIP"));
            if (feed != null) {
                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_SUCCESSFULLY, feed.getUuid(), "");
            }
        }

        @Override
        public void onError(UiError arg0) {
            if (feed != null) {
                DataStatistics.logEventWithLabel(WishForShareActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_FEED_FAILED, feed.getUuid(), "");
            }
            showToast(LocalizedStrings.get("SHARE_FAILED_TIP"));
        }
    };

    @Override
    protected void readIntentExtras(Bundle intentValues) {
        if (hasExtra(ExtraKey.FEED)) {
            feed = (Feed) getExtra(ExtraKey.FEED);
        }
        if (hasExtraNamed("fromCreated")) {
            // The extra is cast to Boolean and unboxed into the primitive field.
            isFromCreated = (Boolean) getExtraNamed("fromCreated");
        }
        // An explicit USER extra wins over the feed's user; if neither exists, user stays null and
        // the card shows no name.
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        } else {
            if (feed != null && feed.getUser() != null) {
                user = feed.getUser();
            }
        }

        // read wish bitmap from session manager
        cachedWishBitmap = SessionManager.getInstance().getWishBitmap();
    }

    /**
     * Codes other than 0, 1 and 2 show nothing.
     */
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        switch (baseResponse.errCode) {
            case 0: // share succeeded
                showShareSuccessTip();
                break;

            case 1: // share canceled
                showToast(LocalizedStrings.get("SHARE_CANCELED_TIP"));
                break;

            case 2: // share failed
                showToast(LocalizedStrings.get("SHARE_FAILED_TIP"));
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity was already finished during super.onCreate, no layout is set up.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_wish_for_share);
        // Views must be bound here before initTopBar and initShareTargets touch mTopBar and
        // shareList.
        ButterKnife.bind(this);

        initTopBar();
        initShareTargets();

        // Catching Throwable as well means errors that are not Exceptions, such as a LinkageError,
        // also just leave the helper null.
        try {
            weiboShareHelper = new WeiboShareHandler(this);
        } catch (Exception e) {
            weiboShareHelper = null;
            e.printStackTrace();
        } catch (Throwable throwable) {
            weiboShareHelper = null;
            throwable.printStackTrace();
        }

        // On recreation the launching intent is passed to the Weibo API so a result it carries is
        // handled.
        if (savedInstanceState != null && weiboShareHelper != null) {
            weiboShareHelper.weiboShareApi.handleWeiboResponse(getIntent(), this);
        }

        // 初始化控件
        shareQrCodeTextTip.setText(LocalizedStrings.get("SHARE_QRCODE_TIP"));
        // The same session bitmap goes into both the back card and the front card image.
        if (cachedWishBitmap != null) {
            shareImageWishBack.setImageBitmap(cachedWishBitmap);
        }
        if (user != null) {
            shareUserNameBack.setText(user.getName());
        }
        if (feed != null) {
            shareWishTitleBack.setText(feed.getTitle());
        }
        // 加载二维码
        if (feed != null && !TextUtils.isEmpty(feed.getShareUrl())) {
            // The QR code is drawn at 450 by 450; a null result leaves the image view as it was.
            Bitmap bitmap = QrCodeGenerator.createQrCode(feed.getShareUrl(), 450, 450);
            if (bitmap != null) {
                shareQrCodeBack.setImageBitmap(bitmap);
            }
        }
        if (cachedWishBitmap != null) {
            shareImageWish.setImageBitmap(cachedWishBitmap);
        }
        if (feed != null) {
            shareWishTitle.setText(feed.getTitle());
        }
        // 加载用户头像
        if (user != null && !TextUtils.isEmpty(user.getHeadImageUrl())) {
            // Loads the avatar through Glide with a circle transform, caching the source on disk
            // and skipping the memory cache.
            Glide.with(this).load(user.getHeadImageUrl())
                    .transform(new CircleTransformation(this))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .skipMemoryCache(true)
                    .into(shareUserHeadImageBack);
        } else {
            shareUserHeadImageBack.setImageResource(R.drawable.icon_wish_profile_logo);
        }
        shareUserHeadImageBack.setImageResource(R.drawable.icon_wish_profile_logo);

        // Computed after the tap handlers are set, which works because they read isOwnFeed only
        // when a target is tapped.
        if (user != null) {
            if (user.isSameUser(SessionManager.getInstance().getCurrentUser())) {
                isOwnFeed = true;
            }
        } else if (feed != null && feed.getUser() != null) {
            isOwnFeed = feed.getUser().isSameUser(SessionManager.getInstance().getCurrentUser());
        }

        // Label placement waits for layout, because wishLayout's width and height are still zero
        // before it is measured and label positions are derived from them.
        runAfterLayout(new Runnable() {
            @Override
            public void run() {
                if (feed == null) {
                    return;
                }
                List<Label> labels = feed.getLabels();
                if (labels == null || labels.isEmpty()) {
                    return;
                }
                for (int i = 0; i < labels.size(); i++) {
                    Label label = labels.get(i);
                    // A label with no stored x position gets one from initPosition, given its
                    // index in the list.
                    if (label.getxPercent() == null) { // 如果位置为空
                        label.initPosition(i);
                    }
                    LabelView labelView = new LabelView(WishForShareActivity.this);
                    labelView.setLabel(label);
                    // getLeft and getTop receive wishLayout's measured width and height to turn
                    // the label's stored position into coordinates.
                    labelView.addToLayout(wishLayout, label.getLeft(wishLayout.getWidth()), label.getTop(wishLayout.getHeight()));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmap came from SessionManager, and clearing the session reference afterwards stops
        // anything from handing out the recycled bitmap.
        if (cachedWishBitmap != null) {
            cachedWishBitmap.recycle();
        }
        SessionManager.getInstance().setWishBitmap(null);
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        if (weiboShareHelper != null) {
            // Weibo returns its share result as a new intent to this activity, which is passed to
            // the API so onResponse is called.
            weiboShareHelper.weiboShareApi.handleWeiboResponse(newIntent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume.
        DataStatistics.logPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page type reported depends on whether the feed was just created.
        if (isFromCreated) {
            DataStatistics.logPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_CREATED_FEED);
        } else {
            DataStatistics.logPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_FEED);
        }
    }

}
