/*
 * Shows a user's share card and lets the viewer share it to social targets, copy the link or save
 * the card as an image. The card holds the avatar, the name, a badge shown when the user is
 * verified, and a QR code built from the user's share URL. onCreate binds the views, builds the
 * top bar and the horizontal target list, creates the Weibo helper and requests server-supplied
 * share texts. A click on a target captures shareLayout as a bitmap and hands it to the matching
 * helper. Results come back through uiListener, onActivityResult, onNewIntent/onResponse and the
 * WeChat ShareDoneListener, and each logs success or failure events keyed by isMine and the user's
 * uuid.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.domain.ShareTarget;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.ShareTypeEnum;
import com.bellenix.user.domain.User;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.SharePointChangeEvent;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.wechat.WechatShareHelper;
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
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.SelectableRoundedImageView;
import com.bellatia.wish.widgets.TopBarShareUser;
import com.sina.weibo.sdk.api.share.BaseResponse;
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
 * 分享空间主页相关操作注释
 * {@link ExtraKey#USER} 将要显示的用户信息
 * 1. String DATA_STA_EVENT_TYPE_SHOW_SHARE_PROFILE This is used when other user's share profile page is shown to current user
 * 1) Properties: a. user uuid, it is user's uuid who the profile belongs to
 * <p/>
 * 2. String DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY This is used when other user's profile share successfully
 * 1) Properties: a. user uuid, it is user's uuid who the profile belongs to
 * b. share target, to who the profile is shared
 * <p/>
 * 3. String DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED This is used when other user's profile share failed
 * 1) Properties: a. user uuid, it is user's uuid who the profile belongs to
 * b. share target, to who the profile is shared
 * <p/>
 * 4. When user clicks back button on screen bottom, there is no new user defined event. There is a screen leave event defined in Analytics class when the screen is not visible to the user anymore.
 * <p/>
 * 5. String DATA_STA_EVENT_TYPE_SHOW_SHARE_MINE_PROFILE This is used when current user's share profile page is shown
 * 1) Properties: a. user uuid, it is current user's uuid
 * <p/>
 * 6. String DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY This is used when current user's profile share successfully
 * 1) Properties: a. user uuid, it is current user's uuid who the profile belongs to
 * b. share target, to who the profile is shared
 * <p/>
 * 7. String DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED This is used when current user's profile share failed
 * 1) Properties: a. user uuid, it is current user's uuid who the profile belongs to
 * b. share target, to who the profile is shared
 * <p/>
 * 8. When current user clicks back button on screen bottom, there is no new user defined event. There is a screen leave event defined in Analytics class when the screen is not visible to the user anymore.
 * <p/>
 * 9. String DATA_STA_EVENT_TYPE_SAVE_MY_QRCODE This is used when current user saves qr code to local albums
 */
public class ShareUserActivity extends BaseActivity implements SharePointChangeEventInterface, IWeiboHandler.Response {
    /**
     * The user whose card is shown: the USER extra when present, else the session user (see
     * readExtras). Share texts, QR content and every analytics event read from it.
     */
    private User currentUser;
    @Bind(com.bellatia.wish.R.id.share_user_top_bar)
    TopBarShareUser mTopBar;
    private ShareTargetsAdapter shareAdapter;
    /**
     * Time of the last accepted share click, in milliseconds. Clicks within 1000 ms of it are
     * ignored.
     */
    private long lastShareTime = 0l;
    private WeiboShareHelper weiboShare;
    private QqShareHelper qqShare;
    /**
     * True only when the shown user is the session user. It is set in onCreate and picks between
     * the MINE and OTHER event and page types.
     */
    private boolean isMine = false;
    /**
     * X positions of the current gesture, used only for touches in the lower area. Both are reset
     * to 0 when the gesture ends.
     */
    private int downTouchX, currentTouchX;
    /**
     * Share texts and URL returned by loadShareInfo. While it is null, the share branches fall
     * back to localized templates built from currentUser.
     */
    private Share shareInfo;
    /**
     * Set to true when a QQ or Qzone share starts, and cleared in onActivityResult once a result
     * arrives.
     */
    private boolean isSharing = false;


    /**
     * Callback for both QQ share calls and for Tencent.handleResultData. A cancel is logged as a
     * failure event, like an error. Only onComplete shows the success tip, and only onError shows
     * the SDK's error message.
     */
    IUiListener uiListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (currentUser != null) {
                if (isMine) {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, currentUser.getUuid(), "QQ");
                } else {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, currentUser.getUuid(), "QQ");
                }
            }
        }

        @Override
        public void onComplete(Object arg0) {

            if (currentUser != null) {
                if (isMine) {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), "QQ");
                } else {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), "QQ");
                }
            }

            showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
            // Cancels every pending ApiClient request after a successful QQ share. This includes a
            // still-running loadShareInfo call, whose result is then never stored.
            ApiClient.cancelAll();
        }

        @Override
        public void onError(UiError arg0) {
            if (currentUser != null) {
                if (isMine) {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, currentUser.getUuid(), "QQ");
                } else {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, currentUser.getUuid(), "QQ");
                }
            }
            // The tip text comes straight from the SDK's UiError, not from LocalizedStrings.
            showTip(arg0.errorMessage, false);
        }
    };


    /**
     * Starts the screen with the user passed as a serializable extra. A null user is still passed,
     * and readExtras then falls back to the session user.
     */
    public static void start(Activity activity, User user) {
        Intent intent = new Intent();
        intent.setClass(activity, ShareUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getName(), user);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // The show event is logged by the caller right after startActivity, so it fires even if
        // the new screen finishes at once. No event is logged for a null user.
        if (user != null) {
            if (user.isSameUser(UserSession.getInstance().getCurrentUser())) {
                Analytics.trackEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_MINE_PROFILE, user.getUuid());
            } else {
                Analytics.trackEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_PROFILE, user.getUuid());
            }
        }
    }


    private void showSuccessTip() {
        showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound mTopBar. The right button saves
     * the card image (logging the save event only for your own card), and the back button acts
     * like the system back key.
     */
    private void setupTopBar() {
        mTopBar.init();
        mTopBar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMine) {
                    Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SAVE_MY_QRCODE);
                }

                saveQrcodeToAlbum();
            }
        });
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTopBar.setTitle("我的二维码");
    }

    /**
     * Builds the share-target list from resource arrays and wires its click handler. Every branch
     * reads shareLayout at click time, so it relies on views already bound.
     */
    private void setupShareList() {
        shareAdapter = new ShareTargetsAdapter(this);
        shareList.setAdapter(shareAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Each adapter item is the ShareTarget built below from the resource arrays.
                final ShareTarget shareTarget = (ShareTarget) shareAdapter.getItem(position);
                // Clicks within 1000 ms of the last accepted one do nothing. For example, a tap at
                // t=5000 after one at t=4500 gives 500, which is not above 1000, so it is dropped.
                if (System.currentTimeMillis() - lastShareTime > 1000) {
                    if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_FRIEND) {
                        // Each branch stores its own share-source code in UserSession before
                        // sharing; the codes used are 1, 2, 3, 5 and 4.
                        UserSession.getInstance().setShareSource(1);
                        new WechatShareHelper(ShareUserActivity.this, new ShareDoneListener() {
                            @Override
                            public void onShareDone(int shareStatus) {
                                // Status 0 counts as success. Any other status logs the failure
                                // event and shows the failed tip; success shows no tip here.
                                if (shareStatus == 0) {
                                    if (currentUser != null) {
                                        if (isMine) {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                                        } else {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                                        }
                                    }
                                } else {
                                    if (currentUser != null) {
                                        if (isMine) {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, currentUser.getUuid(), shareTarget.getName());
                                        } else {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, currentUser.getUuid(), shareTarget.getName());
                                        }
                                    }
                                    showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                                }
                            }
                        }).share(false, ImageUtils.captureView(shareLayout));
                        // This attempt event is logged right after share() is called, independent
                        // of the later success or failure event from the listener.
                        if (currentUser != null) {
                            // Like the other branches, this one logs the MINE or OTHER
                            // event according to isMine.
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_TIMELINE) {
                        // Same as the friend branch except that share(true, ...) is passed, which
                        // is the only difference in the call.
                        UserSession.getInstance().setShareSource(2);
                        new WechatShareHelper(ShareUserActivity.this, new ShareDoneListener() {
                            @Override
                            public void onShareDone(int shareStatus) {
                                if (shareStatus == 0) {
                                    if (currentUser != null) {
                                        if (isMine) {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                                        } else {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                                        }
                                    }
                                } else {
                                    if (currentUser != null) {
                                        if (isMine) {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, currentUser.getUuid(), shareTarget.getName());
                                        } else {
                                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, currentUser.getUuid(), shareTarget.getName());
                                        }
                                    }
                                    showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                                }
                            }
                        }).share(true, ImageUtils.captureView(shareLayout));
                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WEIBO) {
                        UserSession.getInstance().setShareSource(3);
                        Bitmap bp = ImageUtils.captureView(shareLayout);
                        String desc = LocalizedStrings.getText("WEIBO_SHARE_USER_MINE_TITLE");
                        // The Weibo text is formatted from localized templates: the mine template
                        // takes only the share URL, and the other-user template takes the name and
                        // then the URL. currentUser is dereferenced here without the null check
                        // used below.
                        String weiboContent = isMine ? String.format(desc, currentUser.getShareUrl()) : String.format(LocalizedStrings.getText("WEIBO_SHARE_USER_OTHER_TITLE"), currentUser.getName(), currentUser.getShareUrl());
                        // Server text from loadShareInfo replaces the local template once it has
                        // loaded.
                        if (shareInfo != null) {
                            weiboContent = shareInfo.getWeiboContent();
                        }
                        // weiboShare is null when its constructor threw in onCreate. The share is
                        // then skipped, but the attempt event below is still logged.
                        if (weiboShare != null) {
                            weiboShare.share(weiboContent, bp);
                        }
                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_ZONE) {
                        UserSession.getInstance().setShareSource(5);
                        // Marks a QQ flow as in progress; onActivityResult clears it.
                        isSharing = true;
                        String desc = LocalizedStrings.getText("QZONE_SHARE_USER_MINE_TITLE");
                        String descwhole = LocalizedStrings.getText("QZONE_SHARE_USER_MINE_DESC");
                        // Title and summary use separate MINE and OTHER templates. When shareInfo
                        // has loaded, they and the target URL are replaced by its Qzone fields.
                        String title = isMine ? String.format(desc, currentUser.getShareUrl()) : String.format(LocalizedStrings.getText("QZONE_SHARE_USER_OTHER_TITLE"), currentUser.getName(), currentUser.getShareUrl());
                        String summary = isMine ? String.format(descwhole, currentUser.getShareUrl()) : String.format(LocalizedStrings.getText("QZONE_SHARE_USER_OTHER_DESC"), currentUser.getName(), currentUser.getShareUrl());
                        String targetUrl = currentUser.getShareUrl();
                        if (shareInfo != null) {
                            title = shareInfo.getQqZoneTitle();
                            summary = shareInfo.getQqZoneDescription();
                            targetUrl = shareInfo.getUrl();
                        }
                        // The QQ helper takes a file path, not a bitmap. The capture is compressed
                        // to a JPEG file and then recycled, so bp must not be used after this
                        // point.
                        Bitmap bp = ImageUtils.captureView(shareLayout);
                        String bpPath = ImageUtils.compressBitmap(bp, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                        bp.recycle();
                        // One QqShareHelper is created on first use and reused for later QQ and
                        // Qzone shares.
                        if (qqShare == null) {
                            qqShare = new QqShareHelper(ShareUserActivity.this);
                        }
                        // Results come back through uiListener, either directly or through
                        // Tencent.handleResultData in onActivityResult.
                        qqShare.shareToQzone(uiListener, title, summary, targetUrl, bpPath);
                        if (currentUser != null) {
                            if (isMine) {
                                // In both QQ branches, the MINE and OTHER events match
                                // the other branches.
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_FRIEND) {
                        UserSession.getInstance().setShareSource(4);
                        isSharing = true;
                        String desc = LocalizedStrings.getText("QQ_SHARE_USER_MINE_TITLE");
                        String descwhole = LocalizedStrings.getText("QQ_SHARE_USER_MINE_DESC");
                        // Same as the Qzone branch, but with the QQ_* templates, the QQ friend
                        // fields of shareInfo, and shareToQq.
                        String title = isMine ? String.format(desc, currentUser.getShareUrl()) : String.format(LocalizedStrings.getText("QQ_SHARE_USER_OTHER_TITLE"), currentUser.getName(), currentUser.getShareUrl());
                        String summary = isMine ? String.format(descwhole, currentUser.getShareUrl()) : String.format(LocalizedStrings.getText("QQ_SHARE_USER_OTHER_DESC"), currentUser.getName(), currentUser.getShareUrl());
                        String targetUrl = currentUser.getShareUrl();
                        if (shareInfo != null) {
                            title = shareInfo.getQqFriendTitle();
                            summary = shareInfo.getQqFriendDescription();
                            targetUrl = shareInfo.getUrl();
                        }
                        Bitmap bp = ImageUtils.captureView(shareLayout);
                        String bpPath = ImageUtils.compressBitmap(bp, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();
                        bp.recycle();
                        if (qqShare == null) {
                            qqShare = new QqShareHelper(ShareUserActivity.this);
                        }
                        qqShare.shareToQq(uiListener, title, summary, targetUrl, bpPath);
                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.SAVE_IMAGE) {
                        // Saving logs the save event (for your own card only), then the attempt
                        // event, then a success event. The success event is logged even when
                        // saveQrcodeToAlbum returned early because the file was not written.
                        if (isMine) {
                            Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SAVE_MY_QRCODE);
                        }

                        saveQrcodeToAlbum();
                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }

                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.COPY_URL) {
                        if (currentUser != null) {
                            // Opens a copy dialog with an empty first text argument and the share
                            // URL. Here the attempt event is only logged inside the null check,
                            // together with the dialog.
                            DialogHelper.showCopyDialog(ShareUserActivity.this, "", currentUser.getShareUrl(), true);
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                        if (currentUser != null) {
                            if (isMine) {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                            } else {
                                Analytics.trackEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, currentUser.getUuid(), shareTarget.getName());
                            }
                        }
                    }
                    // Updated after any click that passed the time check, including a target type
                    // that matched no branch.
                    lastShareTime = System.currentTimeMillis();
                }
            }
        });
        // The three arrays are read in parallel: entry i of the names, types and icon ids makes up
        // target i.
        List<ShareTarget> shareTargetList = new ArrayList<>();
        Resources res = getResources();
        String[] nameList = res.getStringArray(com.bellatia.wish.R.array.share_target_name);
        int[] typeList = res.getIntArray(com.bellatia.wish.R.array.share_target_type);
        TypedArray idArray = res.obtainTypedArray(com.bellatia.wish.R.array.share_target_resource_id);
        // The TypedArray is copied into a plain int array so it can be recycled right away.
        // getResourceId returns 0 for an entry that is not a resource.
        int imAge = idArray.length();
        int[] imageList = new int[imAge];
        for (int i = 0; i < imAge; i++) {
            imageList[i] = idArray.getResourceId(i, 0);
        }
        idArray.recycle();
        if (nameList != null && typeList != null && imageList != null) {
            // The loop stops at the shortest of the three arrays. With 8 names, 8 types and 7
            // icons, for example, only 7 targets are built.
            for (int index = 0; index < imageList.length && index < nameList.length && index < typeList.length; index++) {
                int resourceId = imageList[index];
                int share_type = typeList[index];
                String name = nameList[index];
                ShareTarget target = new ShareTarget();
                target.setName(name);
                // The integer code is mapped through ShareTypeEnum.getByCode. A code that maps to
                // no branch of the click handler still gets a list item.
                target.setShareTypeEnum(ShareTypeEnum.getByCode(share_type));
                target.setResourceId(resourceId);
                shareTargetList.add(target);
            }
        }
        // The adapter receives the finished list once. The click listener reads items back by
        // position from the same adapter.
        shareAdapter.setItems(shareTargetList);
    }


    /**
     * Captures the visible share card, saves it as a JPEG, and asks the media scanner to index it
     * so it appears in the gallery. When the file can't be written, no tip is shown and nothing is
     * scanned.
     */
    private void saveQrcodeToAlbum() {

        Bitmap bp = ImageUtils.captureView(shareLayout);
        File file = ImageUtils.saveBitmap(bp, Bitmap.CompressFormat.JPEG);
        // The bitmap is recycled after saving, so a new capture is taken on each save.
        bp.recycle();
        if (file == null) {
            return;
        }
        showTip(LocalizedStrings.getText("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY"), true);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }


    @Override
    protected void readExtras(Bundle savedInstanceState) {
        // Runs before the views are set up. When currentUser is still null, the screen shows a tip
        // and finishes, which onCreate checks through isFinishing.
        if (hasExtra(ExtraKey.USER)) {
            currentUser = (User) getExtra(ExtraKey.USER);
        } else {
            currentUser = UserSession.getInstance().getCurrentUser();
        }

        if (currentUser == null) {
            showTip("没找到用户~", false);
            finish();
        }
    }

    /**
     * Weibo result handler, reached through handleWeiboResponse in onCreate or onNewIntent. Codes
     * other than 0, 1 and 2 are ignored.
     */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // 0: success, 1: canceled, 2: failed
        switch (baseResp.errCode) {
            case 0:
                showSuccessTip();
                break;
            case 1:
                showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
                break;
            case 2:
                showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server for share texts for currentUser and first records the share stage (2) and
     * the shared user's uuid in UserSession. currentUser must be non-null here.
     */
    public void loadShareInfo() {
        UserSession.getInstance().setShareStage(2);
        UserSession.getInstance().setSharedUserUuid(currentUser.getUuid());
        Map<String, Object> params = new HashMap<>();
        params.put("userUuid", currentUser.getUuid());
        // Until this request succeeds, shares use the local templates. Errors are ignored, so the
        // templates stay in use for the rest of the screen.
        ApiClient.sendRequest(this, false, "wish/user/share", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject response) {
                // The parsed Share object replaces texts and URLs in the Weibo, Qzone and QQ
                // branches from now on.
                shareInfo = (Share) JsonUtils.fromJson(response.getData(), Share.class);
                Log.e("ShareUserActivity", "share:" + shareInfo.toString());
            }

            @Override
            public void errorCallback(String errorInfo) {

            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns whether super consumed the event; handled stays false for moves and cancelled
        // swipes in the lower area.
        boolean handled = false;
        // Touches above 450 dp are passed through normally. Below that line, the event is passed
        // on only on ACTION_DOWN and when a tap moves less than 10 px; a longer move ends as a
        // cancel.
        if (ev.getY() < DialogHelper.dpToPx(450)) {
            handled = super.dispatchTouchEvent(ev);
        } else {
            // below the top area, horizontal swipes page the share list
            switch (ev.getAction()) {

                // The down event is always passed on, so a list item can still see the start of a
                // tap.
                case MotionEvent.ACTION_DOWN:
                    downTouchX = (int) ev.getX();
                    currentTouchX = downTouchX;
                    handled = super.dispatchTouchEvent(ev);
                    break;
                // The travel is taken as down minus up, so a swipe to the left is positive. For
                // example, down at 300 and up at 150 gives 150, which is above 100 and selects
                // item 7. Down at 150 and up at 300 gives -150, which selects item 0.
                case MotionEvent.ACTION_UP:
                    currentTouchX = (int) ev.getX();
                    int offsetX = downTouchX - currentTouchX;
                    Log.e("offsetX", "" + offsetX);
                    // A travel under 10 px counts as a tap: the up event is passed through
                    // unchanged, so the item click fires.
                    if (Math.abs(offsetX) < 10) {
                        currentTouchX = 0;
                        downTouchX = 0;
                        handled = super.dispatchTouchEvent(ev);
                        break;
                    }

                    // A travel from 10 to 100 px changes no selection but is still cancelled
                    // below.
                    if (offsetX > 100) {
                        shareList.setSelection(7);
                    }
                    if (offsetX < -100) {
                        shareList.setSelection(0);
                    }
                    // The up event is turned into a cancel before it is passed on, so a swipe
                    // never triggers an item click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(ev);
                    currentTouchX = 0;
                    downTouchX = 0;
                    break;
                // Move events in the lower area are only recorded and never reach the views.
                case MotionEvent.ACTION_MOVE:
                    currentTouchX = (int) ev.getX();
                    break;
                default:
                    break;
            }
        }
        return handled;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // isSharing is cleared only when a QQ helper exists. The result data goes to the Tencent
        // SDK on every call, whatever the request code.
        if (qqShare != null && isSharing) {
            isSharing = false;
        }
        Tencent.handleResultData(data, uiListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If finish has already been called, for example by readExtras when no user was found,
        // setup stops here.
        if (isFinishing()) {
            return;
        }
        setContentView(com.bellatia.wish.R.layout.activity_share_user);
        // Fills every @Bind field through the generated binder; all the view use below depends on
        // it.
        ButterKnife.bind(this);

        // Registers for SharePointChangeEvent; onDestroy unregisters it.
        EventBus.getInstance().register(this);
        setupTopBar();
        setupShareList();
        // A failure in the Weibo helper's constructor, including an Error, leaves weiboShare null.
        // The Weibo branch and the response handlers then skip it.
        try {
            weiboShare = new WeiboShareHelper(this);
        } catch (Exception e) {
            weiboShare = null;
            e.printStackTrace();
        } catch (Throwable throwable) {
            weiboShare = null;
            throwable.printStackTrace();
        }

        // When the activity is recreated, the launching intent is checked for a pending Weibo
        // response.
        if (savedInstanceState != null && weiboShare != null) {
            weiboShare.shareApi.handleWeiboResponse(getIntent(), this);
        }

        textQrCodeTip.setText(LocalizedStrings.getText("QRCODE_SCANNING_TIP"));


        // isMine must be set before onResume and the first click, because both read it.
        if (currentUser != null && currentUser.isSameUser(UserSession.getInstance().getCurrentUser())) {
            isMine = true;
        }
        if (currentUser != null) {
            userName.setText(currentUser.getName());
            if (!TextUtils.isEmpty(currentUser.getHeadImageUrl())) {

                // The avatar is loaded as a bitmap with AvatarTransform, cached on disk from the
                // source and never from memory. The same bitmap goes into both the header image
                // and the small image over the QR code. Users without a URL get the default icon
                // instead.
                Glide.with(getApplicationContext())
                        .load(currentUser.getHeadImageUrl())
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true)
                        .transform(new AvatarTransform(getApplicationContext()))
                        .placeholder(com.bellatia.wish.R.drawable.place_holder_wish_profile_logo).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {

                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                userHeadImage.setImageBitmap(resource);
                                userHeadImageQrcode.setImageBitmap(resource);
                            }

                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                showBitmap(resource, glideAnimation);
                            }
                        });
            } else {
                userHeadImage.setImageResource(com.bellatia.wish.R.drawable.icon_wish_profile_logo);
                userHeadImageQrcode.setImageResource(com.bellatia.wish.R.drawable.icon_wish_profile_logo);
            }
            // The QR code encodes the share URL into a 790 by 790 bitmap.
            Bitmap qrCode = QrCodeUtil.createQrCode(currentUser.getShareUrl(), 790, 790);
            imageQrcode.setImageBitmap(qrCode);
            // getVerified() can be null, and null counts as not verified.
            if (currentUser.getVerified() != null && currentUser.getVerified()) {
                userHeadSinged.setVisibility(View.VISIBLE);
            } else {
                userHeadSinged.setVisibility(View.GONE);
            }
        }
        // Requested last, after the views are filled, so the card is shown before the share texts
        // arrive.
        loadShareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus after the activity's own teardown in super.onDestroy.
        EventBus.getInstance().unregister(this);
    }


    @Override
    public void onEvent(SharePointChangeEvent event) {
        // Position 1 or 2 makes that dot white and the other grey; any other position leaves both
        // dots as they are.
        int position = event.getPosition();
        if (position == 1) {
            sharePoint1.setImageResource(com.bellatia.wish.R.drawable.share_white_point);
            sharePoint2.setImageResource(com.bellatia.wish.R.drawable.share_gray_point);
        } else if (position == 2) {
            sharePoint2.setImageResource(com.bellatia.wish.R.drawable.share_white_point);
            sharePoint1.setImageResource(com.bellatia.wish.R.drawable.share_gray_point);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A Weibo share that returns to this running activity delivers its result here and then to
        // onResponse.
        if (weiboShare != null) {
            weiboShare.shareApi.handleWeiboResponse(intent, this);
        }

    }

    @Bind(com.bellatia.wish.R.id.user_head_image)
    SelectableRoundedImageView userHeadImage;

    @Bind(com.bellatia.wish.R.id.user_name)
    TextView userName;

    @Bind(com.bellatia.wish.R.id.text_qr_code_tip)
    TextView textQrCodeTip;

    @Bind(com.bellatia.wish.R.id.image_qrcode)
    ImageView imageQrcode;

    @Bind(com.bellatia.wish.R.id.share_layout)
    LinearLayout shareLayout;

    @Bind(com.bellatia.wish.R.id.share_list)
    HorizontalListView shareList;

    @Bind(com.bellatia.wish.R.id.share_point1)
    ImageView sharePoint1;

    @Bind(com.bellatia.wish.R.id.share_point2)
    ImageView sharePoint2;

    @Bind(com.bellatia.wish.R.id.user_head_singed)
    ImageView userHeadSinged;

    @Bind(com.bellatia.wish.R.id.user_head_image_qrcode)
    SelectableRoundedImageView userHeadImageQrcode;

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page measurement that onResume started.
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page type follows isMine, which onCreate has already set before the first onResume.
        if (isMine) {
            Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_MINE_PROFILE);
        } else {
            Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_OTHER_PROFILE);
        }
    }
}
