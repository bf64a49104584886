/*
 * Runs the launch screen. It requests the app config, may load and show the first opening banner
 * as a timed ad with an optional skip button, and then opens the main screen for a logged-in
 * session or the login screen otherwise. The navigated flag is shared by the skip and click
 * handlers, the countdown, the delayed runnables, back press and onRestart, so the automatic route
 * fires at most once and a splash left behind is closed later. With a network available, a
 * one-second timer opens the guide instead. Banner actions open screens, fetch feed details or
 * start QQ, WeChat or Weibo shares, and Weibo results come back through onResponse.
 */
package com.bellatia.wish.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.Banner;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.PageTypeEnum;
import com.bellenix.wish.domain.Feed;
import com.bellatia.wish.R;
import com.bellatia.wish.Wish;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.share.ShareDoneListener;
import com.bellatia.wish.share.qq.QqShareHelper;
import com.bellatia.wish.share.wechat.WechatShareHelper;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.account.LoginRegisterActivity;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.comment.CommentsActivity;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.friend.AddFriendActivity;
import com.bellatia.wish.ui.friend.AddFriendAggregatedActivity;
import com.bellatia.wish.ui.label.LabelActivity;
import com.bellatia.wish.ui.share.LabelForShareActivity;
import com.bellatia.wish.ui.share.ShareUserActivity;
import com.bellatia.wish.ui.share.WishForShareActivity;
import com.bellatia.wish.ui.wish.WishActivity;
import com.bellatia.wish.ui.wish.WishFeedFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.ContactPermissionChecker;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.SplashAdPrefs;
import com.bellatia.wish.util.UserSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Splash screen that loads an opening banner from the config response and then routes to the main,
 * login or guide screen. It also receives Weibo share results through onResponse, so it can
 * handle a share started from a banner action.
 */
public class SplashActivity extends Activity implements com.sina.weibo.sdk.api.share.IWeiboHandler.Response {



    private static String TAG = SplashActivity.class.getName();
    /**
     * Delay in milliseconds before the guide opens on the network-available path.
     */
    private static long splashDelay = 1000;

    /**
     * Stays REGISTER unless onCreate finds extras in the launching intent; it is handed to
     * LoginRegisterActivity.start.
     */
    private LoginRegisterActivity.LoginType loginMode = LoginRegisterActivity.LoginType.REGISTER;

    private ImageView adImageView;
    private RelativeLayout skipLayout;
    private TextView skipText;
    public WeiboShareHelper weiboHandler;
    /**
     * Set at the start of every showBanner call, even when nothing is shown, so the timeout
     * runnable no longer navigates on its own.
     */
    private boolean bannerShown = false;
    /**
     * Set when the config request fails or yields no banner to show; the loading-timeout runnable
     * navigates only if this is true by then.
     */
    private boolean configFailed = false;
    /**
     * Set by the timeout runnable; once true, showBanner no longer starts a countdown.
     */
    private boolean timeoutReached = false;
    /**
     * Time of the last handled banner action, used for a one-second debounce in
     * handleBannerAction.
     */
    private long lastClickTime = 0;
    /**
     * Filled in onCreate: width is screen width minus 116 dp and height is the full screen height,
     * both in pixels.
     */
    private float targetWidth, targetHeight;

    /**
     * Crops the banner bitmap toward the target area, always from the top edge. Every region it
     * asks for fits inside the source, so createBitmap gets valid bounds.
     */
    private Bitmap cropBitmap(Bitmap original) {
        int width = original.getWidth();
        int height = original.getHeight();
        float screenScaleRatio = targetWidth / targetHeight;
        float imgRatio = (float) height / width;
        Bitmap result;
        // On API 25 and above, only images wider than targetHeight pixels are cut, to a centred
        // strip of that width. Example: width 1500 and targetHeight 1200 give startX 150 and w
        // 1200, with full height.
        if (Build.VERSION.SDK_INT > 24) {
            int startX = 0, w = width, h = height;
            if (width > targetHeight) {
                startX = (int) ((width - targetHeight) / 2f);
                w = (int) targetHeight;
            }
            result = Bitmap.createBitmap(original, startX, 0, w, h);
        } else {
            // On older APIs the two width-to-height ratios are compared. Example: target 720x1280
            // gives 0.5625. A 1000x2000 image (ratio 2) keeps full width and is cut to 562 high. A
            // 2000x1000 image (ratio 0.5) keeps full height and is cut to 1777 wide. Equal ratios
            // return the original.
            if (screenScaleRatio < imgRatio) {
                result = Bitmap.createBitmap(original, 0, 0, original.getWidth(), (int) (screenScaleRatio * original.getWidth()));
            } else if (screenScaleRatio > imgRatio) {
                result = Bitmap.createBitmap(original, 0, 0, (int) (original.getHeight() / screenScaleRatio), original.getHeight());
            } else {
                result = original;
            }
        }
        return result;
    }

    /**
     * Set by markNavigated, goToNextPageOnce and back press. Skip and banner clicks set it and
     * then navigate directly, so the guide timer, the countdown and the timeout runnables that
     * check it do nothing afterwards; onRestart uses it to close the splash.
     */
    private boolean navigated = false;

    private void markNavigated() {
        navigated = true;
    }

    /**
     * Opens login or register with CLEAR_TOP, putting the mode under the shared login-mode extra
     * key and a firstStart flag in the bundle.
     */
    public static void openLoginRegister(Activity activity, LoginRegisterActivity.LoginType loginMode, boolean firstStart) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(activity, LoginRegisterActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ExtraKey.LOGIN_MODE.getName(), loginMode);
        bundle.putBoolean("firstStart", firstStart);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Called from the Glide targets once the banner image is ready. If the banner is missing or
     * the timeout already fired, it only records bannerShown; by then the timeout runnable has
     * navigated in its own run.
     */
    private void showBanner(final Banner banner) {

        bannerShown = true;
        if (banner != null && !timeoutReached) {
            setSkipVisible(banner.getCanSkip() == null ? false : banner.getCanSkip());
            setBannerClick(banner);
            // Show time defaults to 3000 ms when the banner gives none.
            long length = banner.getShowTime() == null ? 3000 : banner.getShowTime();
            // Ticks every 50 ms to refresh the skip label. The count rounds up, so 2950 ms left
            // shows 3 and 999 ms shows 1.
            new CountDownTimer(length, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String text = "跳过 " + (int) (millisUntilFinished / 1000 + 1);
                    SplashActivity.this.skipText.setText(text);
                }

                @Override
                public void onFinish() {
                    // Uses the once-guard, so a countdown ending after a skip, click or back press
                    // does not navigate a second time.
                    goToNextPageOnce();
                }
            }.start();
        }
    }

    private void setSkipVisible(boolean visivble) {
        if (visivble) {
            skipText.setText("跳过");
            skipLayout.setVisibility(View.VISIBLE);
            // markNavigated runs before goToMainOrLogin, so the still-running countdown and the
            // delayed runnables see the flag and stay quiet.
            skipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markNavigated();
                    goToMainOrLogin();
                }
            });
        } else {
            // INVISIBLE keeps the skip area's layout space while hiding it and its old listener.
            skipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The single point through which automatic paths (countdown end and timeouts) navigate, so
     * they lead on at most once.
     */
    private void goToNextPageOnce() {
        if (!navigated) {
            navigated = true;
            goToMainOrLogin();
        }
    }

    private void setBannerClick(final Banner banner) {
        // Only banners with an action type become clickable; this is why handleBannerAction never
        // sees a null action.
        if (banner.getActionType() != null) {
            adImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Main or login is started first and the action's screen after it, so the
                    // action opens above it. Actions that fetch data first open their screen only
                    // when the response arrives.
                    markNavigated();
                    goToMainOrLogin();
                    handleBannerAction(banner);
                }
            });
        }
    }

    /**
     * This does not call finish(), so the splash stays in the back stack while a banner's action
     * runs from it (Ion drops the requests of a finishing activity); onRestart finishes it when the
     * user comes back to it. The "finish" log line does not reflect any finish call.
     */
    private void goToMainOrLogin() {
        if (UserSession.getInstance().isLoggedIn()) {
            Log.e("login", "true");
            Intent main = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(main);
        } else {
            Log.e("login", "false");
            LoginRegisterActivity.start(this, loginMode);
        }
        Log.e(TAG, "finish");
    }

    /**
     * Dispatches on the banner's action code. Clicks within 1000 ms of the last handled one are
     * ignored; the first click always passes because lastClickTime starts at 0.
     */
    private void handleBannerAction(Banner banner) {
        ApiClient.ApiCallback apiCallback = null;
        Integer action = banner.getActionType();
        long currentTime = System.currentTimeMillis();

        long delta = (currentTime - lastClickTime);
        if (delta > 1000){
            ((Wish)getApplication()).setStarted(false);
            // Codes not listed do nothing, but they still renew lastClickTime below.
            switch (action) {
                case 1011:
                    Bundle bundle=new Bundle();
                    WebViewActivity.start(this, banner.getUrl(), PageTypeEnum.BANNER,bundle,banner.getPage());
                    break;
                case 1021:
                    if(banner.getLabel() != null) {
                        LabelActivity.start(this, banner.getLabel());
                    }
                    break;
                case 1031:
                    if (banner.getFeed() != null){
                        // The uuid local is used only for the log line; the request reads the uuid
                        // from the feed again.
                        String uuid = null;
                        if (banner.getFeed().getUuid() != null){
                            uuid = banner.getFeed().getUuid();
                            Log.e("feedUuid", uuid);
                        }
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("feedUuid", banner.getFeed().getUuid());
                        paramMap.put("withVotes", false);
                        // 1031 fetches the feed detail without votes and opens it in the user-feed
                        // wish screen. Errors are shown as a toast, and a response that does not
                        // parse to a Feed opens nothing.
                        ApiClient.request(this, true, "feed/detail", true, paramMap, new ApiClient.ApiCallback() {
                            @Override
                            public void errorCallback(String errorMessage) {
                                DialogHelper.showToast(SplashActivity.this, false, errorMessage);
                            }
                            @Override
                            public void successfullyCallback(ResponseObject responseObject) {
                                Feed feed = (Feed) JsonUtils.parse(responseObject.getData(), Feed.class);
                                if (feed != null){
                                    WishActivity.start(SplashActivity.this, WishFeedFragment.FeedType.USER,feed, feed.getUser());
                                }
                            }
                        });
                    }
                    break;
                case 1032:
                    if (banner.getFeed() != null){
                        Map<String, Object> paramMap = new HashMap<>();
                        paramMap.put("feedUuid", banner.getFeed().getUuid());
                        // 1032 fetches the same detail with votes and opens the comments screen;
                        // errors appear in a dialog instead of a toast.
                        paramMap.put("withVotes", true);
                        apiCallback = new ApiClient.ApiCallback() {
                            @Override
                            public void errorCallback(String errorMessage) {
                                DialogHelper.showDialog(SplashActivity.this,
                                        null, "提示", errorMessage, null);
                            }
                            @Override
                            public void successfullyCallback(ResponseObject responseObject) {
                                Feed feed = (Feed) JsonUtils.parse(responseObject.getData(), Feed.class);
                                if (feed != null){
                                    CommentsActivity.start(SplashActivity.this, feed, null);
                                }
                            }
                        };
                        ApiClient.request(this, true, "feed/detail", true, paramMap, apiCallback);
                    }
                    break;
                case 1041:
                    ChatGroupsActivity.start(this);
                    break;
                case 1051:
                   UserProfileActivity.start(this, banner.getUser());
                    break;
                case 1061:
                    WishForShareActivity.start(this, banner.getFeed(),banner.getUser());
                    break;
                case 1062:
                    LabelForShareActivity.launch(this, banner.getLabel());
                    break;
                case 1063:
                    ShareUserActivity.start(this,banner.getUser());
                    break;
                case 1081:
                    // 聚合邀请界面
                    AddFriendAggregatedActivity.start(this);
                    break;
                case 1082:
                    // 添加通讯录朋友
                    if(!UserSession.getInstance().isLoggedIn()){
                        DialogHelper.showLoginPrompt(this);
                        // Returning here skips the lastClickTime update, so the debounce window is
                        // not renewed and another tap can act at once.
                        return;
                    }
                    ContactPermissionChecker permissionChecker = new ContactPermissionChecker(this);
                    if(!permissionChecker.hasContactPermission()) {
                        DialogHelper.showToast(this, false, "亲，请在设置中打开读取联系人权限哟~");
                        // Same early return as the login check, so the debounce is not renewed
                        // when the contacts permission is missing.
                        return ;
                    }
                    AddFriendActivity.start(this, AddFriendActivity.AddFriendType.CONTACT);
                    break;
                case 1083:
                    // 添加微信朋友
                    WechatShareHelper handler = new WechatShareHelper(this, new ShareDoneListener() {
                        @Override
                        public void onShareDone(int errorCode) {

                        }
                    });
                    String url = "https://m.appsite.example/app/download";
                    BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_default_logo_share);
                    // The share goes out only when the drawable cast yields a non-null
                    // BitmapDrawable; the analytics event is tracked either way.
                    if(bd != null) {
                        handler.shareWebpage(false, url, LocalizedStrings.getText("SHARE_TO_WECHAT_TITLE"), LocalizedStrings.getText("SHARE_TO_WECHAT_DESCRIPTION"), bd.getBitmap());
                    }
                    Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WECHAT);
                    break;
                case 1084:
                    // 添加微博朋友
                    String urlText = "https://m.appsite.example/app/download";
                    // The localized description is a format template; the download link is
                    // inserted into it.
                    String shareContent = String.format(LocalizedStrings.getText("SHARE_TO_WEIBO_DESCRIPTION"), urlText);
                    BitmapDrawable bdWeibo = (BitmapDrawable) getResources().getDrawable(R.drawable.icon_default_logo_share);
                    if(bdWeibo != null) {
                        // weiboHandler is created in onCreate. The share result comes back through
                        // onNewIntent or the recreated onCreate, which pass the intent to
                        // handleWeiboResponse and so reach onResponse.
                        weiboHandler.shareText(shareContent, bdWeibo.getBitmap());
                    }
                    Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_WEIBO);
                    break;
                case 1085:
                    // 添加QQ朋友
                    QqShareHelper qqShareHelper = new QqShareHelper(this);
                    String urlQq = "https://m.appsite.example/app/download";
                    // The result of the QQ share is reported through qqShareListener as cancel,
                    // success or failure toasts.
                    qqShareHelper.share(qqShareListener, LocalizedStrings.getText("SHARE_TO_QQ_TITLE"), LocalizedStrings.getText("SHARE_TO_QQ_DESCRIPTION"), urlQq, "http://cdn.company.example/common/logo/logo_with_border.png");
                    Analytics.trackEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_ADD_FRIENDS_QQ);
                    break;
            }
            // Taken after dispatch, so the one-second window starts when the action has been
            // issued.
            lastClickTime = System.currentTimeMillis();
        }
    }



    /**
     * Turns the QQ share callbacks into toasts: cancelled and completed are shown as positive,
     * errors as negative.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            DialogHelper.showToast(SplashActivity.this, true, LocalizedStrings.getText("SHARE_CANCELED_TIP"));
        }
        @Override
        public void onComplete(Object response) {
            DialogHelper.showToast(SplashActivity.this, true, LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"));
        }
        @Override
        public void onError(UiError e) {
            DialogHelper.showToast(SplashActivity.this, false, LocalizedStrings.getText("SHARE_FAILED_TIP"));
        }
    };


    /**
     * Unlike goToMainOrLogin, this finishes the splash at once and cross-fades to the guide.
     */
    private void goToNewGuide(){
        Intent intent = new Intent(SplashActivity.this, NewGuideActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }

    /**
     * Clears the session's config-loaded flag, then asks for the config; any success callback sets
     * it again. The banner logic runs only inside that callback.
     */
    private void requestConfig() {
        UserSession.getInstance().setConfigLoaded(false);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("version", "1.0");
        ApiClient.ApiCallback apiCallback = new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                Log.e("requestConfigFromServer", "请求配置数据失败 error message:");
                Logger.logEvent("loadingError");
                // On failure only the flag is set; leaving the splash is up to the loading-timeout
                // runnable.
                configFailed = true;
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                UserSession.getInstance().setConfigLoaded(true);
                // The banner path is taken only when the network check reports no connection;
                // otherwise this callback sets nothing beyond configLoaded.
                if(!NetworkUtils.isNetworkAvailable(SplashActivity.this)){
                    if(responseObject == null || responseObject.getConfig()==null){
                        configFailed = true;
                    }else {
                        if(responseObject.getConfig().getOpeningBanners()==null || responseObject.getConfig().getOpeningBanners().isEmpty()) {
                            configFailed = true;
                        }else {
                            // Only the first opening banner is used.
                            final Banner bannerInfo = (Banner) responseObject.getConfig().getOpeningBanners().get(0);
                            String uuid = new SplashAdPrefs().getCachedUuid();
                            long time = new SplashAdPrefs().getCachedTime();
                            // show only when the banner changed or its show interval has passed
                            if((bannerInfo.getUuid() != null && !bannerInfo.getUuid().equals(uuid)) || UserSession.getInstance().getServerTime().getTime() - time > bannerInfo.getShowIntervalTime()) {
                                if(bannerInfo.getImageUrl() != null) {
                                    Logger.logEvent("loading");
                                    // isDestroyed exists from API 17. A destroyed activity only
                                    // marks itself navigated and starts no image load.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                                        markNavigated();
                                    } else {
                                        // GIFs are recognized by ".gif" or ".GIF" anywhere in the
                                        // URL; other cases such as ".Gif" take the bitmap path.
                                        if(bannerInfo.getImageUrl().contains(".GIF") || bannerInfo.getImageUrl().contains(".gif")) {
                                            // Two loads are issued for a GIF: this one to a plain
                                            // target that records the cache and starts the banner,
                                            // and the next one straight into adImageView to
                                            // display the animation.
                                            Glide.with(SplashActivity.this).load(bannerInfo.getImageUrl())
                                                    .asGif()
                                                    .animate(R.anim.fade_in)
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                    .into(new SimpleTarget() {
                                                        // Saving the uuid and the server time here means the
                                                        // next launch shows this banner again only after the
                                                        // interval or when the banner changes.
                                                        public void showGif(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                                                            Logger.logEvent("loadDone");
                                                            new SplashAdPrefs().saveUuid(bannerInfo.getUuid());
                                                            new SplashAdPrefs().saveTime(UserSession.getInstance().getServerTime().getTime());
                                                            if (adImageView != null) {
                                                                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                                                fadeIn.setDuration(2000);
                                                                fadeIn.setInterpolator(new DecelerateInterpolator());
                                                                adImageView.startAnimation(fadeIn);
                                                            }
                                                            showBanner(bannerInfo);
                                                        }

                                                        @Override
                                                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                            showGif((GifDrawable) resource, glideAnimation);
                                                        }
                                                    });
                                            Glide.with(SplashActivity.this).load(bannerInfo.getImageUrl())
                                                    .asGif()
                                                    .animate(R.anim.fade_in)
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                    .into(adImageView);
                                        }else {
                                            // Loaded at the original size, so cropBitmap works on
                                            // the full pixel dimensions before the bitmap is
                                            // shown.
                                            Glide.with(SplashActivity.this).load(bannerInfo.getImageUrl())
                                                    .asBitmap()
                                                    .animate(R.anim.fade_in)
                                                    .into(new SimpleTarget(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                                                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                            Logger.logEvent("loadDone");
                                                            new SplashAdPrefs().saveUuid(bannerInfo.getUuid());
                                                            new SplashAdPrefs().saveTime(UserSession.getInstance().getServerTime().getTime());
                                                            Bitmap bitmap = resource;
                                                            bitmap = cropBitmap(bitmap);
                                                            if (adImageView != null) {
                                                                AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                                                                fadeIn.setDuration(2000);
                                                                fadeIn.setInterpolator(new DecelerateInterpolator());
                                                                adImageView.startAnimation(fadeIn);
                                                            }
                                                            adImageView.setImageBitmap(bitmap);
                                                            showBanner(bannerInfo);
                                                        }

                                                        @Override
                                                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                                            showBitmap((Bitmap) resource, glideAnimation);
                                                        }
                                                    });
                                        }
                                    }
                                }else {
                                    // No image URL: flagged as failed, so the loading-timeout
                                    // runnable may lead on.
                                    configFailed = true;
                                }
                            }else {
                                // The banner is unchanged and its interval has not passed, so it
                                // is not shown and the splash is flagged to move on.
                                configFailed = true;
                            }
                        }
                    }
                }
            }
        };

        ApiClient.request(this, false, "wish/config", true, paramMap, apiCallback,
                null);
    }

    /**
     * Stores the real display size and density in DialogHelper. onCreate reads
     * DialogHelper.screenWidth and screenHeight right after this call, so the order matters.
     */
    private void initScreenSize(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        DialogHelper.setScreenMetrics(metrics.widthPixels, metrics.heightPixels, getResources().getDisplayMetrics().density, metrics);
    }

    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse baseResponse) {
        // Codes 0, 1 and 2 map to success, cancel and failure toasts; any other code shows
        // nothing.
        switch (baseResponse.errCode) {
            case 0:
                DialogHelper.showToast(this, true, LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"));
                break;
            case 1:
                DialogHelper.showToast(this, true, LocalizedStrings.getText("SHARE_CANCELED_TIP"));
                break;
            case 2:
                DialogHelper.showToast(this, false, LocalizedStrings.getText("SHARE_FAILED_TIP"));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Marked after the default back handling, so pending timers that check navigated do not
        // reopen a screen after the user leaves.
        markNavigated();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An activity already finishing sets up nothing.
        if (isFinishing()) {
            return;
        }

        // With the debug flag set, the test screen is started and no splash setup, timers or
        // config request run.
        if (TestActivity.debugEnabled) {
            TestActivity.start(this);
            return;
        }

        Bundle bundleLoginSrn = getIntent().getExtras();
        if(bundleLoginSrn != null){
            // Any extras bundle replaces the REGISTER default with whatever is stored under the
            // login-mode key.
            loginMode = (LoginRegisterActivity.LoginType) bundleLoginSrn.getSerializable(ExtraKey.LOGIN_MODE.getName());
        }
        Log.d(TAG, "onCreate" + savedInstanceState);

        UserSession.getInstance().setLaunchState(2);
        setContentView(R.layout.activity_splash);
        adImageView = (ImageView) findViewById(R.id.launch_ad);
        skipLayout = (RelativeLayout) findViewById(R.id.ad_layout_skip);
        skipText = (TextView) findViewById(R.id.ad_text_skip);
        initScreenSize();
        // Matches the target size used by cropBitmap: screen width less 116 dp by full screen
        // height.
        targetWidth = DialogHelper.screenWidth - DialogHelper.dpToPx(116.0F);
        targetHeight = DialogHelper.screenHeight;
        // The skip button stays hidden until a banner that allows skipping is shown.
        setSkipVisible(false);

        weiboHandler = new WeiboShareHelper(this);
        // On recreation, the current intent may carry a Weibo share result, so it is passed on to
        // reach onResponse.
        if(savedInstanceState!=null) {
            if(weiboHandler!=null) {
                weiboHandler.api.handleWeiboResponse(getIntent(), this);
            }
        }

        // Parses an empty JSON object into ResponseObject on a worker thread, exercising the
        // shared mapper off the main thread; the result is discarded and failures are only
        // printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonUtils.getMapper().readValue("{}", ResponseObject.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

        // With a network, the only timer is the guide one, which does nothing if the user already
        // left through back press.
        if(NetworkUtils.isNetworkAvailable(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!navigated) {
                        goToNewGuide();
                    }
                }
            }, splashDelay);
        }
        else{
            // First runnable: after the loading timeout it leads on only if the config has been
            // flagged as failed by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(configFailed) {
                        goToNextPageOnce();
                    }
                }
            }, UserSession.getInstance().getLoadingTimeout());
            // Second runnable: after the timeout delay it blocks any later banner and leads on if
            // no banner has been shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeoutReached = true;
                    if(!bannerShown){
                        goToNextPageOnce();
                    }
                }
            }, UserSession.getInstance().getTimeoutDelay());
        }
        // Requested after the timers are posted, on both paths.
        requestConfig();
    }





    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent for later reads.
        setIntent(intent);
        if(weiboHandler!=null) {
            // Passes the share result in the new intent to the Weibo API, which calls back into
            // onResponse.
            weiboHandler.api.handleWeiboResponse(intent, this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once it has led on to main or login, the splash closes when the user comes back to it.
        if (navigated) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取屏幕是否可见的矩形，以及计算软键盘出现后剩余的矩形
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 这里就是获取整个窗口的矩形，这个矩形的大小会随着键盘的显示或者隐藏而改变
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        // 获取整个窗口的高度
        int windowHeight = rect.bottom - rect.top;
        // The visible height is stored in DialogHelper again on every focus change, gained or
        // lost.
        DialogHelper.setVisibleHeight(windowHeight);

    }

}
