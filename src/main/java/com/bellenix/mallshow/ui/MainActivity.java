/*
 * Main screen of the app: it builds five bottom tabs on a FragmentTabHost and routes tab clicks
 * through TabClickListener, which gates the create and follow tabs behind login. When it starts,
 * it loads the online city list and locale strings on a background AsyncTask, reads the last known
 * position and subscribes to location updates, then registers on AppEventBus and registers for
 * push once. Scan results and pushed intents come in through onActivityResult and IntentEvent.
 * Both run handleIntent and merge their extras into the activity's intent. Event-bus callbacks
 * also toggle the tab badges and resubmit pending votes after login.
 */
package com.bellenix.mallshow.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.common.domain.PushNotificationCustomFields;
import com.bellenix.domain.City;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.mallshow.analytics.DataStatistics;
import com.bellenix.mallshow.events.CityChangedEvent;
import com.bellenix.mallshow.events.IntentEvent;
import com.bellenix.mallshow.events.LoginEvent;
import com.bellenix.mallshow.events.MessageRedPointClearedEvent;
import com.bellenix.mallshow.utils.AppEventBus;
import com.bellenix.mallshow.utils.AppLog;
import com.bellenix.mallshow.utils.DialogUtils;
import com.bellenix.mallshow.utils.HttpClient;
import com.bellenix.mallshow.utils.JsonUtils;
import com.bellenix.mallshow.utils.LocalizedStrings;
import com.bellenix.mallshow.utils.LocationUtils;
import com.bellenix.mallshow.utils.PendingVotes;
import com.bellenix.mallshow.utils.ScanResultHandler;
import com.bellenix.mallshow.utils.SessionManager;
import com.bellenix.mallshow.interfaces.CitySwitchEventInterface;
import com.bellenix.mallshow.interfaces.MessageRedPointChangedEventInterface;
import com.bellenix.mallshow.interfaces.NotificationHandleInterface;
import com.bellenix.mallshow.interfaces.QRScannedEventInterface;
import com.bellenix.mallshow.interfaces.UserLoginStateChangeEventInterface;
import com.bellenix.mallshow.push.service.PushRegistrar;
import com.bellenix.mallshow.scan.CaptureActivity;
import com.bellenix.mallshow.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.questionnaires.QuestionnaireSearchActivity;
import com.bellenix.mallshow.ui.retails.RetailSearchActivity;
import com.bellenix.mallshow.ui.wish.CreateWishActivity;
import com.bellenix.mallshow.ui.wish.DailyDozenFragment;
import com.bellenix.mallshow.ui.wish.ExploreFragment;
import com.bellenix.mallshow.ui.wish.FollowingFragment;
import com.bellenix.retail.domain.Mall;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements CitySwitchEventInterface, QRScannedEventInterface, UserLoginStateChangeEventInterface, NotificationHandleInterface, MessageRedPointChangedEventInterface {

    /**
     * Tag for Log calls, taken from the runtime class name.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Session state held in a field; several other methods call SessionManager.getInstance()
     * directly instead of using this field.
     */
    SessionManager appConfig = SessionManager.getInstance();

    /**
     * Left empty; all setup is done in onCreate.
     */
    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    /**
     * Badge view of the mine tab (index 4), captured in createTabView; null until setupTabs has
     * run, which is why onEvent checks it first.
     */
    private ImageView mineRedPoint;

    /**
     * Daily dozen badge: shown only when the daily dozen count is above 1 (see onEvent).
     */
    private ImageView dailyDozenRedPoint;

    /**
     * Daily dozen flag: shown only when the count is exactly 1, and hidden again when that tab is
     * clicked.
     */
    private TextView dailyDozenFlag;

    private ImageView communityRedPoint;

    private TextView communityFlag;

    private ImageView followingRedPoint;

    private TextView followingFlag;

    /**
     * Tab index written to the saved state as "currentIndex" and read back in onCreate when the
     * activity is recreated.
     */
    private int currentTabIndex = 0;

    /**
     * Switches to the explore tab only when the daily dozen tab (index 0) is showing; from any
     * other tab, or before setupTabs, it does nothing.
     */
    public void selectExploreTab() {
        if (tabHost != null) {
            if (tabHost.getCurrentTab() == 0) {
                tabHost.setCurrentTab(1);
            }
        }
    }

    /**
     * Assigned in setupTabs during onCreate; null before that.
     */
    private FragmentTabHost tabHost;

    /**
     * Same as the two-argument form, with no mall attached.
     */
    public void startRetailSearch(RetailSearchActivity.SearchScope scope) {
        startRetailSearch(scope, null);
    }

    /**
     * Refuses with a toast until the session reports loaded. Otherwise it starts the search with
     * the scope and the mall (which may be null) as extras. Request code 1016 has no case in
     * onActivityResult, so its result is not acted on here.
     */
    public void startRetailSearch(RetailSearchActivity.SearchScope scope, Mall mall) {
        if (!appConfig.isLoaded()) {
            showToast("请等待加载完成才能继续哦!");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(ExtraKey.RETAIL_SEARCH_ACTIVITY_TYPE.getKey(), scope);
        intent.putExtra(ExtraKey.MALL.getKey(), mall);
        intent.setClass(MainActivity.this, RetailSearchActivity.class);
        startActivityForResult(intent, 1016);
    }

    /**
     * Five parallel arrays indexed by tab position: fragment class, icon, tag and title. setupTabs
     * loops over tabFragmentClasses.length and indexes the other three by the same position, so
     * all four must keep the same length and order.
     */
    Class<?> tabFragmentClasses[] = {DailyDozenFragment.class, ExploreFragment.class, CreateFragment.class, FollowingFragment.class, MineFragment.class};

    int tabIconIds[] = {R.drawable.tab_main_daily_dozen, R.drawable.tab_main_explore, R.drawable.tab_main_create, R.drawable.tab_main_follow, R.drawable.tab_main_mine};
    int tabTagIds[] = {R.string.tab_main_tag_dailydozen, R.string.tab_main_tag_explore, R.string.tab_main_tag_shakes, R.string.tab_main_tag_follow, R.string.tab_main_tag_mine};
    int tabTitleIds[] = {R.string.tab_main_text_wish, R.string.tab_main_text_explore, R.string.tab_main_text_create, R.string.tab_main_text_follow, R.string.tab_main_text_mine};

    /**
     * Builds the indicator view for one tab. Index 2 (create) inflates its own layout and gets no
     * icon or title. The other tabs get the shared layout filled from tabIconIds and tabTitleIds.
     * Tabs 0, 3 and 4 also store their badge views for onEvent. The two flag TextViews are looked
     * up in the activity's content view, not in the indicator.
     */
    private View createTabView(int index) {
        View tabIndicator;
        if (index == 2) {
            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator_main_create_layout, null);
        } else {
            tabIndicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator_main_layout, null);
            ImageView imageView = (ImageView) tabIndicator.findViewById(R.id.imageview);
            imageView.setImageResource(tabIconIds[index]);
            TextView textView = (TextView) tabIndicator.findViewById(R.id.textview);
            textView.setText(tabTitleIds[index]);
            if (index == 4) {
                mineRedPoint = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_point);
            } else if (index == 0) {
                dailyDozenFlag = (TextView) findViewById(R.id.tab_indicator_flag_daily_dozen);
                dailyDozenRedPoint = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_point);
            } else if (index == 3) {
                followingFlag = (TextView) findViewById(R.id.tab_indicator_flag_following);
                followingRedPoint = (ImageView) tabIndicator.findViewById(R.id.tab_indicator_point);
            }
        }
        return tabIndicator;
    }

    /**
     * Stores the given address under "currentIp"; apply() writes to disk asynchronously.
     */
    private void saveCurrentIp(final String ip) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("currentIp", ip);
        editor.apply();
    }

    /**
     * Hands the current display size and density to DialogUtils. It runs on every onResume, so the
     * values follow rotation and resizes.
     */
    private void updateDisplayMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        DisplayMetrics sysDm = getResources().getDisplayMetrics();
        DialogUtils.setScreenMetrics(dm.widthPixels, dm.heightPixels, sysDm.density, dm);
    }

    /**
     * Serializes the pending votes to a JSON string and posts it with the group id to
     * "wish/votes".
     */
    private void submitVotes() {

        Map<String, Object> requestParams = new HashMap<String, Object>();
        String async = JsonUtils.toJson(PendingVotes.getVotes());

        requestParams.put("votes", async);
        requestParams.put("groupId", PendingVotes.getGroupId());

        HttpClient.request(this, false, "wish/votes", true, requestParams, new HttpClient.ApiCallback() {
            @Override
            public void onSuccess(ResponseObject responseObject) {//一次访问成功回调
                // A LOGIN event is posted after clearing. The re-entered onEvent(LoginEvent)
                // submits again only if PendingVotes still reports something pending.
                PendingVotes.clear();
                AppEventBus.getInstance().post(new LoginEvent(LoginEvent.EventType.LOGIN));
            }

            @Override
            public void onError(String message) {
                // On error the pending votes are left in place, so the next LoginEvent while
                // logged in tries again.
                DialogUtils.showAlert(MainActivity.this, null, "提示", message, null);
            }
        });
    }

    /**
     * Creates one tab per fragment class, each tagged with its string resource and given a custom
     * indicator. Each indicator then gets a TabClickListener, which replaces the host's default
     * click-to-switch. That lets the create tab open an activity instead of a fragment and lets
     * the follow tab ask for login first.
     */
    private void setupTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.main_real_tabcontent);
        TabWidget tabWidget = null;
        for (int i = 0, len = tabFragmentClasses.length; i < len; ++i) {
            View tabIndicator = createTabView(i);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTagIds[i])).setIndicator(tabIndicator);
            tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
        }
        tabWidget = tabHost.getTabWidget();
        // Removes the dividers between tab indicators.
        tabWidget.setDividerDrawable(null);
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            tabWidget.getChildAt(i).setOnClickListener(new TabClickListener(i));
        }
        // Registered but empty; switching logic lives in TabClickListener.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
            }
        });

    }

    /**
     * Runs on the CityLoadTask worker thread, because requestSync blocks until the server answers.
     * It returns null when there is no response or the "cities" list is missing or empty.
     * Otherwise it replaces the cached city list, re-saves the last location, and returns the
     * session's current city.
     */
    private City loadCities() {
        City city = null;
        ResponseObject responseObject = HttpClient.requestSync(this, false, "onlineCitiesWithLocale", true, null);

        // No response: nothing is cached and null goes back to the task.
        if (responseObject == null){
            return city;
        }

        Map<String, Object> data = JsonUtils.convert(responseObject.getData(), new TypeReference<Map<String, Object>>() {});

        Log.d(logTag, "Cities loaded");
        List<City> cityList1 = null;
        Object cities = data.get("cities");
        if (cities != null) {
            cityList1 = JsonUtils.convert(cities, new TypeReference<List<City>>() {});
        }

        if (cityList1 != null && !cityList1.isEmpty()) {
            appConfig.getCities().clear();
            appConfig.getCities().addAll(cityList1);
            Location loc = appConfig.getLastLocation();
            saveLocation(loc);
            city = SessionManager.getInstance().getCurrentCity();
            // A stored "currentCityId" of 0 means no city was saved. For any other value, the loop
            // swaps the session city for the entry in the fresh list with the same uid. If several
            // match, the last one wins.
            if (preferences.getLong("currentCityId", 0L) != 0L) {
                for (City cur : cityList1) {
                    if (cur.getUid().equals(city.getUid())) {
                        city = cur;
                    }
                }
            }

            // Locale strings are applied only when the city list was non-empty, because this step
            // sits inside that branch.
            Object locales = data.get("locales");
            if (locales != null) {
                Map<String, String> localeStrings = JsonUtils.convert(locales, new TypeReference<Map<String, String>>() {});
                if (localeStrings != null) {
                    LocalizedStrings.setStrings(localeStrings);
                }
            }
        }
        return city;
    }

    /**
     * AsyncTask wrapper: doInBackground calls loadCities through loadCitiesInBackground, and
     * onPostExecute passes the city to onCityLoaded, which only calls the superclass. The returned
     * city is not used further in this class.
     */
    class CityLoadTask  extends AsyncTask<Integer, Void, City> {

        protected City loadCitiesInBackground(Integer... integers) {
            return loadCities();
        }

        protected void onCityLoaded(City city) {

            super.onPostExecute(city);
        }

        @Override
        protected City doInBackground(Integer... integers) {
            return loadCitiesInBackground(integers);
        }

        @Override
        protected void onPostExecute(City city) {
            onCityLoaded(city);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Must run before requestLocation, which uses both locationManager and locationListener;
     * onCreate keeps that order. Each new fix is passed to saveLocation.
     */
    private void initLocationListener() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                Log.i(logTag, "onLocationChanged. loc: " + location);
                if (location != null) {
                    saveLocation(location);
                }
            }

            @Override
            public void onProviderDisabled(String arg0) {
                Log.i(logTag, "onProviderDisabled. ");
            }

            @Override
            public void onProviderEnabled(String arg0) {
                Log.i(logTag, "onProviderEnabled. ");
            }

            @Override
            public void onStatusChanged(String arg0, int status, Bundle arg2) {
                Log.i(logTag, "onStatusChanged. ");
            }
        };
    }

    /**
     * Always stores the location in the session, even null. Only a non-null location is then
     * persisted as float latitude and longitude and may trigger reverse geocoding.
     */
    private void saveLocation(Location location) {
        SessionManager.getInstance().setLocation(location);
        if (location == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("latitude", (float) location.getLatitude());
        editor.putFloat("longitude", (float) location.getLongitude());
        editor.apply();

        if (location != null && !geocodeDone) {
            // Geocoding is skipped once the user has selected a city or a located city name
            // already exists.
            if (SessionManager.getInstance().getSelectedCityName() == null && SessionManager.getInstance().getLocatedCityName() == null) {
                // Builds the geocoder request as "latitude,longitude", for example 39.9 and 116.4
                // become location=39.9,116.4.
                final String url = "http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location=" + location.getLatitude() + "," + location.getLongitude();
                HttpClient.request(this, false, url, false, new HashMap<String, Object>(), new HttpClient.JsonCallback() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // Default city name, kept when the status is not OK or when the result or
                        // addressComponent object is absent. It is then stored as the located
                        // city.
                        String cityname = "北京";
                        try {
                            JsonElement status = data.get("status");
                            if (status != null && "OK".equalsIgnoreCase(status.getAsString())) {
                                JsonObject result = data.getAsJsonObject("result");
                                if (result != null) {
                                    JsonObject addressComponent = result.getAsJsonObject("addressComponent");
                                    if (addressComponent != null) {
                                        cityname = addressComponent.get("city").getAsString();
                                    }
                                }
                            }
                            SessionManager.getInstance().setLocatedCityName(cityname);
                        } catch (Exception ex) {
                            Log.e(logTag, "GEO Reverse Failed, parse failed!", ex);
                        }
                    }
                    @Override
                    public void onFailure(JsonObject data) {
                    }
                });
            }
        }
    }

    LocationManager locationManager;
    LocationListener locationListener;
    String locationProvider;

    /**
     * Does nothing if the user has already picked a city, or if neither GPS nor network location
     * is enabled. With both enabled it prefers GPS and falls back to network only when GPS has no
     * last fix. Example: both on, GPS last-known null, so the provider becomes network.
     * locationProvider is a field, so its value from an earlier call stays in place.
     */
    private void requestLocation() {
        if (SessionManager.getInstance().getSelectedCityName() != null)
            return;
        boolean gpsEnable = LocationUtils.isGpsEnabled(locationManager);
        boolean netWorkEnable = LocationUtils.isNetworkEnabled(locationManager);
        if (!gpsEnable && !netWorkEnable) return;

        Location location = null;
        if (gpsEnable && !netWorkEnable) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (!gpsEnable && netWorkEnable) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else if (gpsEnable && netWorkEnable) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            locationProvider = LocationManager.GPS_PROVIDER;

            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationProvider = LocationManager.NETWORK_PROVIDER;
            }
        }
        if (locationProvider!=null) {
            // Asks for updates at most every 3600000 ms (one hour) and only after a move of at
            // least 5000 m.
            locationManager.requestLocationUpdates(locationProvider, 3600000L, 5000.0F, locationListener);
        }
        // The cached fix, if any, is used right away rather than waiting for the first update.
        if (location != null) {
            Log.i(logTag, "get location from last known location: " + location.toString());
            saveLocation(location);
        }
    }

    boolean geocodeDone = false;

    /**
     * Stops a second scanner from being launched while one is open; startScan sets it and onResume
     * clears it.
     */
    boolean capturing;
    /**
     * Probes the camera by opening and at once releasing it. Any exception, such as a denied
     * permission or a camera in use, counts as unavailable.
     */
    private boolean isCameraAvailable() {
        Camera cam = null;
        try{
            cam = Camera.open();
        } catch (Exception ex) {
            return false;
        }
        cam.release();
        return true;
    }

    /**
     * Opens the scanner with request code 6001, which onActivityResult handles; when the camera
     * probe fails it shows an alert instead.
     */
    public void startScan() {
        if (!capturing) {

            if (!isCameraAvailable()) {
                DialogUtils.showAlert(MainActivity.this, null, "提示", "亲, 请先允许使用摄像头权限哦!", "确认");
                return;
            }
            capturing = true;
            Intent intent = new Intent();
            intent.setClass(this, CaptureActivity.class);
            startActivityForResult(intent, 6001);
        }

    }

    public void openQuestionnaires() {
        Intent intent = new Intent();
        intent.setClass(this, QuestionnaireSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Click handler for one tab indicator, bound to its fixed index.
     */
    class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;

        TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View view) {
            switch (tabIndex) {
                case 0: {
                    tabHost.setCurrentTab(tabIndex);
                    // Visiting the daily dozen tab hides its "exactly one" flag.
                    dailyDozenFlag.setVisibility(View.INVISIBLE);
                    break;
                }
                case 1: {
                    DataStatistics.logEvent(MainActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_FOUND);
                    tabHost.setCurrentTab(tabIndex);
                    break;
                }
                case 2: {
                    // The create tab never becomes the selected tab: it either opens the login
                    // dialog or starts CreateWishActivity.
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        DialogUtils.showLoginDialog(MainActivity.this);
                    } else {
                        CreateWishActivity.start(MainActivity.this);
                    }
                    break;
                }
                case 3: {
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        DialogUtils.showLoginDialog(MainActivity.this);
                    } else {
                        tabHost.setCurrentTab(tabIndex);
                    }
                    // The following flag is hidden even when only the login dialog was shown.
                    followingFlag.setVisibility(View.INVISIBLE);
                    break;
                }
                default :
                    tabHost.setCurrentTab(tabIndex);
                    break;
            }
        }

    }

    @Override
    public void handleIntent(final Intent intent) {
        if (intent != null) {
            ScanResultHandler.handle(this, intent);
            PushNotification notification = (PushNotification) intent
                    .getSerializableExtra(ExtraKey.PUSH_NOTIFICATION.getKey());
            if (notification != null) {
                Map<String, Object> customFields = notification.getCustomFields();
                new PushNotificationCustomFields(customFields);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6001: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    handleIntent(data);
                    Intent newIntent = getIntent();
                    if (newIntent != null) {
                        newIntent.putExtras(data.getExtras());
                    } else {
                        newIntent = data;
                    }
                    setIntent(newIntent);
                }
                break;
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_main);
        DataStatistics.init(this);

        initLocationListener();
        setupTabs();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                Intent intent = DialogUtils.unwrapIntent(getIntent());
                if (intent != null) {
                    handleIntent(intent);
                } else {
                    handleIntent(getIntent());
                }
            }
        });

        if (savedInstanceState != null) {
            currentTabIndex = savedInstanceState.getInt("currentIndex", 0);
            tabHost.setCurrentTab(currentTabIndex);
        }

        CityLoadTask putFileTask = new CityLoadTask();

        try {
            // From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
            // executor lets city loading run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                putFileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            } else {
                putFileTask.execute(new Integer[0]);
            }
        } catch (RejectedExecutionException ree) {
            Log.w(logTag, "Could not request auto focus", ree);
        }

        requestLocation();
        //同时我们需要注册我们的MainActivity，以便让其传入 push notification
        AppEventBus.getInstance().register(this);

        //如果没有注册过Push， 则注册一下。
        if (!appConfig.isPushRegistered()) {
            new PushRegistrar(this).register();
            appConfig.setPushRegistered(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        Log.d(logTag, "onDestroy");
        // Marks the app as no longer started in the "bellenix" preferences when this activity is
        // destroyed.
        SharedPreferences appPreference = this.getSharedPreferences("bellenix", 0);
        SharedPreferences.Editor editor = appPreference.edit();
        editor.putBoolean("STARTED ", false);
        editor.apply();
        AppLog.info("APP exit: " + appPreference.getBoolean("STARTED ", false));
    }

    @Override
    public void onEvent(CityChangedEvent cityChangedEvent) {
        City city = cityChangedEvent.getCity();
        if (city != null) {
            Log.d(logTag, city.getName());
        }
    }

    @Override
    public void onEvent(final MessageRedPointClearedEvent event) {
        if (mineRedPoint != null && event.getType() == MessageRedPointClearedEvent.MessageEventType.MESSAGE) {
            if (event.getCount() > 0) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        mineRedPoint.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        mineRedPoint.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dailyDozenRedPoint != null && event.getType() == MessageRedPointClearedEvent.MessageEventType.DAILY_DOZEN) {
            if (event.getCount() <= 0) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenRedPoint.setVisibility(View.INVISIBLE);
                        dailyDozenFlag.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (event.getCount() == 1) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenRedPoint.setVisibility(View.INVISIBLE);
                        dailyDozenFlag.setVisibility(View.VISIBLE);
                    }
                });
            } else if (event.getCount() > 1){
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        dailyDozenRedPoint.setVisibility(View.VISIBLE);
                        dailyDozenFlag.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (communityRedPoint != null && event.getType() == MessageRedPointClearedEvent.MessageEventType.COMMUNITY) {
            if (event.getCount() <= 0) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        communityRedPoint.setVisibility(View.INVISIBLE);
                        communityFlag.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (event.getCount() == 1) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        communityRedPoint.setVisibility(View.INVISIBLE);
                        communityFlag.setVisibility(View.VISIBLE);
                    }
                });
            } else if (event.getCount() > 1){
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        communityRedPoint.setVisibility(View.VISIBLE);
                        communityFlag.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (followingRedPoint != null && event.getType() == MessageRedPointClearedEvent.MessageEventType.FOLLOWING) {
            if (event.getCount() <= 0) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        followingRedPoint.setVisibility(View.INVISIBLE);
                        followingFlag.setVisibility(View.INVISIBLE);
                    }
                });
            } else if (event.getCount() == 1) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        followingRedPoint.setVisibility(View.INVISIBLE);
                        followingFlag.setVisibility(View.VISIBLE);
                    }
                });
            } else if (event.getCount() > 1){
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        followingRedPoint.setVisibility(View.VISIBLE);
                        followingFlag.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }
    @Override
    public void onEvent(IntentEvent intentEvent) {
        if (intentEvent!=null) {
            Intent intent = intentEvent.getIntent();
            handleIntent(intent);
            Intent newIntent = getIntent();
            if (newIntent!=null)
                newIntent.putExtras(intent.getExtras());
            else
                newIntent = intent;
            setIntent(newIntent);
        }
    }

    @Override
    public void onEvent(LoginEvent loginEvent) {
        if(SessionManager.getInstance().isLoggedIn()) {
            if(PendingVotes.hasPending()) {
                submitVotes();
            }
        }
        if (loginEvent.getType() == LoginEvent.EventType.LOGOUT) {
            //注销后退出主界面
            finish();
        }
    }
    /**
     * Time of the last unconsumed back press; starting at 0 makes the first press always show the
     * toast.
     */
    private long lastBackPressTime = 0l;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastBackPressTime > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = curTime;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        capturing = false;
        updateDisplayMetrics();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("currentIndex", currentTabIndex);
        super.onSaveInstanceState(outState);
    }

}
