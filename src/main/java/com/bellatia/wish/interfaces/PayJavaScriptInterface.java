/*
 * Gives a WebView page's JavaScript a set of native entry points. Each one opens an app screen
 * directly, runs a share to an external app, or first fetches data from the server and then opens
 * a screen with the parsed result. All of them act through the single activity passed in at
 * construction, which is the launch context, the owner of API requests and the place tips are
 * shown. Server-backed calls build a parameter map, send it through ApiClient and navigate inside
 * the success callback, so the screen opens only after the response arrives. Calls from JavaScript
 * arrive on a WebView background thread rather than the main thread.
 */
package com.bellatia.wish.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ShareEvent;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.friend.AddFriendActivity;
import com.bellatia.wish.ui.friend.AddFriendAggregatedActivity;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.share.LabelForShareActivity;
import com.bellatia.wish.ui.share.ShareUserActivity;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.ui.wish.WishesActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.ContactPermissionChecker;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridge exposed to a web page's JavaScript; each method opens the matching
 * native screen or share flow.
 */
public class PayJavaScriptInterface {
    /**
     * The constructor sets this once, and every bridge method and callback uses it for navigation,
     * requests and tips.
     */
    private BaseActivity activity;

    public PayJavaScriptInterface(BaseActivity activity) {
        this.activity = activity;
    }
    @JavascriptInterface
    public void getShare(final String msg) {
        // The event is posted from inside activity.post rather than directly on the JavaScript
        // bridge thread, and msg is passed through unchanged.
        activity.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getInstance().post(new ShareEvent(msg));
            }
        });
    }
    @JavascriptInterface
    public void showUser(String userUuid) {
        // The null check guards only the log call, so the profile screen opens whether or not
        // userUuid is null.
        if(userUuid != null){
            Log.e("userUuid", userUuid);
        }
        UserProfileActivity.start(activity, userUuid);
    }
    @JavascriptInterface
    public void showFeedDetail(String feedUuid) {
        if(feedUuid != null){
            Log.e("feedUuid", feedUuid);
        }
        Map<String, Object> request = new HashMap<>();
        request.put("feedUuid", feedUuid);
        // withVotes false asks for the detail without votes, while showShareFeed sends the same
        // request with true.
        request.put("withVotes", false);
        ApiClient.request(activity, true, "feed/detail", true, request, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String error) {
                // The error text from ApiClient is shown as the tip.
                activity.showTip(error, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // If parsing the data field gives null, nothing opens and no tip is shown.
                Feed feed = (Feed) JsonUtils.parse(response.getData(), Feed.class);
                if (feed != null) {
                    WishActivity.start(activity, WishFeedFragment.FeedType.USER, feed, feed.getUser());
                }
            }
        });
    }
    @JavascriptInterface
    public void showFeedComments(String feedUuid) {
        if(feedUuid != null){
            Log.e("feedUuid", feedUuid);
        }
        // No server request is made here, unlike showFeedDetail: the uuid and false go straight to
        // WishesActivity.
        WishesActivity.openFeedDetail(activity, feedUuid, false);
    }
    @JavascriptInterface
    public void showLabelDetail(String labelId) {
        if(labelId != null){
            Log.e("label", labelId);
        }
        Map<String, Object> request = new HashMap<>();
        request.put("labelId", labelId);
        request.put("page", 1);
        request.put("pageSize", 30);
        // The event is recorded before the request, so it is counted even when the request fails;
        // String.valueOf turns a null labelId into the text "null".
        Analytics.track(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABEL_FEEDS, String.valueOf(labelId));
        ApiClient.request(activity, true, "wish/label/feeds/2.0", true, request, new ApiClient.ApiCallback() {
            // A failure gives no tip or other feedback.
            @Override
            public void errorCallback(String error) {
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                // The response data is read as a generic map, and only its label entry is turned
                // into a Label; the map's other entries are not used here.
                Map<String, Object> dic = (Map<String, Object>) JsonUtils.parse(response.getData(), Map.class);
                Label label = (Label) JsonUtils.parse(dic.get("label"), Label.class);
                        LabelActivity.start(activity, label);

            }
        });
    }
    @JavascriptInterface
    public void showChatGroup() {
        ChatGroupsActivity.start(activity);
    }
    @JavascriptInterface
    public void showShareAppToWechat() {
        // The done listener ignores the result code, so nothing reports the share outcome.
        WechatShareHelper shareHelper = new WechatShareHelper(activity, new ShareDoneListener() {
            @Override
            public void onShareDone(int errCode) {
            }
        });
        // The drawable is cast to BitmapDrawable to get a Bitmap for the share thumbnail, and a
        // null drawable skips the share.
        BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_default_logo_share);
        if (drawable != null) {
            Bitmap icon = drawable.getBitmap();
            // Shares the app's download page with a localized title and description; the leading
            // false is interpreted by WechatShareHelper.
            shareHelper.share(false, "https://m.app-host.example/app/wish/download", LocalizedStrings.getText("SHARE_TO_WECHAT_TITLE"), LocalizedStrings.getText("SHARE_TO_WECHAT_DESCRIPTION"), icon);
        }
        // Tracked on every call, even when the drawable was null and nothing was shared.
        Analytics.track(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WECHAT);
    }
    @JavascriptInterface
    public void showShareAppToWeibo() {
        // The download link is put into the localized Weibo template at its format specifier,
        // giving one text that carries both the message and the link.
        String shareText = String.format(LocalizedStrings.getText("SHARE_TO_WEIBO_DESCRIPTION"), "https://m.app-host.example/app/wish/download");
        BitmapDrawable drawable = (BitmapDrawable) activity.getResources().getDrawable(R.drawable.icon_default_logo_share);
        if (drawable != null) {
            Bitmap icon = drawable.getBitmap();
            WeiboShareHelper shareHelper = new WeiboShareHelper(activity);
            shareHelper.share(shareText, icon);
        }
        // As with WeChat, this is counted even when the drawable was null.
        Analytics.track(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WEIBO);
    }
    @JavascriptInterface
    public void showShareAppToQQ() {
        IUiListener listener = new IUiListener() {
            @Override
            public void onCancel() {
                // Cancel shows its tip directly, while complete and error below show theirs
                // through activity.post.
                activity.showTip(LocalizedStrings.getText("SHARE_CANCELED_TIP"), true);
            }

            @Override
            public void onComplete(Object response) {
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
                    }
                });
            }
            @Override
            public void onError(UiError e) {
                activity.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                    }
                });
            }
        };
        QqShareHelper shareHelper = new QqShareHelper(activity);
        // QQ gets the image as a remote URL rather than a local bitmap, so no drawable is loaded
        // here, and the listener above reports the outcome.
        shareHelper.share(listener,LocalizedStrings.getText("SHARE_TO_QQ_TITLE"),LocalizedStrings.getText("SHARE_TO_QQ_DESCRIPTION"), "https://m.app-host.example/app/wish/download", "http://cdn.app-host.example/common/logo/logo_with_border.png");
        // Tracked right after the share call, without waiting for the listener's result.
        Analytics.track(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_QQ);
    }
    @JavascriptInterface
    public void showAddFriends() {
        AddFriendAggregatedActivity.start(activity);
    }
    @JavascriptInterface
    public void showAddFromPhonebook() {
        // Login is checked before the contacts permission, so a logged-out user gets the login
        // dialog and never reaches the permission check.
        if (!UserSession.getInstance().isLoggedIn()) {
            DialogHelper.showLoginDialog(activity);
            return;
        }
        ContactPermissionChecker permissionChecker = new ContactPermissionChecker(activity);
        boolean hasPermission = permissionChecker.hasPermission();
        if (!hasPermission) {
            // Without the contacts permission, a fixed tip is shown and the contact screen does
            // not open.
            activity.showTip("\u4eb2\uff0c\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6253\u5f00\u8bfb\u53d6\u8054\u7cfb\u4eba\u6743\u9650\u54df~", false);
            return;
        }
        // Reached only when both checks pass; it opens the add-friend screen in contact mode.
        AddFriendActivity.start(activity, AddFriendActivity.AddFriendType.CONTACT);
    }
    @JavascriptInterface
    public void showShareUser(String userUuid) {
        Map<String, Object> request = new HashMap<>();
        request.put("page", 1);
        request.put("pageSize", 30);
        // withUserInfo true asks for user data along with the first page of 30 feeds, and only
        // that user data is used below.
        request.put("withUserInfo", true);
        request.put("userUuid", userUuid);
        ApiClient.request(activity, true, "user/feeds", true, request, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String error) {
            }
            @Override
            public void successfullyCallback(ResponseObject resp) {
                User user = null;
                // The current user in the response is preferred over the other user, so the
                // requested userUuid decides the result only when no current user comes back; if
                // neither is present, ShareUserActivity receives null.
                if (resp.getCurrentUser() != null && resp.getCurrentUser().getUser() != null) {
                    user = resp.getCurrentUser().getUser();
                } else if (resp.getOtherUser() != null) {
                    user = resp.getOtherUser().getUser();
                }
                ShareUserActivity.start(activity, user);
            }
        });
    }
    @JavascriptInterface
    public void showShareFeed(String feedUuid) {
        if(feedUuid != null){
            Log.e("feedUuid", feedUuid);
        }
        Map<String, Object> request = new HashMap<>();
        request.put("feedUuid", feedUuid);
        request.put("withVotes", true);
        ApiClient.request(activity, true, "feed/detail", true, request, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String error) {
                activity.showTip(error, false);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                Feed feed = (Feed) JsonUtils.parse(response.getData(), Feed.class);
                if (feed != null) {
                    // The parsed feed and its author open the share screen here, where
                    // showFeedDetail opens the wish screen.
                    WishForShareActivity.start(activity, feed, feed.getUser());
                }
            }
        });
    }
    @JavascriptInterface
    public void showShareLabel(String labelId) {
        if(labelId != null){
            Log.e("label", labelId);
        }
        Map<String, Object> request = new HashMap<>();
        request.put("labelId", labelId);
        request.put("page", 1);
        request.put("pageSize", 30);
        // Same request and analytics as showLabelDetail; only the screen opened on success
        // differs.
        Analytics.track(activity, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_LABEL_FEEDS, String.valueOf(labelId));
        ApiClient.request(activity, true, "wish/label/feeds/2.0", true, request, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String error) {
            }
            @Override
            public void successfullyCallback(ResponseObject response) {
                Map<String, Object> dic = (Map<String, Object>) JsonUtils.parse(response.getData(), Map.class);
                Label label = (Label) JsonUtils.parse(dic.get("label"), Label.class);
                // The parsed Label goes to the label share screen, and a failure is silent, as in
                // showLabelDetail.
                LabelForShareActivity.launch(activity, label);
            }
        });
    }
}
