/*
 * Runs the app's main screen: a five-tab host whose tab clicks, refreshes and badges are driven
 * through the app EventBus and the shared UserSession. The selected tab is tracked in
 * currentTabIndex and mirrored into UserSession.tabSelectedMap. onCreate builds the layout, tabs
 * and create-wish overlay, then requests a location and reverse-geocodes it into a city. It also
 * clears caches when due and registers for bus events and a local broadcast; onDestroy undoes both
 * registrations. QR scans, push notifications and Weibo share results are routed back here. Tab
 * switches requested while the screen is hidden are held in flags and applied in onResume.
 */
package com.bellatia.wish.ui;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.R;
import com.bellatia.wish.Wish;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.ActivityResultEvent;
import com.bellatia.wish.event.CollectEvent;
import com.bellatia.wish.event.ExploreRefreshEvent;
import com.bellatia.wish.event.FeedsRefreshRequestEvent;
import com.bellatia.wish.event.FingerMaskEvent;
import com.bellatia.wish.event.MessageRedPointChangedEvent;
import com.bellatia.wish.event.QrScannedEvent;
import com.bellatia.wish.event.SwitchToMineEvent;
import com.bellatia.wish.event.TopTipEvent;
import com.bellatia.wish.interfaces.GoTopTipHiddenShowEventInterface;
import com.bellatia.wish.interfaces.MessageRedPointChangedEventInterface;
import com.bellatia.wish.interfaces.NotificationHandleInterface;
import com.bellatia.wish.interfaces.QRScannedEventInterface;
import com.bellatia.wish.interfaces.SwitchToExploreEventInterface;
import com.bellatia.wish.interfaces.SwitchToMineEventInterface;
import com.bellatia.wish.interfaces.UserLoginStateChangeEventInterface;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.share.weibo.WeiboShareHelper;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.chat.ChatGroupsActivity;
import com.bellatia.wish.ui.scan.CaptureActivity;
import com.bellatia.wish.ui.wish.CreateWishActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.AssetReader;
import com.bellatia.wish.util.CacheTimeStore;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.IntentRouter;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.LocationUtil;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.PreferenceHelper;
import com.bellatia.wish.util.PrefsHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.util.VoteHelper;
import com.bellatia.wish.version.VersionChecker;
import com.bellatia.wish.widgets.FragmentTabHost;
import com.bellatia.wish.widgets.TopBarStyle;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Receives bus events through the implemented onEvent methods once onCreate registers the activity
 * on EventBus, and receives Weibo share results through onResponse.
 */
public class MainActivity extends BaseActivity implements GoTopTipHiddenShowEventInterface,
        MessageRedPointChangedEventInterface, NotificationHandleInterface,
        QRScannedEventInterface, SwitchToExploreEventInterface, SwitchToMineEventInterface,
        UserLoginStateChangeEventInterface, IWeiboHandler.Response {

    private final String logTag = getClass().getSimpleName();
    private UserSession userSettings = UserSession.getInstance();
    /**
     * Set in onCreate and left null if the helper's constructor throws anything; every use checks
     * for null first.
     */
    public WeiboShareHelper intentRouter;
    /**
     * Index into the five parallel tab arrays below, 0 to 4. Saved under "currentIndex" in
     * onSaveInstanceState and restored in onCreate.
     */
    private int currentTabIndex = 0;
    /**
     * The five arrays are parallel: entry i of each describes tab i. Tab 2 is the create button,
     * and its clicks open the create-wish menu instead of showing its fragment.
     */
    private Class[] tabClasses = {SystemWishFragment.class, TabMainExplore.class, EmptyFragment.class,FollowingWishesFragment.class, MineFragment.class};
    private int[] tabIconResIds = {R.drawable.tab_main_daily_dozen, R.drawable.tab_main_explore, R.drawable.tab_main_create, R.drawable.tab_main_follow, R.drawable.tab_main_mine};
    private int[] tabTitleResIds = {R.string.tab_main_tag_dailydozen, R.string.tab_main_tag_explore, R.string.tab_main_tag_shakes, R.string.tab_main_tag_follow, R.string.tab_main_tag_mine};
    private int[] tabTextResIds = {R.string.tab_main_text_wish, R.string.tab_main_text_explore, R.string.tab_main_text_create, R.string.tab_main_text_follow, R.string.tab_main_text_mine};
    /**
     * Chosen by the stored "waterMarking" index in onCreate, default 0; a stored index above 9
     * would run past this array.
     */
    private int[] waterMarkResIds = {
            R.drawable.icon_water_marking_1,
            R.drawable.icon_water_marking_2,
            R.drawable.icon_water_marking_3,
            R.drawable.icon_water_marking_4,
            R.drawable.icon_water_marking_5,
            R.drawable.icon_water_marking_6,
            R.drawable.icon_water_marking_7,
            R.drawable.icon_water_marking_8,
            R.drawable.icon_water_marking_9,
            R.drawable.icon_water_marking_nothing
    };
    private FragmentTabHost tabHost;
    /**
     * Stops startQrScan from launching the scanner twice; cleared in every onResume.
     */
    private boolean isScanning;
    private LocationManager locationManager;
    private LocationListener locationListener;
    private String locationProvider;
    private boolean cityLookupDone = false;
    /**
     * Once true, the finger-position receiver ignores later broadcasts, so the fingerprint tip is
     * placed only once per activity instance.
     */
    private boolean wishCardPositionSet = false;
    /**
     * Set by bus events while another screen is in front and consumed by the next onResume; an
     * explore switch takes precedence over a mine switch.
     */
    private boolean pendingExploreSwitch = false;
    private boolean pendingMineSwitch = false;
    /**
     * The badge views are captured by createTabIndicator and stay null until initTabs has run,
     * which is why the badge handler checks them for null.
     */
    private ImageView minePoint;
    /**
     * The create tab's indicator, remembered on its first click so hideCreateMenu can rotate it
     * back.
     */
    private View createTabView;
    private RelativeLayout featuredGuideLayout;
    private LinearLayout createStyleLayout;
    private ImageView exampleOneImage;
    private ImageView exampleTwoImage;
    private ImageView styleTwoPhotoIcon;
    private ImageView styleOnePhotoIcon;
    private RelativeLayout goTopTipLayout;
    private ImageView dailyDozenPoint;
    private ImageView communityPoint;
    private ImageView followingPoint;
    private RelativeLayout fingerMaskLayout;
    private ImageView fingerPrintTip;
    private ImageView fingerTip;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    /**
     * Builds one tab indicator. Index 2 gets the plain create layout; every other index gets the
     * icon-and-text layout filled from the parallel arrays.
     */
    private View createTabIndicator(int index) {
        View view;
        if (index == 2) {
            view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_main_create_layout, null);
        } else {
            view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_main_layout, null);
            ((ImageView) view.findViewById(R.id.imageview)).setImageResource(tabIconResIds[index]);
            ((TextView) view.findViewById(R.id.textview)).setText(tabTextResIds[index]);
            // Keeps the red-point views of tabs 4, 0 and 3 so the event handlers can show or hide
            // them later.
            if (index == 4) {
                minePoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
            } else if (index == 0) {
                dailyDozenPoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
                // Looked up in the activity layout rather than the indicator, so setContentView
                // must already have run.
                featuredGuideLayout = (RelativeLayout) findViewById(R.id.tab_indicator_guide);
            } else if (index == 3){
                followingPoint = (ImageView) view.findViewById(R.id.tab_indicator_point);
            }
        }
        return view;
    }

    /**
     * Stores the fix in the session and in preferences, then asks a reverse-geocoding service for
     * the city once neither city nor province is known.
     */
    private void saveLocation(Location location) {
        UserSession.getInstance().setLocation(location);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Coordinates are kept as floats, which keep about seven significant digits, e.g.
        // 39.904211 is read back as about 39.90421.
        editor.putFloat("latitude", (float) location.getLatitude());
        editor.putFloat("longitude", (float) location.getLongitude());
        editor.apply();
        if (location != null && !cityLookupDone && UserSession.getInstance().getCity() == null
                && UserSession.getInstance().getProvince() == null) {
            // The request goes through ApiClient's raw-JSON path; the latitude and longitude are
            // appended to the query in "lat,lng" order.
            ApiClient.sendRawRequest(this, false,
                    AppConfig.geocoderUrl
                            + location.getLatitude() + "," + location.getLongitude(), false,
                    new HashMap<String, Object>(), new ApiClient.RawJsonCallback() {

                        @Override
                        public void onSuccess(JsonObject response) {
                            // Default city stored whenever the status is not "OK" or the result or
                            // addressComponent object is missing.
                            String cityName = "北京";
                            try {
                                JsonElement e = response.get("status");
                                if (e != null && "OK".equalsIgnoreCase(e.getAsString())) {
                                    JsonObject result = response.getAsJsonObject("result");
                                    if (result != null) {
                                        JsonObject address = result.getAsJsonObject("addressComponent");
                                        if (address != null) {
                                            // If "city" is absent, get returns null and
                                            // getAsString throws; the catch below then logs it and
                                            // no city is stored.
                                            cityName = address.get("city").getAsString();
                                        }
                                    }
                                }
                                // Runs for non-OK statuses too, so a failed lookup still sets the
                                // default city and stops further lookups.
                                UserSession.getInstance().setCity(cityName);
                                City city = new City();
                                city.setName(cityName);
                                UserSession.getInstance().setCurrentCity(city);
                            } catch (Exception e) {
                                Log.e(logTag, "GEO Reverse Failed, parse failed!", e);
                            }
                        }

                        @Override
                        public void onFailure(JsonObject response) {
                        }
                    });
        }
    }

    /**
     * Clears caches when no last-clear time is recorded, or when the last clear is over two days
     * old and the image cache exceeds 100 MB. Example: cleared 3 days ago with 150 MB clears;
     * cleared 3 days ago with 80 MB, or 1 day ago with 500 MB, returns early.
     */
    private void clearCacheIfNeeded() {
        final long totalCacheSize = AssetReader.getDirSize(Glide.getPhotoCacheDir(this));
        // Logs the size in whole megabytes; integer division drops the remainder.
        Log.d(logTag, "cache:" + totalCacheSize / (1024 * 1024));
        CacheTimeStore cacheTimeStore = new CacheTimeStore();
        String lastClearCache = cacheTimeStore.getLastClearTime();
        if (!TextUtils.isEmpty(lastClearCache)
                && ((System.currentTimeMillis() - Long.parseLong(lastClearCache)) <= 2 * 24
                * 60 * 60 * 1000 || totalCacheSize <= 100 * 1024 * 1024)) {
            return;
        }
        // The timestamp is written before the background task starts, so calls made while it runs
        // see a recent clear and return early.
        cacheTimeStore.setLastClearTime(String.valueOf(System
                .currentTimeMillis()));
        // Runs on the shared thread pool so the deletion stays off the main thread, which Glide's
        // clearDiskCache requires.
        new ClearCacheTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Analytics.logEvent(this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SET_CLEAR_CACHE);
    }

    /**
     * Called only from ClearCacheTask.doInBackground, on a worker thread.
     */
    private void clearAllCache() {
        clearWebViewCache();
        Glide.get(this).clearDiskCache();
    }

    /**
     * Database deletion failures are printed and ignored; each cache directory is deleted only if
     * it exists.
     */
    private void clearWebViewCache() {
        try {
            this.deleteDatabase("webview.db");
            this.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(getFilesDir().getAbsolutePath()
                + "/webcache");
        File webviewCacheDir = new File("data/data/com.bellatia.wish/app_webview");
        if (webviewCacheDir.exists()) {
            AssetReader.deleteDir(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            AssetReader.deleteDir(appCacheDir);
        }
    }

    /**
     * Wires the create-wish style overlay. Tapping its background closes it and restarts the
     * finger tutorial; both the example image and the photo icon of a style launch
     * CreateWishActivity in that mode and close the menu. Needs setContentView first.
     */
    private void initCreateWishViews() {
        createStyleLayout = (LinearLayout) findViewById(R.id.choose_create_wish_style);
        exampleOneImage = (ImageView) findViewById(R.id.image_example_create_wish_one);
        exampleTwoImage = (ImageView) findViewById(R.id.image_example_create_wish_two);
        styleTwoPhotoIcon = (ImageView) findViewById(R.id.icon_create_wish_style_two_photo);
        styleOnePhotoIcon = (ImageView) findViewById(R.id.icon_create_wish_style_one_photo);

        createStyleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
                hideCreateMenu();
            }
        });

        exampleOneImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateWishActivity.launch(MainActivity.this, CreateWishActivity.CreateMode.ONE);
                hideCreateMenu();
            }
        });

        styleOnePhotoIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreateWishActivity.launch(MainActivity.this, CreateWishActivity.CreateMode.ONE);
                hideCreateMenu();

            }
        });

        exampleTwoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateWishActivity.launch(MainActivity.this, CreateWishActivity.CreateMode.TWO);
                hideCreateMenu();
            }
        });

        styleTwoPhotoIcon.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                CreateWishActivity.launch(MainActivity.this, CreateWishActivity.CreateMode.TWO);
                hideCreateMenu();
            }
        });
        // These finger-mask views are used by showFingerMask and by the finger-position receiver.
        fingerMaskLayout = (RelativeLayout) findViewById(R.id.finger_mask);
        fingerPrintTip = (ImageView) findViewById(R.id.finger_print_tip);
        fingerTip = (ImageView) findViewById(R.id.finger_tip);
    }

    @Override
    protected void initView(Bundle b) {
    }

    /**
     * Pushes the current display size and density to DialogHelper; onResume calls it every time,
     * so size changes reach DialogHelper after each resume.
     */
    private void updateScreenMetrics() {
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        DialogHelper.setScreenMetrics(m.widthPixels, m.heightPixels, m.density, m);
    }

    /**
     * Maps the Weibo share result codes 0, 1 and 2 to success, cancel and failure tips; the first
     * two pass true to showTip and failure passes false. Any other code shows nothing.
     */
    @Override
    public void onResponse(BaseResponse response) {
        switch (response.errCode) {
            case 0:
                showTip(LocalizedStrings.getText("SHARE_SUCCESSFUL_TIP"), true);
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
     * Marks only tab 1 as selected in the session map before switching, clears the pending flag
     * and hides the go-top tip. Does nothing until initTabs has created the tab host.
     */
    public void switchToExploreTab() {
        if (tabHost != null) {
            currentTabIndex = 1;
            for (int i = 0; i < 5; i++) {
                if (i == 1) {
                    UserSession.getInstance().tabSelectedMap.put(i, true);
                } else {
                    UserSession.getInstance().tabSelectedMap.put(i, false);
                }
            }
            tabHost.setCurrentTab(1);
            pendingExploreSwitch = false;
            goTopTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike switchToExploreTab, this does not touch currentTabIndex or the selection map;
     * onResume sets the index to 4 before calling it.
     */
    public void switchToMineTab() {
        if (tabHost != null) {
            tabHost.setCurrentTab(4);
            goTopTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Request code 6001 is what onActivityResult matches to handle the scan result.
     */
    public void startQrScan() {
        if (!isScanning) {
            // The camera probe also catches a missing permission, because Camera.open throws when
            // access is refused.
            if (!isCameraAvailable()) {
                showTip("亲, 请先允许使用摄像头权限哦!", false);
            } else {
                isScanning = true;
                Intent intent = new Intent();
                intent.setClass(this, CaptureActivity.class);
                startActivityForResult(intent, 6001);
            }
        }
    }

    @Override
    protected TopBarStyle createLoadingDialog() {
        return TopBarStyle.of(true);
    }

    public void showFingerMask() {
        // Moves the finger image from its place up to 19 dp left and 17 dp up. With REVERSE and
        // INFINITE repeat, it swings back and forth for 500 ms each way until clearAnimation is
        // called.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -DialogHelper.dpToPx(19), 0, -DialogHelper.dpToPx(17));
        translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        fingerTip.startAnimation(translateAnimation);
        fingerMaskLayout.setVisibility(View.VISIBLE);
        fingerMaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting false here stops onEvent(FingerMaskEvent) from ever showing the mask
                // again.
                new PrefsHelper().setBoolean("first_finger_tip", false);
                fingerMaskLayout.setOnClickListener(null);
                fingerMaskLayout.setVisibility(View.GONE);
                fingerTip.clearAnimation();
                EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
            }
        });
    }

    /**
     * Passes the intent to IntentRouter. When it also carries a push notification, this opens the
     * chat groups screen, but only while this activity's own intent still has Step 0; a missing
     * Step reads as -1 and opens nothing.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            IntentRouter.route(this, intent, false);
            PushNotification pushNotification = (PushNotification) intent.getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getName());
            if (pushNotification != null && getIntent().getIntExtra("Step", -1) == 0) {
                Intent chatActivity = new Intent(this, ChatGroupsActivity.class);
                chatActivity.putExtra(ExtraKey.CHAT_GROUP.getName(),
                        intent.getSerializableExtra(ExtraKey.CHAT_GROUP.getName()));
                chatActivity.putExtra("Step", 1);
                chatActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                chatActivity.setAction(Intent.ACTION_VIEW);
                startActivity(chatActivity);
                // Advancing Step to 1 keeps the repeated handleIntent calls from onResume from
                // opening the chat screen again.
                getIntent().putExtra("Step", 1);
            }
        }
    }

    /**
     * For a QR scan, the result is routed right away and its extras are merged into the current
     * intent, so onResume's delayed handling sees them as well. Request 6709 is forwarded on the
     * bus whatever the result code, and its intent may be null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        switch (requestCode) {
            case 6001:
                if (resultCode == RESULT_OK && returnedIntent != null) {
                    handleIntent(returnedIntent);
                    Intent next = getIntent();
                    if (next != null) {
                        next.putExtras(returnedIntent.getExtras());
                    } else {
                        next = returnedIntent;
                    }
                    setIntent(next);
                }
                break;
            case 6709:
                EventBus.getInstance().post(new ActivityResultEvent(requestCode, returnedIntent));
                break;
        }
    }

    /**
     * The order matters: the layout must exist before the tabs and overlay look up their views,
     * and the tabs must exist before a saved tab index is restored.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees it during its own onCreate.
        finishOnRestart = false;
        super.onCreate(savedInstanceState);

        // The base class may have finished the activity; in that case nothing here is set up, and
        // the bus and broadcast registrations are skipped.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);

        Analytics.init(this);

        initLocationListener();

        initTabs();

        initCreateWishViews();

        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("currentIndex", 0);
            tabHost.setCurrentTab(currentTabIndex);

        }
        // Throwable is caught too, so a failure while building the Weibo helper (for example a
        // missing SDK class, which is an Error) leaves intentRouter null instead of crashing.
        try {
            intentRouter = new WeiboShareHelper(this);
        } catch (Exception e) {
            intentRouter = null;
            e.printStackTrace();
        } catch (Throwable t) {
            intentRouter = null;
            t.printStackTrace();
        }
        // Only a recreated activity hands its intent to the Weibo helper here; fresh deliveries
        // arrive through onNewIntent.
        if (savedInstanceState != null && intentRouter != null) {
            intentRouter.shareApi.handleWeiboResponse(getIntent(), this);
        }

        requestLocation();

        EventBus.getInstance().register(this);

        BackgroundServiceManager.getInstance().start();
        BackgroundServiceManager.getInstance().sync();
        clearCacheIfNeeded();

        // init screen metrics
        int statusBarHeight = 0;
        // Reads the platform's "status_bar_height" dimension; an id of 0 means it was not found
        // and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        // Uses whatever DialogHelper.screenHeight holds at this point, minus the status bar.
        DialogHelper.setContentHeight(DialogHelper.screenHeight - statusBarHeight);

        int waterMarkIdx = new PreferenceHelper().getInt("waterMarking", 0);
        UserSession.getInstance().setWaterMarkResId(waterMarkResIds[waterMarkIdx]);
        Log.e(logTag, "setFirstFalse");
        // Set to false here and back to true in onDestroy.
        UserSession.getInstance().setAppAlive(false);
        // The version check waits 3 seconds after creation.
        postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                VersionChecker.check(true, MainActivity.this, true);
            }
        }, 3000);

        // Registered on the application's LocalBroadcastManager and removed with the same receiver
        // in onDestroy.
        IntentFilter intentFilter = new IntentFilter("broad_adjust_finger_position");
        LocalBroadcastManager.getInstance(Wish.getInstance().getApplicationContext()).registerReceiver(fingerPositionReceiver, intentFilter);

    }

    /**
     * Unregisters from the bus and the broadcast manager, resets session flags and records in
     * "bellenix" prefs that the app is no longer started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        UserSession.getInstance().setAppAlive(true);
        Log.d(logTag, "onDestroy");
        SharedPreferences sharedPreferences = getSharedPreferences("bellenix", Context.MODE_PRIVATE
                | Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The key "STARTED " has a trailing space, and readers must use the same spelling. apply
        // updates the in-memory value at once, so the log below reads false.
        editor.putBoolean("STARTED ", false);
        editor.apply();
        UserSession.getInstance().setRefreshing(true);
        Logger.info("APP exit: " + sharedPreferences.getBoolean("STARTED ", false));
        LocalBroadcastManager.getInstance(Wish.getInstance().getApplicationContext()).unregisterReceiver(fingerPositionReceiver);

    }

    /**
     * Only the first branch whose badge view exists and whose type matches runs. The MESSAGE badge
     * shows for any positive count, while the other badges show only at exactly 1 and hide at 0 or
     * at 2 and above; for example a DAILY_DOZEN count of 3 hides it. Each change is posted to the
     * main thread.
     */
    @Override
    public void onEvent(MessageRedPointChangedEvent e) {
        if (minePoint != null && e.getType() == MessageRedPointChangedEvent.MessageType.MESSAGE) {
            if (e.getCount() > 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        minePoint.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        minePoint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dailyDozenPoint != null && e.getType() == MessageRedPointChangedEvent.MessageType.DAILY_DOZEN) {
            if (e.getCount() <= 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenPoint.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (e.getCount() == 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenPoint.setVisibility(View.VISIBLE);
                    }
                });

            } else if (e.getCount() > 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenPoint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (communityPoint != null && e.getType() == MessageRedPointChangedEvent.MessageType.COMMUNITY) {
            if (e.getCount() <= 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        communityPoint.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (e.getCount() == 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        communityPoint.setVisibility(View.VISIBLE);
                    }
                });
            } else if (e.getCount() > 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        communityPoint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (UserSession.getInstance().isLoggedIn() && followingPoint != null && e.getType() == MessageRedPointChangedEvent.MessageType.FOLLOWING) {
            if (e.getCount() <= 0) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        followingPoint.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (e.getCount() == 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        followingPoint.setVisibility(View.VISIBLE);
                    }
                });
            } else if (e.getCount() > 1) {
                postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        followingPoint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }


    /**
     * Same handling as a QR result in onActivityResult, but for scans reported on the bus.
     */
    @Override
    public void onEvent(QrScannedEvent qrScannedEvent) {
        if (qrScannedEvent != null) {
            Intent returnedIntent = qrScannedEvent.getIntent();
            handleIntent(returnedIntent);
            Intent next = getIntent();
            if (next != null) {
                next.putExtras(returnedIntent.getExtras());
            } else {
                next = returnedIntent;
            }
            setIntent(next);
        }
    }

    /**
     * The switch to explore is deferred to the next onResume.
     */
    @Override
    public void onEvent(CollectEvent collectEvent) {
        pendingExploreSwitch = true;
        goTopTipLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Deferred to the next onResume, which also sets the session's mine-pending flag.
     */
    @Override
    public void onEvent(SwitchToMineEvent switchToMineEvent) {
        pendingMineSwitch = true;
        goTopTipLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Submits stored votes before anything else when logged in. On logout it hides the mine and
     * following badges, which exist once initTabs has run.
     */
    @Override
    public void onEvent(FeedsRefreshRequestEvent feedsRefreshRequestEvent) {
        if (UserSession.getInstance().isLoggedIn() && VoteHelper.hasVotes()) {
            submitVotes();
        }
        if (feedsRefreshRequestEvent.getAction() == FeedsRefreshRequestEvent.LoginAction.LOGIN) {
        }
        if (feedsRefreshRequestEvent.getAction() == FeedsRefreshRequestEvent.LoginAction.LOGOUT) {
            minePoint.setVisibility(View.INVISIBLE);
            followingPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the tutorial only on the first tab and only until the user has dismissed it once.
     */
    public void onEvent(FingerMaskEvent fingerMaskEvent) {
        if (fingerMaskEvent.getAction() == FingerMaskEvent.FingerMaskAction.SHOW_FINGER_MASK &&
                currentTabIndex == 0 && new PrefsHelper().getPrefs().getBoolean("first_finger_tip", true)) {
            showFingerMask();
        }
    }

    /**
     * Showing respects the "showGoTop" preference, which tapping the already-selected daily tab
     * turns off; hiding always applies.
     */
    @Override
    public void onEvent(TopTipEvent topTipEvent) {
        if (topTipEvent.isShow()) {
            final PreferenceHelper preferenceHelper = new PreferenceHelper();
            if (preferenceHelper.getBoolean("showGoTop", true)) {
                goTopTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            goTopTipLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks in priority order. An open create menu is closed by any key, not only back. A visible
     * loading dialog is handled as a back press. A back press asks for confirmation: at t=0 a
     * toast shows, and a second press within 2 s (e.g. at t=1.5 s) moves the task to the
     * background without finishing; a press at t=2.5 s shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment loadingFragment = fragmentManager.findFragmentByTag("LoadingDialogFragment");
        if (createStyleLayout.getVisibility() == View.VISIBLE) {
            hideCreateMenu();
            return true;
        } else if (loadingFragment != null) {
            super.onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                moveTaskToBack(true);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Replacing the stored intent lets onResume's delayed handleIntent see the new intent; it is
     * also given to the Weibo helper when that helper exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intentRouter != null) {
            intentRouter.shareApi.handleWeiboResponse(intent, this);
        }
    }

    /**
     * Marks every tab unselected while paused; onResume marks the current one again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        for (int i = 0; i < 5; i++) {
            UserSession.getInstance().tabSelectedMap.put(i, false);
        }
    }

    /**
     * Routing waits 500 ms and uses the route intent extracted from the current intent when there
     * is one, otherwise the intent itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        postToMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                Intent routeIntent = DialogHelper.extractRouteIntent(getIntent());
                if (routeIntent != null) {
                    handleIntent(routeIntent);
                } else {
                    handleIntent(getIntent());
                }
            }
        }, 500);
        final PreferenceHelper preferenceHelper = new PreferenceHelper();
        // The featured-page guide shows on the first tab when the launch count is at least 1 and
        // the stored flag is at least 1 (default 1). It hides itself after 20 s, or on tap,
        // storing 0 so it never returns.
        int index = preferenceHelper.getInt("showFeaturedPageIntroduction",1);
        if (currentTabIndex == 0) {
            if (UserSession.getInstance().getLaunchCount() >= 1 && index >= 1) {
                featuredGuideLayout.setVisibility(View.VISIBLE);
                postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(featuredGuideLayout.getVisibility()!= View.GONE){
                            featuredGuideLayout.setVisibility(View.GONE);
                            preferenceHelper.putInt("showFeaturedPageIntroduction",0);
                            EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
                        }
                    }
                }, 20000);
            } else {
                featuredGuideLayout.setVisibility(View.GONE);
            }
        } else {
            featuredGuideLayout.setVisibility(View.GONE);
        }
        featuredGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferenceHelper.putInt("showFeaturedPageIntroduction", 0);
                featuredGuideLayout.setVisibility(View.GONE);
                EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
            }
        });
        isScanning = false;
        updateScreenMetrics();
        // Pending switches are applied before the selection map is rebuilt, so the map reflects
        // the new tab; the mine case sets the index itself because switchToMineTab does not.
        if (pendingExploreSwitch) {
            switchToExploreTab();
        } else if (pendingMineSwitch) {
            currentTabIndex = 4;
            switchToMineTab();
        }
        for (int i = 0; i < 5; i++) {
            if (currentTabIndex == i) {
                UserSession.getInstance().tabSelectedMap.put(i, true);
            } else {
                UserSession.getInstance().tabSelectedMap.put(i, false);
            }
        }
        // The mine request is handed on to the session as a flag and cleared locally.
        if (pendingMineSwitch) {
            UserSession.getInstance().setMinePending(true);
            pendingMineSwitch = false;
        }
        // Any finger mask left from before the pause is hidden on resume.
        fingerMaskLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Restored in onCreate, which selects the saved tab again.
        outState.putInt("currentIndex", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

    /**
     * Probes by opening and immediately releasing the default camera; any exception, such as a
     * refused permission or a busy camera, counts as unavailable.
     */
    private boolean isCameraAvailable() {
        Camera camera;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            return false;
        }
        // open() returns null on devices without a back-facing camera
        if (camera == null) {
            return false;
        }
        camera.release();
        return true;
    }

    /**
     * Adds one tab per entry in tabClasses, using the title string as the tab tag. It then gives
     * each indicator its own click listener, so TabClickListener decides when setCurrentTab runs.
     * Also finds the go-top tip that the switch methods use.
     */
    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.main_real_tabcontent);

        int counts = tabClasses.length;
        for (int i = 0; i < counts; i++) {
            View item = createTabIndicator(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitleResIds[i]))
                    .setIndicator(item);
            // 将Tab按钮添加进Tab选项卡中
            tabHost.addTab(tabSpec, tabClasses[i], null);
        }

        TabWidget widget = tabHost.getTabWidget();
        // 去掉 divider
        widget.setDividerDrawable(null);

        for (int i = 0; i < widget.getChildCount(); i++) {
            // Index i here matches tab index i because the tabs were added in array order.
            widget.getChildAt(i).setOnClickListener(new TabClickListener(i));
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

            }
        });
        goTopTipLayout = (RelativeLayout) findViewById(R.id.layout_go_top_tip);
    }

    /**
     * Rotates the create tab back from 45 to 0 degrees only when the menu is open and the tab has
     * been clicked before; the menu is hidden in every case.
     */
    private void hideCreateMenu() {
        if (createTabView != null) {
            if (createStyleLayout.getVisibility() == View.VISIBLE) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(createTabView, "rotation", 45, 0);
                animator.setDuration(300);
                animator.start();
            }
        }
        createStyleLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only non-null fixes reach saveLocation; provider and status changes are just logged.
     */
    private void initLocationListener() {
        try {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    Log.i(logTag, "onLocationChanged. loc: " + loc);
                    if (loc != null) {
                        saveLocation(loc);
                    }
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.i(logTag, "onProviderDisabled. ");
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.i(logTag, "onProviderEnabled. ");
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.i(logTag, "onStatusChanged. ");
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips all work once a city is known or when neither GPS nor network location is enabled. GPS
     * is preferred when both are on, falling back to the network provider when GPS has no
     * last-known fix. Updates are requested at most once an hour and after moves of 5000 m.
     */
    private void requestLocation() {
        try {
            if (UserSession.getInstance().getCity() != null) {
                return;
            }
            boolean isGpsEnabled = LocationUtil.isGpsEnabled(locationManager);
            boolean isNetworkEnabled = LocationUtil.isNetworkEnabled(locationManager);
            if (!isGpsEnabled && !isNetworkEnabled) {
                return;
            }
            Location location = null;
            if (isGpsEnabled && !isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationProvider = LocationManager.GPS_PROVIDER;
            } else if (!isGpsEnabled && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationProvider = LocationManager.NETWORK_PROVIDER;
            } else if (isGpsEnabled && isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                locationProvider = LocationManager.GPS_PROVIDER;
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    locationProvider = LocationManager.NETWORK_PROVIDER;
                }
            }
            if (locationProvider != null) {
                locationManager.requestLocationUpdates(locationProvider,
                        60 * 60 * 1000, 5000, locationListener);
            }
            if (location != null) {
                Log.i(logTag, "get location from last known location: " + location.toString());
                saveLocation(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored votes as JSON together with the group id. On success it clears them and
     * posts a LOGIN refresh, which re-enters the handler above and submits again only if
     * VoteHelper still reports votes. On error the votes are kept for a later attempt.
     */
    private void submitVotes() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("votes", JsonUtils.toJson(VoteHelper.getVotes()));
        params.put("groupId", VoteHelper.getGroupId());
        ApiClient.sendRequest(MainActivity.this, false, "wish/votes",
                true, params, new ApiClient.ApiCallback() {
                    @Override
                    public void errorCallback(String msg) {
                        showTip(msg, false);
                    }

                    @Override
                    public void successfullyCallback(ResponseObject resp) {
                        VoteHelper.clearVotes();
                        EventBus.getInstance().post(
                                new FeedsRefreshRequestEvent(
                                        FeedsRefreshRequestEvent.LoginAction.LOGIN));

                    }
                });
    }

    /**
     * Deletes the web view and Glide disk caches on a worker thread; its result is not used.
     */
    public class ClearCacheTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            clearAllCache();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Handles a tap on one tab indicator, tabIndex 0 to 4.
     */
    class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // The create tab leaves the selection map alone because it opens a menu rather than a
            // page.
            if (tabIndex != 2) {
                for (int i = 0; i < 5; i++) {
                    if (i == tabIndex) {
                        UserSession.getInstance().tabSelectedMap.put(i, true);
                    } else {
                        UserSession.getInstance().tabSelectedMap.put(i, false);
                    }
                }
            }
            switch (tabIndex) {
                case 1:
                    EventBus.getInstance().post(new TopTipEvent(false));
                    hideCreateMenu();
                    // Tapping explore again while it is shown refreshes it; switching to it
                    // instead flags it as newly selected in the session.
                    if (currentTabIndex == 1) {
                        EventBus.getInstance().post(
                                new ExploreRefreshEvent(ExploreRefreshEvent.RefreshType.REFRESH_EXPLORE)
                        );
                    } else {
                        UserSession.getInstance().setExploreSelected(true);
                    }
                    Analytics.logEvent(MainActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FOUND);
                    tabHost.setCurrentTab(tabIndex);
                    currentTabIndex = 1;
                    break;

                case 3:
                    EventBus.getInstance().post(new TopTipEvent(false));
                    hideCreateMenu();
                    // Tapping the following tab again while it is shown asks it to refresh.
                    if (currentTabIndex == 3) {
                        EventBus.getInstance().post(
                                new ExploreRefreshEvent(ExploreRefreshEvent.RefreshType.REFRESH_FRIENDS)
                        );
                    }
                    tabHost.setCurrentTab(tabIndex);
                    currentTabIndex = 3;
                    break;
                case 2:
                    // Logged-out users get the login dialog and the menu is not opened.
                    if (!UserSession.getInstance().isLoggedIn()) {
                        DialogHelper.showLoginDialog(MainActivity.this);
                        break;
                    }
                    createTabView = v;
                    // Toggles the create menu: opening it rotates the tab 45 degrees and cancels
                    // the finger tutorial, and closing it restarts the tutorial.
                    if (createStyleLayout.getVisibility() == View.INVISIBLE) {
                        createStyleLayout.setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "rotation", 0, 45);
                        animator.setDuration(300);
                        animator.start();
                        EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL));
                    } else if (createStyleLayout.getVisibility() == View.VISIBLE) {
                        hideCreateMenu();
                        EventBus.getInstance().post(new FingerMaskEvent(FingerMaskEvent.FingerMaskAction.CANCEL_AND_START));
                    }

                    break;
                case 0:
                    // A second tap on the daily tab while daily-dozen mode is on turns off the
                    // go-top tip for good.
                    if (UserSession.getInstance().isDozenEnabled() && currentTabIndex == 0) {
                        final PreferenceHelper preferenceHelper = new PreferenceHelper();
                        preferenceHelper.putBoolean("showGoTop", false);
                    }
                    EventBus.getInstance().post(new TopTipEvent(false));
                    // Refreshing is reset to false and set to true only when the tab was already
                    // selected, together with the refresh event.
                    UserSession.getInstance().setRefreshing(false);
                    hideCreateMenu();
                    if (currentTabIndex == 0) {
                        UserSession.getInstance().setRefreshing(true);
                        EventBus.getInstance().post(
                                new ExploreRefreshEvent(ExploreRefreshEvent.RefreshType.REFRESH_DOZEN)
                        );
                    }
                    if (UserSession.getInstance().isDozenEnabled()) {
                        final PreferenceHelper preferenceHelper = new PreferenceHelper();
                        if (preferenceHelper.getBoolean("showGoTop", true)) {
                            goTopTipLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        goTopTipLayout.setVisibility(View.INVISIBLE);
                    }

                    dailyDozenPoint.setVisibility(View.INVISIBLE);
                    tabHost.setCurrentTab(tabIndex);
                    currentTabIndex = 0;
                    break;
                // Covers tab 4. The event's boolean tells the mine page whether it was already
                // showing.
                default:
                    EventBus.getInstance().post(new TopTipEvent(false));
                    hideCreateMenu();
                    if (currentTabIndex == 4) {
                        EventBus.getInstance().post(
                                new ExploreRefreshEvent(ExploreRefreshEvent.RefreshType.REFRESH_MINE, true)
                        );
                    } else {
                        EventBus.getInstance().post(
                                new ExploreRefreshEvent(ExploreRefreshEvent.RefreshType.REFRESH_MINE , false)
                        );
                    }
                    tabHost.setCurrentTab(tabIndex);
                    currentTabIndex = 4;
                    break;
            }
            // This assignment sets currentTabIndex to the tapped index for every page tab; tab 2
            // only opens a menu or the login dialog, so it keeps the current index.
            if (tabIndex != 2) {
                currentTabIndex = tabIndex;
            }
        }
    }

    /**
     * Places the fingerprint tip so its centre sits at the broadcast X position and 50 dp below
     * the broadcast Y position. Example: Y=800, 50 dp at density 2 is 100 px, and a tip height of
     * 60 gives topMargin 800+100-30=870. A Y of 0 (also the default when the extra is missing) is
     * ignored.
     */
    private BroadcastReceiver fingerPositionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int centenYPosition = intent.getIntExtra("wishCardCentenYPosition", 0);
            int centenXPosition = intent.getIntExtra("wishCardRightCenterXPosition", 0);
            if (centenYPosition != 0 && !wishCardPositionSet) {
                wishCardPositionSet = true;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fingerPrintTip.getLayoutParams();
                layoutParams.topMargin = centenYPosition + DialogHelper.dpToPx(50) - fingerPrintTip.getHeight() / 2;
                layoutParams.leftMargin = centenXPosition - fingerPrintTip.getWidth() / 2;
                fingerPrintTip.setLayoutParams(layoutParams);
                fingerPrintTip.requestLayout();
                Log.e("MainActivity", "Y=" + centenYPosition + ",height=" + fingerPrintTip.getHeight());
            }
        }
    };


    /** The other version's questionnaire tab asks for its questionnaire search. */
    public void openQuestionnaires() {
        Intent intent = new Intent();
        intent.setClass(this, QuestionnaireSearchActivity.class);
        startActivity(intent);
    }
}
