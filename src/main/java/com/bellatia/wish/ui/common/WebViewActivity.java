package com.bellatia.wish.ui.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.bellenix.domain.Page;
import com.bellenix.domain.Share;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ShareEvent;
import com.bellatia.wish.interfaces.PayJavaScriptInterface;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarWebview;

import java.util.HashMap;
import java.util.Map;

/**
 * In-app web page (banners, how to play, events, messages). The page's JavaScript reaches the app
 * through PayJavaScriptInterface under the name "wish"; a page, or the Page passed in, that gives
 * share texts turns on the share button, which shares the link to WeChat.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private TopBarWebview topBar;
    protected Share share;
    private String url;
    private String shareUrl;

    private WechatShareHelper shareHelper;
    /**
     * Picture shown with a shared link; none until the share texts name an image.
     */
    private Bitmap shareBitmap;

    /**
     * Opens a page. A null url takes the "url" extra, as event pages pass it; "title" sets the
     * bar's title. The page type names the kind of page for the caller; the page itself needs
     * only the url.
     */
    public static void start(Activity activity, String url, PageTypeEnum pageType, Bundle extras) {
        start(activity, url, pageType, extras, null);
    }

    /**
     * Opens a page whose share texts come from the given Page.
     */
    public static void start(Activity activity, String url, PageTypeEnum pageType, Bundle extras, Page page) {
        Intent intent = new Intent();
        intent.setClass(activity, WebViewActivity.class);
        if (extras == null) {
            extras = new Bundle();
        }
        if (url != null) {
            extras.putString("url", url);
        }
        extras.putSerializable(ExtraKey.PAGE.getName(), page);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    private void initViews() {
        View.OnClickListener onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };

        topBar.backImage.setOnClickListener(onBackClickListener);
        topBar.closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWechat();
            }
        });
        topBar.shareImage.setVisibility(View.INVISIBLE);

        Bundle extras = getIntent().getExtras();
        String webViewTitle = extras != null ? extras.getString("title") : null;
        if (TextUtils.isEmpty(webViewTitle)) {
            webViewTitle = "加载中...";
        }
        topBar.setTitle(webViewTitle);
    }

    /**
     * The request carries the device headers and the session token, as the API requests do.
     */
    protected void loadPage(String pageUrl) {
        Map<String,String> headers = new HashMap<String, String>();
        if (AppConfig.device != null) {
            headers.put("device", AppConfig.device);
        }
        if (AppConfig.osVersion != null) {
            headers.put("osVersion", AppConfig.osVersion);
        }
        if (AppConfig.appVersion != null) {
            headers.put("appVersion", AppConfig.appVersion);
        }
        if (AppConfig.deviceUuid != null) {
            headers.put("deviceUuid", AppConfig.deviceUuid);
        }
        if (UserSession.getInstance().getToken() != null) {
            headers.put("token", UserSession.getInstance().getToken());
        }
        webView.loadUrl(pageUrl, headers);
    }

    @Override
    public void onBackPressed() {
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

            if (hasExtra(ExtraKey.PAGE)) {
                Page page = getExtra(ExtraKey.PAGE);
                setShare(page.getShare());
            }

            url = extras.getString("url");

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
            // Links open inside this view instead of the browser.
            webView.setWebViewClient(new WebViewClient());
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    Bundle extras = getIntent().getExtras();
                    if (TextUtils.isEmpty(extras.getString("title")) && !TextUtils.isEmpty(title)) {
                        topBar.setTitle(title);
                    }
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.addJavascriptInterface(new PayJavaScriptInterface(this), "wish");

            String newUserAgent = "bellenix/" + AppConfig.appVersion + ";Android/" + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/" + AppConfig.device;
            webView.getSettings().setUserAgentString(newUserAgent);
            loadPage(url);
            EventBus.getInstance().register(this);
        }
    }

    /**
     * A page's script asks to share through the bridge, giving its share texts as JSON.
     */
    public void onEvent(ShareEvent event) {
        if (!TextUtils.isEmpty(event.getMsg())) {
            setShare(new Gson().fromJson(event.getMsg(), Share.class));
        }
    }

    private void setShare(Share newShare) {
        if (newShare == null) {
            return;
        }
        share = newShare;
        if (!TextUtils.isEmpty(share.getUrl())) {
            shareUrl = share.getUrl();
        }
        topBar.shareImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(share.getImageUrl())) {
            loadShareImage(share.getImageUrl());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            EventBus.getInstance().unregister(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        Analytics.trackPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        Analytics.trackPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_ABOUT_US);
    }

    private void loadShareImage(String imageUrl) {
        Glide.with(this).load(imageUrl).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        shareBitmap = bitmap;
                    }
                });
    }

    private void shareToWechat() {
        if (share == null) {
            return;
        }
        shareHelper = new WechatShareHelper(this, new ShareDoneListener() {
            @Override
            public void onShareDone(int status) {
                if (status == 0) {
                    showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
                } else {
                    showTip(LocalizedStrings.getText("SHARE_FAILED_TIP"), false);
                }
            }
        });
        shareHelper.share(false, shareUrl, share.getWechatFriendTitle(), share.getWechatFriendDescription(), shareBitmap);
    }
}
