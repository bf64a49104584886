/*
 * Hosts a web page in a WebView and lets the user share it. onCreate reads the url from the launch
 * extras and builds two addresses from it: one with an in-app marker, which is loaded with device
 * and session headers, and one with a share marker, which is shared or copied. It then asks the
 * server (share/get) for share texts. Share texts can also arrive later from the page's script as
 * a ShareEvent. Either path fills the share field and shows the share button, whose popup hands
 * the texts, shareUrl and shareBitmap to a share helper. The helper's completion callback goes to
 * reportShare, which merges the outcome into params, the map that loadShareInfo filled, and posts
 * it to log/action.
 */
package com.bellatia.wish.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.Page;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ShareEvent;
import com.bellatia.wish.interfaces.PayJavaScriptInterface;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.SharePopupWindow;
import com.bellatia.wish.widgets.TopBarStyle;
import com.bellatia.wish.widgets.TopBarWebview;
import com.bellatia.wish.widgets.ProgressWebChromeClient;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private String tag = getClass().getSimpleName();
    private WebView webView;
    private TopBarWebview topBar;
    /**
     * Share texts for the current page. This is null until share/get or a ShareEvent supplies
     * them, and while null the friend and timeline choices only dismiss the popup.
     */
    protected Share share;
    /**
     * Extras url with the in-app marker appended. It is the address actually loaded.
     */
    private String url;
    /**
     * Extras url with the share marker appended instead. It is what gets shared or copied, and it
     * never carries the in-app marker.
     */
    private String shareUrl;

    /**
     * Kept only when the launch intent has no PAGE_TYPE_ENUM extra.
     */
    private PageTypeEnum pageType = PageTypeEnum.RETAIL_LIST_PAGE;
    private WechatShareHelper shareHelper;
    /**
     * Starts as the launcher icon and is replaced once the share image downloads. A share sent
     * before that uses the icon.
     */
    private Bitmap shareBitmap;
    private SharePopupWindow sharePopup;
    /**
     * Stays 0 when the extras carry no pageId.
     */
    private long pageId = 0;
    /**
     * Fixes which keys the reported JSON has and in what order. pageType, objectId and subObjectId
     * reach params from loadShareInfo, the rest from reportShare.
     */
    private String[] statKeys = {"shareId", "pageId", "pageType", "shareTo", "objectId", "subObjectId", "sharedResult", "sharedUserId"};
    /**
     * Created in onCreate, so reportShare and loadShareInfo may only run after it.
     */
    private HashMap<String, Object> params;

    /**
     * Called from a share helper's completion callback with 11 for the friend choice or 12 for the
     * timeline choice. Nothing is returned, and the server's answer is ignored.
     */
    private void reportShare(int shareTo, int sharedResult) {
        Map<String, Object> formParamsMap = new HashMap<String , Object>();
        formParamsMap.put("action", "share");

        if (share != null) {
            params.put("shareId", share.getUid());
        }

        params.put("pageId", pageId);

        // Any other shareTo code leaves whatever shareTo an earlier report put in params.
        if (shareTo == 11) {
            params.put("shareTo", "session");
        } else if (shareTo == 12) {
            params.put("shareTo", "timeline");
        }

        params.put("sharedResult", sharedResult);

        // sharedUserId is added only for a logged-in user with a uid.
        User user = UserSession.getInstance().getUser();
        if (user != null && user.getUid() != null) {
            params.put("sharedUserId", user.getUid());
        }

        // Build the JSON object key by key so the keys keep the order of statKeys
        String jsonString = "";
        for (int i = 0; i < statKeys.length; i++) {
            Object value = params.get(statKeys[i]);
            Map map = new HashMap<String, Object>();
            if (value != null) {
                map.put(statKeys[i], value);
            } else {
                map.put(statKeys[i], null);
            }

            // Each key is serialized alone as a one-entry map and its braces are cut off. For
            // example, {"pageId":5} becomes "pageId":5, which is then joined to the others with
            // commas.
            String item = JsonUtils.toJson(map);
            jsonString = jsonString + item.substring(1, item.length() - 1);
            if (i != statKeys.length - 1) {
                jsonString = jsonString + ",";
            }
        }

        jsonString = "{" + jsonString + "}";

        Log.d(tag, jsonString);
        // The whole JSON text travels as one URL-encoded form field named parameters.
        formParamsMap.put("parameters", URLEncoder.encode(jsonString));
        // The callbacks are empty, so a failed report is dropped without retry or notice.
        ApiClient.request(this, false, "log/action", true, formParamsMap, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
            }

            @Override
            public void errorCallback(String error) {
            }
        });
    }

    // 跳转到其他webview页面
    public static void start(Activity activity, String url, PageTypeEnum pageType, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        extras.putString("url", url);
        extras.putSerializable(ExtraKey.PAGE_TYPE_ENUM.getName(), pageType);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    /**
     * As above, for a page that the given Page stands for: its uid is the pageId that share/get
     * is asked for. A null url keeps the "url" that the extras hold.
     */
    public static void start(Activity activity, String url, PageTypeEnum pageType, Bundle extras, Page page) {
        // Without a page uid, any pageId already in extras is kept.
        if (page != null && page.getUid() != null) {
            extras.putLong("pageId", page.getUid());
        }
        // An explicit url wins. With url null, the bundle's own "url" is passed on and rewritten
        // with the same value.
        start(activity, url != null ? url : extras.getString("url"), pageType, extras);
    }

    private void initViews() {
        // Both back targets go through onBackPressed, so they walk web history before closing.
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        topBar.backImage.setOnClickListener(onBackClickListener);
        topBar.leftLayout.setOnClickListener(onBackClickListener);
        View.OnClickListener onShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        };

        topBar.rightLayout.setOnClickListener(onShareClickListener);
        topBar.shareImage.setOnClickListener(onShareClickListener);
        // Hidden until share texts arrive from share/get or a ShareEvent.
        topBar.rightLayout.setVisibility(View.INVISIBLE);

        Bundle extras = getIntent().getExtras();
        // A missing or empty title falls back to the loading text.
        String webViewTitle = extras != null ? extras.getString("title") : null;
        if (TextUtils.isEmpty(webViewTitle)) {
            webViewTitle = "加载中...";
        }
        topBar.setTitle(webViewTitle);
    }

    /**
     * Only called from onCreate after extras was checked to be non-null. It builds the share/get
     * request from pageId, the page type code and, for some page types, ids from the extras.
     */
    private void loadShareInfo(Bundle extras) {
        Map<String, Object> formParamsMap = new HashMap<String , Object>();
        pageId = extras.getLong("pageId", 0L);
        long pageIdValue = pageId;
        formParamsMap.put("pageId", pageIdValue);
        formParamsMap.put("pageType", pageType.getCode());
        // These branches and any page type not listed send only pageId and pageType.
        if (pageType == PageTypeEnum.RETAIL_LIST_PAGE || pageType == PageTypeEnum.RETAIL_HOME_PAGE) {
        } else if (pageType == PageTypeEnum.RETAIL_INTRO_PAGE) {
            // Retail pages send the retail id as objectId and the brand id as subObjectId, each 0
            // when absent.
            long brandIdValue = extras.getLong("brandId", 0);
            long retailIdValue = extras.getLong("retailId", 0);
            formParamsMap.put("objectId", retailIdValue);
            formParamsMap.put("subObjectId", brandIdValue);
        } else if (pageType == PageTypeEnum.RETAIL_ACTIVITY_PAGE) {
            long brandIdValue = extras.getLong("brandId", 0);
            long retailIdValue = extras.getLong("retailId", 0);
            formParamsMap.put("objectId", retailIdValue);
            formParamsMap.put("subObjectId", brandIdValue);
        } else if (pageType == PageTypeEnum.BRAND_INTRO_PAGE) {
            // Brand pages send only the brand id as objectId.
            long brandIdValue = extras.getLong("brandId", 0);
            formParamsMap.put("objectId", brandIdValue);
        } else if (pageType == PageTypeEnum.BRAND_ACTIVITY_PAGE) {
            long brandIdValue = extras.getLong("brandId", 0);
            formParamsMap.put("objectId", brandIdValue);
        } else if (pageType == PageTypeEnum.MALL_HOME_PAGE || pageType == PageTypeEnum.MALL_ACTIVITY_PAGE) {
        } else if (pageType == PageTypeEnum.ORDER_SUCCESSFULLY_PAGE) {
            // do nothing
        }

        // Copies the request values into params, so later share reports echo pageType, objectId
        // and subObjectId.
        params.putAll(formParamsMap);
        ApiClient.request(this, false, "share/get", true, formParamsMap, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                Object data = responseObject.getData();
                if (data != null) {
                    // A parsed Share becomes the page's share texts, shows the share button and,
                    // when it has an image url, starts the image download.
                    Share share1 = (Share) JsonUtils.fromJson(data, Share.class);
                    if (share1 != null) {
                        WebViewActivity.this.share = share1;
                        topBar.rightLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(share1.getImageUrl())) {
                            loadShareImage(share1.getImageUrl());
                        }
                    }
                }
            }

            // On failure the share button stays hidden unless the page's script sends a
            // ShareEvent.
            @Override
            public void errorCallback(String error) {
            }
        });
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.create(true);
    }

    /**
     * The token header is sent only while the session holds a token. The headers belong to this
     * load call.
     */
    protected void loadPage(String pageUrl) {
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("device", AppConfig.device);
        headers.put("osVersion", AppConfig.osVersion);
        headers.put("appVersion", AppConfig.appVersion);
        headers.put("deviceUuid", AppConfig.deviceUuid);
        headers.put("randomUuid", AppConfig.randomUuid);
        if (UserSession.getInstance().getToken() != null) {
            headers.put("token", UserSession.getInstance().getToken());
        }
        webView.loadUrl(pageUrl, headers);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setTopBarTitle(String newTitle) {
        // Ignores empty titles and calls made before the top bar exists.
        if (topBar != null && !TextUtils.isEmpty(newTitle)) {
            topBar.setTitle(newTitle);
        }
    }

    private void pauseWebView() {
        // webView stays null when onCreate finishes early for a missing url.
        if (webView != null) {
            webView.onPause();
        }
    }

    private void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Order matters: a selected fragment may consume back first, then web history is walked,
        // and only then does the activity close.
        if (selectedFragment != null && selectedFragment.onBackPressed()) {
            return;
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips all setup when the activity is already finishing.
        if (!isFinishing()) {
            setContentView(R.layout.activity_webview);
            topBar = (TopBarWebview)findViewById(R.id.webview_top_bar);
            initViews();
            Bundle extras =  getIntent().getExtras();

            // Without a url there is nothing to show, so the activity closes before the WebView,
            // params or event registration are set up.
            if (extras == null || TextUtils.isEmpty(extras.getString("url"))) {
                finish();
                return;
            }

            webView = (WebView)findViewById(R.id.web_view);
            // 设置webview的显示方式
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            params = new HashMap<>();
            shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

            if (hasExtra(ExtraKey.PAGE_TYPE_ENUM)) {
                pageType = (PageTypeEnum)getExtra(ExtraKey.PAGE_TYPE_ENUM);
            }

            url = extras.getString("url");
            if (url == null) {
                finish();
                return;
            }

            // Example: "h/p?id=3" gets "&" plus the share marker, while "h/p" gets "?" plus it.
            if (url.contains("?")) {
                shareUrl = url + "&fromBellenixShare=true";
            } else {
                shareUrl = url + "?fromBellenixShare=true";
            }


            // This runs after shareUrl is built from the untouched url, so the shared link never
            // carries the in-app marker.
            if (url.contains("?")) {
                url = url + "&fromApp=true";
            } else {
                url = url + "?fromApp=true";
            }
            // 设置webview的显示WebViewClient，默认跳转浏览器显示网页
            webView.setWebViewClient(new WebViewClient() );
            webView.setWebChromeClient(new ProgressWebChromeClient(this, (ProgressBar)findViewById(R.id.progress_bar)));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            // Page script reaches PayJavaScriptInterface under the name "wish".
            webView.addJavascriptInterface(new PayJavaScriptInterface(this), "wish");

            // Replaces the whole user agent with a fixed prefix, app version, Android version, and
            // brand and device, separated by ";" and "/".
            String newUserAgent = "bellenix/" + AppConfig.appVersion + ";Android/" + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/" + AppConfig.device;
            webView.getSettings().setUserAgentString(newUserAgent);
            loadPage(url);

            // Registering here means ShareEvents are only received when onCreate got this far.
            loadShareInfo(extras);
            EventBus.getInstance().register(this);
        }
    }

    /**
     * A page's script gives its share texts, as JSON, through the bridge's getShare.
     */
    public void onEvent(ShareEvent event) {
        // A later ShareEvent replaces share texts that came from share/get.
        Share share1 = JsonUtils.fromJson(event.getMsg(), Share.class);
        if (share1 != null) {
            share = share1;
            topBar.rightLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView is non-null only when onCreate passed the url check and went on to register, so
        // the same check gates unregistering.
        if (webView != null) {
            EventBus.getInstance().unregister(this);
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseWebView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWebView();
        // A page view is tracked on every resume, but only for these two page types.
        if (pageType != null && pageType == PageTypeEnum.ABOUT_US) {
            Analytics.trackPageView(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
        } else if (pageType == PageTypeEnum.HOW_TO_PLAY) {
            Analytics.trackPageView(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_HOW_TO_PLAY);
        }
    }

    /**
     * Downloads the image at original size, bypassing the memory cache and caching the source on
     * disk. When it is ready, it replaces shareBitmap for later shares.
     */
    private void loadShareImage(String imageUrl) {
        Glide.with(this).
                load(imageUrl).
                asBitmap().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                skipMemoryCache(true).
                into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    public void handleBitmap(final Bitmap bitmap, final GlideAnimation glideAnimation) {
                        shareBitmap = bitmap;
                    }

                    @Override
                    public void onResourceReady(final Object o,
                                                final GlideAnimation glideAnimation) {
                        handleBitmap((Bitmap) o, glideAnimation);
                    }
                });
    }

    /**
     * Builds a new popup on each tap and anchors it to the bottom centre of the web view.
     */
    private void showSharePopup() {
        if (webView == null) {
            return;
        }

        sharePopup = new SharePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.popup_share_img_friend:
                        if (share != null) {
                            // A fresh helper per share binds the report code, 11 here and 12
                            // below, to its completion callback.
                            shareHelper = null;
                            shareHelper = new WechatShareHelper(WebViewActivity.this, new ShareDoneListener() {
                                @Override
                                public void onShareDone(int shareResult) {
                                    reportShare(11, shareResult);
                                }
                            } );
                            // The friend choice passes false and the timeline choice passes true.
                            // Apart from that flag, they differ only in which texts they send and
                            // which report code they use.
                            shareHelper.share(false, shareUrl, share.getWechatFriendTitle(), share.getWechatFriendDescription(), shareBitmap);
                        }
                        sharePopup.dismiss();
                        break;
                    case R.id.popup_share_img_wechattimeline:
                        if (share != null) {
                            shareHelper = null;
                            shareHelper = new WechatShareHelper(WebViewActivity.this, new ShareDoneListener() {
                                @Override
                                public void onShareDone(int shareResult) {
                                    reportShare(12, shareResult);
                                }
                            } );
                            shareHelper.share(true, shareUrl, share.getWechatTimelineTitle(), share.getWechatTimelineDescription(), shareBitmap);
                        }
                        sharePopup.dismiss();
                        break;
                    case R.id.popup_share_img_copy:
                        // Copying puts shareUrl on the clipboard and sends no share report.
                        DialogHelper.copyToClipboard(WebViewActivity.this, "", shareUrl, true);
                        sharePopup.dismiss();
                        break;
                    case R.id.popup_share_layout_cancel:
                        sharePopup.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        sharePopup.showAtLocation((View) findViewById(R.id.web_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
