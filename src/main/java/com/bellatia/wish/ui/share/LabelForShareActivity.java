/*
 * Shows a label card with its logo, name and description, and lets the user send the label to a
 * chat or social target, save the card as an image, or copy its link. onCreate binds the views,
 * builds the horizontal target list from three resource arrays, loads the logo, fills in the
 * texts, then asks the server for share texts. When a target is clicked, the server texts are used
 * if they have arrived and locally built texts otherwise. shareBitmap is shared state: it comes
 * from the session, a Glide load or a placeholder, and it is the image the share branches send.
 * Share results arrive through onResponse, onNewIntent, onActivityResult and the IUiListener, and
 * each ends in a tip.
 */
package com.bellatia.wish.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.domain.ShareTarget;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.ShareTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.SharePointChangeEvent;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ImageUtils;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.interfaces.SharePointChangeEventInterface;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.HorizontalListView;
import com.bellatia.wish.widgets.TopBarShareWish;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelForShareActivity extends BaseActivity implements SharePointChangeEventInterface, IWeiboHandler.Response {

    public static final String TAG = LabelForShareActivity.class.getSimpleName();

    /**
     * The label travels as an Intent extra under ExtraKey.LABEL, which initData reads back.
     */
    public static void launch(Activity activity, Label label) {
        Intent intent = new Intent();
        intent.setClass(activity, LabelForShareActivity.class);
        intent.putExtra(ExtraKey.LABEL.getName(), label);
        activity.startActivity(intent);
    }

    @Bind(R.id.share_wish_top_bar)
    TopBarShareWish mTopBar;

    @Bind(R.id.share_list)
    HorizontalListView shareList;

    @Bind(R.id.share_point1)
    ImageView sharePoint1;
    @Bind(R.id.share_point2)
    ImageView sharePoint2;

    @Bind(R.id.label_logo)
    ImageView labelLogo;
    @Bind(R.id.label_name)
    TextView labelName;
    @Bind(R.id.label_description)
    TextView labelDescription;

    @Bind(R.id.layout_share_label)
    RelativeLayout layoutShareLabel;

    private ShareTargetsAdapter shareTargetsAdapter;
    private Label label;

    private Bitmap shareBitmap;

    /**
     * X positions that dispatchTouchEvent records for swipes in the lower screen area; they are
     * reset to 0 after each ACTION_UP.
     */
    private int touchStartX;
    private int touchLastX;

    private WeiboShareHelper weiboHelper;
    private QqShareHelper qqHelper;

    /**
     * Server-supplied share texts and URL set by fetchShareInfo. The field stays null until that
     * request succeeds, so clicks made before then use locally built texts.
     */
    private Share shareInfo;

    @Bind(R.id.top_layout)
    TextView topLayout;

    private boolean pending = false;
    private boolean fromCreatedFeed = false;

    /**
     * Time of the last handled share click, used to drop repeated taps within one second.
     */
    private long lastShareClickTime = 0;

    /**
     * Filled from the label in onCreate. The QQ branches overwrite these fields with server texts,
     * and the new values are kept for later shares.
     */
    private String shareTitle = "";
    private String shareDescription = "";

    /**
     * Set when a QQ share starts and cleared in onActivityResult.
     */
    private boolean qqSharePending = false;

    /**
     * Leaves label null when the extra is absent. The session bitmap may also be null, in which
     * case onCreate loads the logo itself.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (hasExtra(ExtraKey.LABEL)) {
            label = (Label) getExtra(ExtraKey.LABEL);
        }

        shareBitmap = UserSession.getInstance().getShareBitmap();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Skips all view setup when the base class has already decided to finish.
        if (isFinishing()) return;

        setContentView(R.layout.activity_label_for_share);
        ButterKnife.bind(this);

        // Registers for SharePointChangeEvent, which the adapter posts; onDestroy unregisters.
        EventBus.getInstance().register(this);

        setupTopBar();
        setupShareTargets();

        // A failure in the Weibo SDK leaves weiboHelper null, and the screen still opens; the
        // response handling below and the Weibo share click check for null.
        try {
            weiboHelper = new WeiboShareHelper(this);
        } catch (java.lang.Exception e) {
            weiboHelper = null;

            e.printStackTrace();
        } catch (java.lang.Throwable e) {
            weiboHelper = null;

            e.printStackTrace();
        }
        // On recreation, the launch intent is handed to the Weibo API so that a pending Weibo
        // result still reaches onResponse.
        if (savedInstanceState != null) {
            if (weiboHelper != null)
                weiboHelper.weiboShareApi.handleWeiboResponse(getIntent(), this);
        }

        if (shareBitmap != null) {
            labelLogo.setImageBitmap(shareBitmap);
        } else {
            // The placeholder is decoded before the asynchronous load starts, so shareBitmap is
            // not null while the load is still running and a share click can still send an image.
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_label_share_empty);

            Glide.with(this).load(label.getLogoImageUrl()).asBitmap().placeholder(R.drawable.icon_label_share_empty).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Ignores the loaded image when the logo URL is the default one, so the local
                    // placeholder set further down stays in place.
                    if ("http://cdn.vendor.example/common/logo/logo_120x120.png".equals(label.getLogoImageUrl())) return;
                    labelLogo.setImageBitmap(resource);
                    shareBitmap = resource;
                }
            });
        }

        if (label != null) {
            if (label.getName() != null) {
                // For a name of "travel", the title becomes "#travel".
                shareTitle = "#" + label.getName();
                labelName.setText(shareTitle);
            }

            if (label.getDescription() != null) {
                shareDescription = label.getDescription();
                labelDescription.setText(shareDescription);
            } else {
                // Without a description, a localized template that holds the name is used instead.
                if (label.getName() != null) {
                    shareDescription = String.format(LocalizedStrings.getText("LABEL_SHARE_TITLE_WE_CHAT"), label.getName());
                    labelDescription.setText(shareDescription);
                }
            }

            // The default logo is replaced by the local placeholder image
            if (label!= null && "http://cdn.vendor.example/common/logo/logo_120x120.png".equals(label.getLogoImageUrl())) {
                shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_label_share_empty);
                labelLogo.setImageBitmap(shareBitmap);
            }
        }

        // Runs last, after label has been read; without a label it does nothing.
        fetchShareInfo();
    }

    @Override
    protected String getTitleText() {

        return "分享";
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromCreatedFeed) {
            Analytics.onPageResume(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_CREATED_FEED);
        } else {
            Analytics.onPageResume(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SHARE_FEED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the session bitmap so that a later share screen does not pick up this label's
        // image.
        if (UserSession.getInstance().getShareBitmap() != null) {
            UserSession.getInstance().setShareBitmap((Bitmap) null);
        }

        EventBus.getInstance().unregister(this);
    }


    private void setupShareTargets() {
        shareTargetsAdapter = new ShareTargetsAdapter(this);
        shareList.setAdapter(shareTargetsAdapter);
        shareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignore clicks that follow the previous one within a second
                if ((System.currentTimeMillis() - lastShareClickTime) > 1000) {
                    ShareTarget shareTarget = shareTargetsAdapter.getItem(position);

                    Log.d("shareUrl", label.getShareUrl());
                    if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_FRIEND) {
                        // The session stores a channel code per target: 1 for WeChat friend, 2 for
                        // timeline, 3 for Weibo, 4 for QQ friend and 5 for QQ Zone.
                        UserSession.getInstance().setShareChannel(1);
                        WechatShareHelper helper = new WechatShareHelper(LabelForShareActivity.this, new ShareDoneListener() {
                            @Override
                            public void onShareDone(int status) {

                            }
                        });

                        // Local defaults; when shareInfo is present, all three values are replaced
                        // by its friend-specific fields.
                        String title = String.format(LocalizedStrings.getText("LABEL_SHARE_TITLE_WE_CHAT"), label.getName());
                        String description = "www.product.example";
                        if (label.getDescription() != null)
                            description = label.getDescription();

                        String url = label.getShareUrl();

                        if (shareInfo != null) {
                            url = shareInfo.getUrl();
                            title = shareInfo.getWechatFriendTitle();
                            description = shareInfo.getWechatFriendDescription();
                        }
                        // The first argument is false here and true in the timeline branch; it is
                        // the only argument that tells the two WeChat targets apart.
                        helper.share(false, url, title, description, shareBitmap);
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WECHAT_TIMELINE) {
                        UserSession.getInstance().setShareChannel(2);
                        WechatShareHelper helper = new WechatShareHelper(LabelForShareActivity.this, new ShareDoneListener() {
                            @Override
                            public void onShareDone(int status) {

                            }
                        });

                        String title = String.format(LocalizedStrings.getText("LABEL_SHARE_TITLE_WE_CHAT"), label.getName());
                        String description = "www.product.example";
                        if (label.getDescription() != null)
                            description = label.getDescription();

                        String url = label.getShareUrl();

                        if (shareInfo != null) {
                            url = shareInfo.getUrl();
                            title = shareInfo.getWechatTimelineTitle();
                            description = shareInfo.getWechatTimelineDescription();
                        }

                        helper.share(true, url, title, description, shareBitmap);
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.WEIBO) {
                        UserSession.getInstance().setShareChannel(3);

                        // The local Weibo text puts both the label name and the share URL into one
                        // template; server content replaces it entirely.
                        String baseContent = String.format(LocalizedStrings.getText("LABEL_SHARE_TITLE_WEI_BO"), label.getName(), label.getShareUrl());
                        String content = baseContent;

                        if (shareInfo != null) {
                            content = shareInfo.getWeiboContent();
                        }

                        // When the Weibo SDK failed in onCreate, the click does nothing here.
                        if (weiboHelper != null)
                            weiboHelper.share(content, shareBitmap);
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_ZONE) {
                        UserSession.getInstance().setShareChannel(5);

                        qqSharePending = true;

                        // The QQ helpers take a file path rather than a bitmap, so shareBitmap is
                        // first written to a JPEG file.
                        String imagePath = ImageUtils.saveBitmapFile(shareBitmap, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();

                        String url = label.getShareUrl();

                        if (shareInfo != null) {
                            shareTitle = shareInfo.getQqZoneTitle();
                            shareDescription = shareInfo.getQqZoneDescription();
                            url = shareInfo.getUrl();
                        }

                        // Created on first use and then kept, because onActivityResult needs this
                        // same instance to deliver the result.
                        if (qqHelper == null) {
                            qqHelper = new QqShareHelper(LabelForShareActivity.this);

                        }
                        // The outcome comes back through weiboListener, by way of
                        // onActivityResult.
                        qqHelper.shareToQzone(weiboListener, shareTitle, shareDescription, url, imagePath);

                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.QQ_FRIEND) {
                        UserSession.getInstance().setShareChannel(4);

                        qqSharePending = true;

                        String imagePath = ImageUtils.saveBitmapFile(shareBitmap, 20, Bitmap.CompressFormat.JPEG).getAbsolutePath();

                        String url = label.getShareUrl();
                        if (shareInfo != null) {
                            shareTitle = shareInfo.getQqFriendTitle();
                            shareDescription = shareInfo.getQqFriendDescription();
                            url = shareInfo.getUrl();
                        }

                        if (qqHelper == null) {
                            qqHelper = new QqShareHelper(LabelForShareActivity.this);
                        }
                        qqHelper.shareToQq(weiboListener, shareTitle, shareDescription, url, imagePath);

                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.SAVE_IMAGE) {
                        saveImageToAlbum();
                    } else if (shareTarget.getShareTypeEnum() == ShareTypeEnum.COPY_URL) {
                        if (label != null) {
                            DialogHelper.copyToClipboard(LabelForShareActivity.this, "", label.getShareUrl(), true);
                        }
                    }

                    // Updated only after a click has been handled, so taps that were ignored do
                    // not extend the one-second window.
                    lastShareClickTime = System.currentTimeMillis();
                }
            }
        });

        // The targets are built from three parallel resource arrays: names, type codes and icons.
        // The loop stops at the shortest array, so 8 names, 8 types and 7 icons give 7 targets.
        List<ShareTarget> items = new ArrayList<>();
        Resources res = this.getResources();
        String[] shareTargetNames = res.getStringArray(R.array.share_target_name);
        int[] shareTargetTypes = res.getIntArray(R.array.share_target_type);
        TypedArray ta = res.obtainTypedArray(R.array.share_target_resource_id);
        int n = ta.length();
        int[] shareTargetResourceIds = new int[n];
        for (int i = 0; i < n; ++i) {
            // An entry that is not a resource reference gives 0.
            shareTargetResourceIds[i] = ta.getResourceId(i, 0);
        }
        // The TypedArray is released once the ids have been copied out.
        ta.recycle();

        if (shareTargetNames != null && shareTargetTypes != null && shareTargetResourceIds != null) {
            for (int i = 0; i < shareTargetResourceIds.length && i < shareTargetNames.length && i < shareTargetTypes.length; i++) {
                int resourceId = shareTargetResourceIds[i];
                int type = shareTargetTypes[i];
                String name = shareTargetNames[i];
                ShareTarget item = new ShareTarget();
                item.setName(name);
                // Maps the integer code from the resources to the enum that the click handler
                // switches on.
                item.setShareTypeEnum(ShareTypeEnum.getByCode(type));
                item.setResourceId(resourceId);
                items.add(item);
            }
        }

        shareTargetsAdapter.setItems(items);
    }

    private void setupTopBar() {
        mTopBar.init();

        // Does the same as the SAVE_IMAGE share target.
        mTopBar.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToAlbum();
            }
        });
        mTopBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (fromCreatedFeed) {
            mTopBar.setTitle(LocalizedStrings.getText("FEED_CREATE_SUCCESSFULLY_TITLE"));
        } else {
            mTopBar.setTitle("分享话题");
        }
    }

    /**
     * Renders the label card view to a JPEG and asks the media scanner to index the file so it
     * shows up in the album. When the file can't be written, no tip is shown and nothing is scanned.
     */
    private void saveImageToAlbum() {
        Bitmap bitmap = ImageUtils.viewToBitmap(layoutShareLabel);

        File file = ImageUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG);

        // The bitmap is recycled before the null check, so it is freed whether or not the save
        // worked.
        bitmap.recycle();

        if (file == null) {
            return;
        }
        showTip(LocalizedStrings.getText("SAVE_IMAGE_TO_ALBUM_SUCCESSFULLY"), true);

        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));

    }


    private void showShareSuccessTip() {
        showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Below the preview, horizontal swipes jump the share list to its first or last page
        if (ev.getY() < DialogHelper.dpToPx(450f)) {
            return super.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                // The down position is recorded and the event is passed on, so that children still
                // see the start of a tap.
                case MotionEvent.ACTION_DOWN:
                    touchStartX = (int) ev.getX();
                    touchLastX = touchStartX;
                    return super.dispatchTouchEvent(ev);
                // Move events in this area are not passed on, so the list does not scroll by
                // itself.
                case MotionEvent.ACTION_MOVE: {
                    touchLastX = (int) ev.getX();
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    touchLastX = (int) ev.getX();
                    // A positive offset means the finger moved left. Starting at 300 and ending at
                    // 150 gives 150, which is over 100 and selects item 7. Ending at 450 gives
                    // -150, which selects item 0.
                    int offsetX = touchStartX - touchLastX;
                    Log.d("offsetX", offsetX + "");
                    // A movement under 10 px counts as a tap, and the up event is passed on so
                    // that the item click fires.
                    if (Math.abs(offsetX) < 10) {
                        touchStartX = 0;
                        touchLastX = 0;
                        return super.dispatchTouchEvent(ev);
                    } else {
                        if (offsetX > 100) {
                            shareList.setSelection(7);
                        }
                        if (offsetX < -100) {
                            shareList.setSelection(0);
                        }
                        // Any larger movement reaches the views as a cancel, so no item click
                        // fires. This includes offsets between 10 and 100, which jump nowhere.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                    }
                    touchStartX = 0;
                    touchLastX = 0;
                    break;
                }
            }
        }

        // Move events and swipe ups in the lower area report the touch as not consumed.
        return false;
    }

    @Override
    public void onEvent(SharePointChangeEvent event) {
        int index = event.getIndex();
        if (index == 1) {
            sharePoint1.setImageResource(R.drawable.share_white_point);
            sharePoint2.setImageResource(R.drawable.share_gray_point);
        } else if (index == 2) {
            sharePoint2.setImageResource(R.drawable.share_white_point);
            sharePoint1.setImageResource(R.drawable.share_gray_point);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Any other error code shows no tip.
        switch (baseResponse.errCode) {
            case 0: // succeeded
                showShareSuccessTip();
                break;
            case 1: // canceled
                showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
                break;
            case 2: // failed
                showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The Weibo app returns its result through a new intent; the API reads it and calls
        // onResponse.
        if (weiboHelper != null)
            weiboHelper.weiboShareApi.handleWeiboResponse(intent, this);
    }


    /**
     * Records content type 1 and the label uuid in the session, then posts labelUuid and parses
     * the response data into a Share. Errors are ignored, which leaves shareInfo null so that
     * clicks keep using the local texts.
     */
    public void fetchShareInfo() {
        if (label == null) return;

        UserSession.getInstance().setShareContentType(1);
        UserSession.getInstance().setShareContentUuid(label.getUuid());

        Map<String, Object> map = new HashMap<>();
        map.put("labelUuid", label.getUuid());

        ApiClient.request(this, false, "wish/label/share", true, map, new ApiClient.ApiCallback() {

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                shareInfo = (Share) JsonUtils.fromJson(responseObject.getData(), Share.class);
                Log.e("WishForShareActivity", "share:" + shareInfo.toString());
            }

            @Override
            public void errorCallback(String errorMsg) {

            }
        });
    }

    IUiListener weiboListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // The tips are posted to the main thread rather than shown directly from the SDK
            // callback.
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
                    // Only a completed share is reported to the server.
                    ApiClient.reportShareResult();
                }
            });
        }

        @Override
        public void onError(UiError uiError) {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                }
            });
        }

        @Override
        public void onCancel() {
            postToMainThread(new Runnable() {
                @Override
                public void run() {
                    showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
                }
            });
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (qqHelper != null && qqSharePending) {
            qqSharePending = false;
        }

        // Static call made through the helper's Tencent instance
        if (qqHelper != null)
            qqHelper.tencent.handleResultData(data, weiboListener);
    }
}
