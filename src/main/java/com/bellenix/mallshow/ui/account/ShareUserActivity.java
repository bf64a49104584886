/*
 * Shows a user's name, round avatar and a QR code of their share URL. The viewer can share that
 * card to WeChat friends or timeline, Weibo, QQ or Qzone, save it to the gallery, or copy the URL.
 * readUserArgs picks the user from the intent extra or from the session. onCreate does nothing
 * further if the activity is already finishing, which is the state readUserArgs leaves when no
 * user is found. Otherwise onCreate builds the screen and decides isOwnProfile, which every click
 * and callback reads to choose between the "mine" and "other" statistics events. Results come back
 * through a ShareCallback for WeChat, qqShareListener for QQ and Qzone, and onResponse for Weibo.
 */
package com.bellenix.mallshow.ui.account;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.ShareTarget;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.ShareTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.share.ShareCallback;
import com.bellenix.mallshow.share.qq.QQShareHelper;
import com.bellenix.mallshow.share.wechat.WeChatShareHelper;
import com.bellenix.mallshow.share.weibo.WeiboShareHelper;
import com.bellenix.mallshow.util.BitmapUtils;
import com.bellenix.mallshow.util.LocalizedStrings;
import com.bellenix.mallshow.util.QrCodeUtils;
import com.bellenix.mallshow.util.SessionManager;
import com.bellenix.mallshow.util.SystemUtils;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.share.ShareTargetsAdapter;
import com.bellenix.mallshow.widgets.CircleTransformation;
import com.bellenix.mallshow.widgets.HorizontalListView;
import com.bellenix.mallshow.widgets.SelectableRoundedImageView;
import com.bellenix.mallshow.widgets.TopBarShareUser;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUserActivity extends BaseActivity implements IWeiboHandler.Response {

    @Bind(R.id.share_user_top_bar)
    TopBarShareUser mTopBar;
    @Bind(R.id.user_head_image)
    SelectableRoundedImageView userHeadImage;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.text_qr_code_tip)
    TextView textQrCodeTip;
    @Bind(R.id.image_qrcode)
    ImageView imageQrcode;
    @Bind(R.id.share_layout)
    LinearLayout shareLayout;
    @Bind(R.id.share_list)
    HorizontalListView shareList;

    /**
     * The profile being shown. It is set in readUserArgs and read by every share branch and
     * callback.
     */
    private User user;
    /**
     * True only when user is the session's current user. It is computed in onCreate, after the
     * listeners are attached; they read it only when clicked, so they see the computed value.
     */
    private boolean isOwnProfile = false;

    private ShareTargetsAdapter shareTargetsAdapter;

    /**
     * Null when building WeiboShareHelper threw in onCreate. Every Weibo path checks it before
     * use.
     */
    private WeiboShareHelper weiboHandler;

    /**
     * Shared by both the QQ friend and Qzone shares. Cancel and error log the failed event, and
     * completion logs the success event. Only completion and error show a toast.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            if (user != null) {
                if (isOwnProfile) {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, user.getUuid(), "");
                } else {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, user.getUuid(), "");
                }
            }
        }

        @Override
        public void onComplete(Object response) {
            if (user != null) {
                if (isOwnProfile) {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, user.getUuid(), "");
                } else {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, user.getUuid(), "");
                }
            }
            // Toasts the text form of whatever response object the QQ SDK passes back.
            showToast(response.toString());
        }

        @Override
        public void onError(UiError e) {
            if (user != null) {
                if (isOwnProfile) {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, user.getUuid(), "");
                } else {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, user.getUuid(), "");
                }
            }
            showToast(e.errorMessage);
        }
    };

    /**
     * Opens the screen for the given user and logs a show event. The event is the "mine" variant
     * when the user matches the session's current user. It is logged right after startActivity,
     * before the new screen exists. A null user is still placed in the extras, but then no event
     * is logged.
     */
    public static void start(Activity activity, User user) {
        Intent intent = new Intent();
        intent.setClass(activity, ShareUserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.USER.getKey(), user);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        if (user != null) {
            if (user.isSameUser(SessionManager.getInstance().getCurrentUser())) {
                DataStatistics.recordEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_MINE_PROFILE, user.getUuid());
            } else {
                DataStatistics.recordEvent(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SHARE_PROFILE, user.getUuid());
            }
        }
    }

    private void showShareSuccessTip() {
        showToast(LocalizedStrings.get("SHARE_SUCCESSFUL_TIP"));
    }

    /**
     * The top bar's save button repeats the SAVE_IMAGE target's first steps. It logs the own-QR
     * save event only for the own profile, then writes the card to the gallery.
     */
    private void initTopBar() {
        mTopBar.setupButtons();
        mTopBar.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnProfile) {
                    DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SAVE_MY_QRCODE);
                }
                shareQrCodeImage();
            }
        });
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTopBar.setTitle("");
    }

    /**
     * Sets up the share strip. The click listener dispatches on the tapped target's ShareTypeEnum,
     * and the list itself is built at the end of this method from three parallel resource arrays.
     */
    private void initShareTargets() {
        shareTargetsAdapter = new ShareTargetsAdapter(this);
        shareList.setAdapter(shareTargetsAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's list, which holds the targets built below in
                // resource-array order.
                final ShareTarget shareTarget = (ShareTarget) shareTargetsAdapter.getItem(i);
                // WECHAT_FRIEND and WECHAT_TIMELINE differ only in the boolean passed to share:
                // false here, true for the timeline branch.
                if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_FRIEND) {
                    // A result of 0 counts as success and logs the success event silently. Any
                    // other value logs the failure event and shows the failure toast.
                    WeChatShareHelper wechatMomentHandler = new WeChatShareHelper(ShareUserActivity.this, new ShareCallback() {
                        @Override
                        public void onResult(int result) {
                            if (result == 0) {
                                if (user != null) {
                                    if (isOwnProfile) {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                                    } else {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                                    }
                                }
                            } else {
                                if (user != null) {
                                    if (isOwnProfile) {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, user.getUuid(), shareTarget.getName());
                                    } else {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, user.getUuid(), shareTarget.getName());
                                    }
                                }
                                showToast(LocalizedStrings.get("SHARE_FAILED_TIP"));
                            }
                        }
                    });
                    // The card is captured from shareLayout at tap time, so it reflects the avatar
                    // and QR code as currently drawn.
                    wechatMomentHandler.share(false, BitmapUtils.captureView(shareLayout));
                    // The attempt event is logged as soon as share is called, independent of the
                    // result that later reaches the callback.
                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_TIMELINE) {
                    WeChatShareHelper wechatMomentHandler = new WeChatShareHelper(ShareUserActivity.this, new ShareCallback() {
                        @Override
                        public void onResult(int result) {
                            if (result == 0) {
                                if (user != null) {
                                    if (isOwnProfile) {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                                    } else {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                                    }
                                }
                            } else {
                                if (user != null) {
                                    if (isOwnProfile) {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_FAILED, user.getUuid(), shareTarget.getName());
                                    } else {
                                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_FAILED, user.getUuid(), shareTarget.getName());
                                    }
                                }
                                showToast(LocalizedStrings.get("SHARE_FAILED_TIP"));
                            }
                        }
                    });
                    wechatMomentHandler.share(true, BitmapUtils.captureView(shareLayout));
                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WEIBO) {
                    // The "mine" template is formatted with only the share URL, and the "other"
                    // template with the name and then the URL. The outcome arrives later through
                    // onResponse, not through a callback here.
                    Bitmap bitmap = BitmapUtils.captureView(shareLayout);

                    String text;
                    String template =  LocalizedStrings.get("WEIBO_SHARE_USER_MINE_TITLE");
                    if (isOwnProfile) {
                        text = String.format(template, user.getShareUrl());
                    } else {
                        template = LocalizedStrings.get("WEIBO_SHARE_USER_OTHER_TITLE");
                        text = String.format(template, user.getName(), user.getShareUrl());
                    }
                    // If the helper failed to build, the tap only logs the attempt below.
                    if (weiboHandler != null) {
                        weiboHandler.share(text, bitmap);
                    }

                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_ZONE) {
                    // Qzone builds a title and a description from paired templates, using the same
                    // argument order as Weibo, and links to the share URL.
                    String title;
                    String targetUrl = user.getShareUrl();
                    String text;
                    String titleTemplate;
                    String contentTemplate;
                    titleTemplate = LocalizedStrings.get("QZONE_SHARE_USER_MINE_TITLE");
                    contentTemplate = LocalizedStrings.get("QZONE_SHARE_USER_MINE_DESC");
                    if (isOwnProfile) {
                        title = String.format(titleTemplate, user.getShareUrl());
                        text = String.format(contentTemplate, user.getShareUrl());
                    } else {
                        titleTemplate = LocalizedStrings.get("QZONE_SHARE_USER_OTHER_TITLE");
                        contentTemplate = LocalizedStrings.get("QZONE_SHARE_USER_OTHER_DESC");
                        title = String.format(titleTemplate, user.getName(), user.getShareUrl());
                        text = String.format(contentTemplate, user.getName(), user.getShareUrl());
                    }
                    // The capture is written to a compressed JPEG file because the QQ helper takes
                    // an image path. The bitmap is recycled once the file exists, so it must not
                    // be drawn or reused after this point.
                    Bitmap bitmap = BitmapUtils.captureView(shareLayout);
                    File file = BitmapUtils.saveCompressedBitmap(bitmap, 20, Bitmap.CompressFormat.JPEG);
                    String qzoneImagePath = file.getAbsolutePath();
                    bitmap.recycle();
                    QQShareHelper qqShareHandler = new QQShareHelper(ShareUserActivity.this);
                    // The outcome is reported through qqShareListener, which logs success or
                    // failure and shows a toast.
                    qqShareHandler.shareToQzone(qqShareListener, title, text, targetUrl, qzoneImagePath);

                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_FRIEND) {
                    // Same steps as Qzone, but with the QQ templates and shareToQQ.
                    String title;
                    String targetUrl = user.getShareUrl();
                    String text;
                    String titleTemplate;
                    String contentTemplate;
                    titleTemplate = LocalizedStrings.get("QQ_SHARE_USER_MINE_TITLE");
                    contentTemplate = LocalizedStrings.get("QQ_SHARE_USER_MINE_DESC");
                    if (isOwnProfile) {
                        title = String.format(titleTemplate, user.getShareUrl());
                        text = String.format(contentTemplate, user.getShareUrl());
                    } else {
                        titleTemplate = LocalizedStrings.get("QQ_SHARE_USER_OTHER_TITLE");
                        contentTemplate = LocalizedStrings.get("QQ_SHARE_USER_OTHER_DESC");
                        title = String.format(titleTemplate, user.getName(), user.getShareUrl());
                        text = String.format(contentTemplate, user.getName(), user.getShareUrl());
                    }

                    Bitmap bitmap = BitmapUtils.captureView(shareLayout);
                    File file = BitmapUtils.saveCompressedBitmap(bitmap, 20, Bitmap.CompressFormat.JPEG);
                    String qzoneImagePath = file.getAbsolutePath();
                    bitmap.recycle();
                    QQShareHelper qqShareHandler = new QQShareHelper(ShareUserActivity.this);
                    qqShareHandler.shareToQQ(qqShareListener, title, text, targetUrl, qzoneImagePath);

                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.SAVE_IMAGE) {
                    if (isOwnProfile) {
                        DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SAVE_MY_QRCODE);
                    }
                    shareQrCodeImage();
                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    } if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                        }
                    }
                } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.COPY_URL) {
                    if (user != null) {
                        SystemUtils.copyToClipboard(ShareUserActivity.this, "", user.getShareUrl(), true);
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE, user.getUuid(), shareTarget.getName());
                        }
                    }
                    if (user != null) {
                        if (isOwnProfile) {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_MINE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                        } else {
                            DataStatistics.recordEvent(ShareUserActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHARE_PROFILE_SUCCESSFULLY, user.getUuid(), shareTarget.getName());
                        }
                    }
                }
            }
        });

        // Targets come from three resource arrays read in parallel: names, integer type codes and
        // icon resource ids. The loop stops at the shortest array, so with 6 names, 6 types and 5
        // icons only 5 targets are built.
        List<ShareTarget> shareTargets = new ArrayList<>();
        Resources resources = getResources();
        String[] names = resources.getStringArray(R.array.share_target_name);
        int[] types = resources.getIntArray(R.array.share_target_type);
        // Icon ids are read through a TypedArray, where getResourceId returns 0 for an entry that
        // is not a reference. The array is recycled as soon as the ids are copied out.
        TypedArray typedArray = resources.obtainTypedArray(R.array.share_target_resource_id);
        int n = typedArray.length();
        int[] resourceID = new int[n];
        for (int i = 0; i < n; i++) {
            resourceID[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        if (names != null && types != null && resourceID != null) {
            for (int i = 0; i < resourceID.length && i < names.length && i < types.length; i++) {
                int icon = resourceID[i];
                int type = types[i];
                String name = names[i];
                ShareTarget shareTarget = new ShareTarget();
                shareTarget.setName(name);
                // The click listener compares this converted type against each enum value in turn,
                // so a target whose type matches none of them does nothing when tapped.
                shareTarget.setShareTypeEnum(ShareTypeEnum.getByCode(type));
                shareTarget.setResourceId(icon);
                shareTargets.add(shareTarget);
            }
        }
        shareTargetsAdapter.setShareTargets(shareTargets);
    }

    /**
     * Captures the card, saves it as a JPEG and recycles the bitmap. It then toasts the saved path
     * and registers the file with the gallery under its absolute path and file name.
     */
    private void shareQrCodeImage() {
        Bitmap shareImage = BitmapUtils.captureView(shareLayout);
        File file = BitmapUtils.saveBitmap(shareImage, Bitmap.CompressFormat.JPEG);
        shareImage.recycle();
        showToast(file.getPath() + "");
        SystemUtils.addImageToGallery(this, file, file.getAbsolutePath(), file.getName());
    }

    /**
     * An explicit USER extra wins over the session user. If neither yields a user, the activity
     * finishes, and onCreate then skips all setup through its isFinishing check.
     */
    @Override
    protected void readUserArgs(Bundle savedInstanceState) {//read user
        if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        } else {
            user = SessionManager.getInstance().getCurrentUser();
        }
        if (user == null) {
            showToast("");
            finish();
        }
    }

    /**
     * Maps Weibo result codes to toasts: 0 shows the success tip, 1 the canceled tip and 2 the
     * failed tip. Any other code shows nothing. Unlike the other targets, no statistics events are
     * logged here.
     */
    @Override
    public void onResponse(BaseResponse response) {
        switch (response.errCode) {
            case 0:
                showShareSuccessTip();
                break;
            case 1:
                showToast(LocalizedStrings.get("SHARE_CANCELED_TIP"));
                break;
            case 2:
                showToast(LocalizedStrings.get("SHARE_FAILED_TIP"));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs only if readUserArgs did not already finish the activity. ButterKnife.bind
        // must follow setContentView so the view lookups find the inflated views.
        if (!isFinishing()) {

            setContentView(R.layout.activity_share_user);
            ButterKnife.bind(this);
            initTopBar();
            initShareTargets();
            // Throwable is caught as well as Exception, so an Error such as a missing SDK class
            // also disables Weibo sharing instead of ending the screen.
            try {
                weiboHandler = new WeiboShareHelper(this);
            } catch (Exception e) {
                weiboHandler = null;
                e.printStackTrace();
            } catch (Throwable te) {
                weiboHandler = null;
                te.printStackTrace();
            }
            // On recreation, the launching intent is handed to the Weibo API so that a share
            // result it carries reaches onResponse. Results that arrive while running come through
            // onNewIntent.
            if (savedInstanceState != null) {
                if (weiboHandler != null) {
                    weiboHandler.weiboShareApi.handleWeiboResponse(getIntent(), this);
                }
            }
            textQrCodeTip.setText(LocalizedStrings.get("QRCODE_SCANNING_TIP"));

            // The profile counts as one's own only when a user exists and matches the session's
            // current user. Otherwise it is treated as another's profile.
            if (user != null && user.isSameUser(SessionManager.getInstance().getCurrentUser())) {
                isOwnProfile = true;
            } else {
                isOwnProfile = false;
            }

            if (user != null) {
                userName.setText(user.getName());
                // The avatar is loaded through Glide as a bitmap cut into a circle. It is cached
                // on disk as source data and skipped in memory, with a placeholder while loading.
                // An empty URL shows the default logo instead.
                if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
                    Glide.with(getApplicationContext())
                            .load(user.getHeadImageUrl()).asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).skipMemoryCache(true)
                            .transform(new CircleTransformation(getApplicationContext()))
                            .placeholder(R.drawable.place_holder_wish_profile_logo)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(userHeadImage);
                } else {
                    userHeadImage.setImageResource(R.drawable.icon_wish_profile_logo);
                }
                // The QR code encodes the share URL and is requested at 450 by 450. It is part of
                // shareLayout, so every captured card contains it.
                Bitmap qrCode = QrCodeUtils.createQrCode(user.getShareUrl(), 450, 450);
                imageQrcode.setImageBitmap(qrCode);
            }
        }
    }

    /**
     * Weibo delivers share results as a new intent to this activity. Passing that intent on routes
     * the result to onResponse.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (weiboHandler != null) {
            weiboHandler.weiboShareApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page record that onResume started, so each visible period forms one start and
        // end pair.
        DataStatistics.recordPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page type follows isOwnProfile, which onCreate has set before the first onResume.
        if (isOwnProfile) {
            DataStatistics.recordPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_MINE_PROFILE);
        } else {
            DataStatistics.recordPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_OTHER_PROFILE);
        }
    }
}
