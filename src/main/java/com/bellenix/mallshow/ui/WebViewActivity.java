package com.bellenix.mallshow.ui;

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
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Share;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.mallshow.AppConfig;
import com.bellenix.mallshow.statistics.DataStatistics;
import com.bellenix.mallshow.share.ShareCallback;
import com.bellenix.mallshow.share.wechat.WechatShareHelper;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.HttpClient;
import com.bellenix.mallshow.utils.JsonUtils;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.widgets.SharePopupWindow;
import com.bellenix.mallshow.widgets.TopBarConfig;
import com.bellenix.mallshow.widgets.TopBarWebview;
import com.bellenix.mallshow.widgets.ProgressWebChromeClient;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    private String tag = getClass().getSimpleName();
    private WebView webView;
    private TopBarWebview topBar;
    protected Share share;
    private String url;
    private String shareUrl;

    private PageTypeEnum pageType = PageTypeEnum.RETAIL_LIST_PAGE;
    private WechatShareHelper shareHelper;
    private Bitmap shareBitmap;
    private SharePopupWindow sharePopup;
    private long pageId = 0;
    private String[] statKeys = {"shareId", "pageId", "pageType", "shareTo", "objectId", "subObjectId", "sharedResult", "sharedUserId"};
    private HashMap<String, Object> params;

    private void reportShare(int shareTo, int sharedResult) {
        Map<String, Object> formParamsMap = new HashMap<String , Object>();
        formParamsMap.put("action", "share");

        if (share != null) {
            params.put("shareId", share.getUid());
        }

        params.put("pageId", pageId);

        if (shareTo == 11) {
            params.put("shareTo", "session");
        } else if (shareTo == 12) {
            params.put("shareTo", "timeline");
        }

        params.put("sharedResult", sharedResult);

        User user = SessionManager.getInstance().getUser();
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

            String item = JsonUtils.toJson(map);
            jsonString = jsonString + item.substring(1, item.length() - 1);
            if (i != statKeys.length - 1) {
                jsonString = jsonString + ",";
            }
        }

        jsonString = "{" + jsonString + "}";

        Log.d(tag, jsonString);
        formParamsMap.put("parameters", URLEncoder.encode(jsonString));
        HttpClient.request(this, false, "log/action", true, formParamsMap, new HttpClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject responseObject) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    // 跳转到其他webview页面
    public static void start(BaseActivity activity, String url, PageTypeEnum pageType, Bundle extras) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        extras.putString("url", url);
        extras.putSerializable(ExtraKey.PAGE_TYPE_ENUM.getKey(), pageType);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    private void initViews() {
        topBar.init();
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        topBar.backButton.setOnClickListener(onBackClickListener);
        topBar.leftImage.setOnClickListener(onBackClickListener);
        View.OnClickListener onShareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        };

        topBar.shareButton.setOnClickListener(onShareClickListener);
        topBar.shareImage.setOnClickListener(onShareClickListener);
        topBar.shareButton.setVisibility(View.INVISIBLE);

        Bundle extras = getIntent().getExtras();
        String webViewTitle = extras != null ? extras.getString("title") : null;
        if (TextUtils.isEmpty(webViewTitle)) {
            webViewTitle = "加载中...";
        }
        topBar.setTitle(webViewTitle);
    }

    private void loadShareInfo(Bundle extras) {
        Map<String, Object> formParamsMap = new HashMap<String , Object>();
        pageId = extras.getLong("pageId", 0L);
        long pageIdValue = pageId;
        formParamsMap.put("pageId", pageIdValue);
        formParamsMap.put("pageType", pageType.getCode());
        if (pageType == PageTypeEnum.RETAIL_LIST_PAGE || pageType == PageTypeEnum.RETAIL_HOME_PAGE) {
        } else if (pageType == PageTypeEnum.RETAIL_INTRO_PAGE) {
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
            long brandIdValue = extras.getLong("brandId", 0);
            formParamsMap.put("objectId", brandIdValue);
        } else if (pageType == PageTypeEnum.BRAND_ACTIVITY_PAGE) {
            long brandIdValue = extras.getLong("brandId", 0);
            formParamsMap.put("objectId", brandIdValue);
        } else if (pageType == PageTypeEnum.MALL_HOME_PAGE || pageType == PageTypeEnum.MALL_ACTIVITY_PAGE) {
        } else if (pageType == PageTypeEnum.ORDER_SUCCESSFULLY_PAGE) {
            // do nothing
        }

        params.putAll(formParamsMap);
        HttpClient.request(this, false, "share/get", true, formParamsMap, new HttpClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject responseObject) {
                Object data = responseObject.getData();
                if (data != null) {
                    Share share1 = (Share) JsonUtils.fromJson(data, Share.class);
                    if (share1 != null) {
                        WebViewActivity.this.share = share1;
                        topBar.shareButton.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(share1.getImageUrl())) {
                            loadShareImage(share1.getImageUrl());
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    protected TopBarConfig getTopBarConfig() {
        return TopBarConfig.create(true);
    }

    protected void loadPage(String pageUrl) {
        Map<String,String> headers = new HashMap<String, String>();
        headers.put("device", AppConfig.device);
        headers.put("osVersion", AppConfig.osVersion);
        headers.put("appVersion", AppConfig.appVersion);
        headers.put("deviceUuid", AppConfig.deviceUuid);
        headers.put("randomUuid", AppConfig.randomUuid);
        if (SessionManager.getInstance().getToken() != null) {
            headers.put("token", SessionManager.getInstance().getToken());
        }
        webView.loadUrl(pageUrl, headers);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setTopBarTitle(String newTitle) {
        if (topBar != null && !TextUtils.isEmpty(newTitle)) {
            topBar.setTitle(newTitle);
        }
    }

    private void pauseWebView() {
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
        if (backInterceptor != null && backInterceptor.handleBackPressed()) {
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
        if (!isFinishing()) {
            setContentView(R.layout.activity_webview);
            topBar = (TopBarWebview)findViewById(R.id.webview_top_bar);
            initViews();
            Bundle extras =  getIntent().getExtras();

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

            if (url.contains("?")) {
                shareUrl = url + "&fromBellenixShare=true";
            } else {
                shareUrl = url + "?fromBellenixShare=true";
            }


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

            String newUserAgent = "bellenix/" + AppConfig.appVersion + ";Android/" + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/" + AppConfig.device;
            webView.getSettings().setUserAgentString(newUserAgent);
            loadPage(url);

            loadShareInfo(extras);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        if (pageType != null && pageType == PageTypeEnum.ABOUT_US) {
            DataStatistics.recordPageView(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
        } else {
            DataStatistics.recordPageView(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
        }
    }

    private void loadShareImage(String imageUrl) {
        Glide.with(this).
                load(imageUrl).
                asBitmap().
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                skipMemoryCache(true).
                into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                    public void handleBitmap(final Bitmap bitmap, final GlideAnimation glideAnimation) {
                        shareBitmap = DialogUtils.processBitmap(bitmap, 0);
                    }

                    @Override
                    public void onResourceReady(final Object o,
                                                final GlideAnimation glideAnimation) {
                        handleBitmap((Bitmap) o, glideAnimation);
                    }
                });
    }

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
                            shareHelper = null;
                            shareHelper = new WechatShareHelper(WebViewActivity.this, new ShareCallback() {
                                @Override
                                public void onShared(int shareResult) {
                                    reportShare(11, shareResult);
                                }
                            } );
                            shareHelper.share(false, shareUrl, share.getWechatFriendTitle(), share.getWechatFriendDescription(), shareBitmap);
                        }
                        sharePopup.dismiss();
                        break;
                    case R.id.popup_share_img_wechattimeline:
                        if (share != null) {
                            shareHelper = null;
                            shareHelper = new WechatShareHelper(WebViewActivity.this, new ShareCallback() {
                                @Override
                                public void onShared(int shareResult) {
                                    reportShare(12, shareResult);
                                }
                            } );
                            shareHelper.share(true, shareUrl, share.getWechatTimelineTitle(), share.getWechatTimelineDescription(), shareBitmap);
                        }
                        sharePopup.dismiss();
                        break;
                    case R.id.popup_share_img_copy:
                        DialogUtils.copyToClipboard(WebViewActivity.this, "", shareUrl, true);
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

        sharePopup.showAtLocation(findViewById(R.id.web_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
