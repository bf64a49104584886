/*
 * Runs one of several add-friend paths chosen by the AddFriendType extra. The address-book path
 * hosts AddContactFriendFragment; the WeChat, Weibo and QQ paths share the app's download link;
 * SCAN opens the QR scanner and routes its result. Share outcomes come back through onResponse for
 * Weibo, through a done listener for WeChat and through qqListener for QQ, and each shows a tip or
 * closes the screen. Weibo results can also arrive with a new intent or on recreation, so
 * shareHandler is kept for the whole life of the activity.
 */
package com.bellatia.wish.ui.friend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.util.IntentRouter;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.scan.CaptureActivity;
import com.bellatia.wish.widgets.TopBarStyle;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class AddFriendActivity extends BaseActivity implements IWeiboHandler.Response {
    /**
     * Passes the type as a Serializable extra under ADD_FRIEND_TYPE_ENUM, which initView reads
     * back.
     */
    public static void start(Activity parent, AddFriendType addType) {
        Intent intent = new Intent();
        intent.setClass(parent, AddFriendActivity.class);

        Bundle extras = new Bundle();
        extras.putSerializable(ExtraKey.ADD_FRIEND_TYPE_ENUM.getName(), addType);
        intent.putExtras(extras);

        parent.startActivity(intent);
    }

    /**
     * CONTACT unless an extra says otherwise; onCreate, onResume and getTitleText all branch on
     * it.
     */
    private AddFriendType addType = AddFriendType.CONTACT;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without the extra, addType keeps its CONTACT default.
        if (hasExtra(ExtraKey.ADD_FRIEND_TYPE_ENUM)) {
            addType = (AddFriendType) getExtra(ExtraKey.ADD_FRIEND_TYPE_ENUM);
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only codes 0, 1 and 2 show a tip, and any other code is ignored; a cancel is shown with
        // the same flag as a success, a failure with false.
        switch (baseResponse.errCode) {
            case 0:// 成功
                showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
                break;
            case 1: // 取消
                showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
                break;
            case 2:// 失败
                showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        String title = "";
        // Only the address-book path gets its own title; every other type uses the general
        // add-friend title.
        if (addType == AddFriendType.CONTACT) {
            title = "添加通讯录好友";
        } else {
            title = "添加好友";
        }
        return title;
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // 10001 is the request code the SCAN path passes to startActivityForResult; other request
        // codes are not handled here.
        switch (requestCode) {
            // result of the QR scanner
            case 10001:
                if (resultCode == RESULT_OK) {
                    // A successful scan is routed through IntentRouter from the main thread; a
                    // cancelled or failed scan closes the screen.
                    postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            IntentRouter.handleIntent(AddFriendActivity.this, data, true);
                        }
                    });
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Catching both Exception and Throwable means any failure, Errors included, leaves
        // shareHandler null instead of crashing onCreate.
        try {
            shareHandler = new WeiboShareHelper(this);
        } catch (Exception e) {
            shareHandler = null;
            e.printStackTrace();
        } catch (Throwable e) {
            shareHandler = null;
            e.printStackTrace();
        }
        // On recreation the launching intent is given to the Weibo SDK with this activity as
        // listener, so a share result it carries reaches onResponse.
        if (savedInstanceState != null && shareHandler != null) {
            shareHandler.weiboShareApi.handleWeiboResponse(this.getIntent(), this);
        }
        // Everything below runs only on first creation; after recreation the FragmentManager
        // restores the fragment, and no share or scan is started a second time.
        if (savedInstanceState == null) {
            if (addType == AddFriendType.CONTACT) {
                AddContactFriendFragment fragment = AddContactFriendFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment,
                        AddContactFriendFragment.TAG).commit();
            } else if (addType == AddFriendType.WECHAT) {
                // The activity stays open until the WeChat share reports done, whatever the error
                // code.
                WechatShareHelper helper = new WechatShareHelper(this, new ShareDoneListener() {
                    @Override
                    public void onShareDone(int errorCode) {
                        finish();
                    }
                });
                BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_default_logo_share);
                // When the drawable is missing no share is sent, but the event is still tracked.
                if (draw != null) {
                    helper.shareToWechat(false, "https://m.shopapp.example/app/download",
                            LocalizedStrings.getText("SHARE_TO_WECHAT_TITLE"),
                            LocalizedStrings.getText("SHARE_TO_WECHAT_DESCRIPTION"), draw.getBitmap());
                }
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WECHAT);
            } else if (addType == AddFriendType.WEIBO) {
                // The download link goes into the localized description through String.format, so
                // that text needs a matching placeholder.
                String shareLink = String.format(LocalizedStrings.getText("SHARE_TO_WEIBO_DESCRIPTION"),
                        "https://m.shopapp.example/app/download");
                BitmapDrawable draw = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_default_logo_share);
                if (draw != null && shareHandler != null) {
                    shareHandler.shareToWeibo(shareLink, draw.getBitmap());
                }
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WEIBO);
                // Finishes right after starting the Weibo share instead of waiting for its result.
                finish();
            } else if (addType == AddFriendType.QQ) {
                QqShareHelper helper = new QqShareHelper(this);
                helper.shareToQq(qqListener, LocalizedStrings.getText("SHARE_TO_QQ_TITLE"),
                        LocalizedStrings.getText("SHARE_TO_QQ_DESCRIPTION"),
                        "https://m.shopapp.example/app/download",
                        "http://cdn.shopapp.example/common/logo/logo_with_border.png");

                // finish is posted to the main thread rather than called at once; qqListener also
                // finishes on each outcome.
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
                Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_QQ);
            } else if (addType == AddFriendType.SCAN) {
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                // Request code 10001 ties the scanner's result to the case in onActivityResult.
                startActivityForResult(intent, 10001);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (shareHandler != null) {
            shareHandler.weiboShareApi.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (addType == AddFriendType.CONTACT) {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ADD_FRIENDS_ADDRESS_BOOK);
        } else if (addType == AddFriendType.WEIBO) {
            Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ADD_FRIENDS_WEIBO);
        }
    }

    /**
     * Each QQ outcome shows its tip and then closes the activity, so the screen never stays open
     * after a QQ share ends.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {
            showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
            AddFriendActivity.this.finish();
        }

        @Override
        public void onComplete(Object response) {
            showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
            AddFriendActivity.this.finish();
        }

        @Override
        public void onError(UiError e) {
            showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
            AddFriendActivity.this.finish();
        }
    };

    /**
     * One value per add-friend path; values travel as Serializable extras, and onCreate, onResume
     * and getTitleText branch on them.
     */
    public enum AddFriendType {
        CONTACT,
        WECHAT,
        WEIBO,
        QQ,
        SCAN
    }

    /**
     * Null when the Weibo helper could not be built; the recreation path in onCreate and
     * onNewIntent check for that.
     */
    private WeiboShareHelper shareHandler;
}
