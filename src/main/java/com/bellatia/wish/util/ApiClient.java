/*
 * Sends signed HTTP requests to the app's API through Ion and folds each JSON response back into
 * the UserSession singleton and the app's shared preferences. restoreSession should run first,
 * because every request reads the token, etoken, security keys and sign key from UserSession. To
 * build a request, the code adds device and session headers, merges the token and location into
 * the parameters, signs the sorted parameters into the "s" header, and attaches each parameter as
 * a query, form or multipart field. The reply is handled in one of two places. The seven-argument
 * sendRequest parses it inside Ion's completion callback. sendRequestAsync hands it to
 * ResponseParseTask. Either way, the handler updates session state, posts badge events on the bus,
 * persists the user through saveUser and then calls the ApiCallback; clearSession removes the
 * stored login state.
 */
package com.bellatia.wish.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.bellenix.chat.domain.UserChatInfo;
import com.bellenix.common.domain.TimestampTypeAdapter;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.LogTypeEnum;
import com.bellenix.model.UserWrapper;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserLevel;
import com.bellenix.user.domain.UserLimit;
import com.bellatia.wish.Wish;
import com.bellatia.wish.AppConfig;
import com.bellatia.wish.dao.Persistent;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.event.MessageRedPointChangedEvent;
import com.bellatia.wish.log.LogConfig;
import com.bellatia.wish.version.VersionChecker;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;

import java.io.File;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Every member is static, so all callers share the two timestamp fields and all of them read and
 * write the same UserSession instance.
 */
public class ApiClient {
    private static String TAG = ApiClient.class.getSimpleName();
    /**
     * The method is chosen per request: MULTIPART_FILE when at least one file is attached,
     * otherwise POST or GET from isPost. addParameterByMethod turns the choice into where each
     * parameter goes.
     */
    public static enum HttpMethod {
        GET, POST, MULTIPART_FILE
    };

    /**
     * Set to the epoch-millisecond wall-clock time just before sendRequest, sendRequestAsync or
     * downloadFile hands its request to Ion.
     */
    private static long lastRequestTime = 0;

    /**
     * Set when a downloadFile or sendRequestAsync request completes, whether it succeeded or
     * failed; the seven-argument sendRequest does not touch it.
     */
    private static long lastDownloadTime = 0;


    /**
     * Reports a finished share for the target stored in UserSession. The target type picks the
     * parameter name: 1 gives labelUuid, 2 gives userUuid, 3 gives feedUuid. Any other type
     * returns without sending. For example, type 2 with uuid "u" and share type 4 sends
     * {userUuid=u, shareType=4, shareResult=2}. The request goes through the background-parsed
     * path as a POST with no loading dialog. Both callbacks are empty, so the caller never learns
     * the outcome.
     */
    public static void reportShareResult() {
        Map<String, Object> params = new HashMap<String, Object>();
        int targetType = UserSession.getInstance().getShareTargetType();
        int shareType = UserSession.getInstance().getShareType();


        if(targetType==1){
            params.put("labelUuid", UserSession.getInstance().getShareTargetUuid());
        }else if(targetType==2){
            params.put("userUuid", UserSession.getInstance().getShareTargetUuid());
        }else if(targetType==3){
            params.put("feedUuid", UserSession.getInstance().getShareTargetUuid());
        }else{
            return;
        }

        params.put("shareType", shareType);
        // shareResult is always sent as the constant 2, whatever the share actually produced.
        params.put("shareResult", 2);

        ApiClient.sendRequest(Wish.getInstance().getApplicationContext(),
                false, "wish/share/result", true, params, new ApiCallback() {
                    @Override
                    public void errorCallback(String s) {

                    }

                    @Override
                    public void successfullyCallback(ResponseObject response) {
                    }
                });
    }

    /**
     * Called once by the Application: restores the stored session before the first request.
     */
    public static void init(Context c) {
        restoreSession(c);
    }

    /**
     * Cancels every request still in flight.
     */
    public static void cancelAll() {
        Ion.getDefault(Wish.getInstance()).cancelAll();
    }

    /**
     * Forgets the cookies of the signed-in user, at logout.
     */
    public static void clearCookies(Context c) {
        Ion.getDefault(c).getCookieMiddleware().clear();
    }

    /**
     * Loads the stored tokens, security keys, cellphone and user profile into UserSession. Request
     * signing and authentication read these values, so this must run before the first request.
     */
    public static void restoreSession(Context c){
        TokenPrefs tokenPrefs = new TokenPrefs();

        if(!TextUtils.isEmpty(tokenPrefs.getEtoken())){
            // when both etoken and token are stored, the plain token is dropped
            if(!TextUtils.isEmpty(tokenPrefs.getToken())){
                UserSession.getInstance().setToken(null);
                tokenPrefs.setToken(null);
            }
        }

        SecurityPrefs securityPrefs = new SecurityPrefs();

        // If any of the four stored values is empty, all four are regenerated together. A partly
        // stored set is thrown away, never mixed with new values.
        if(TextUtils.isEmpty(securityPrefs.getKey())
                ||TextUtils.isEmpty(securityPrefs.getEkey())
                ||TextUtils.isEmpty(securityPrefs.getServerKey())
                ||TextUtils.isEmpty(securityPrefs.getEserverKey())
                ){
            // The key is 16 random characters, lowercased before it is encrypted and stored.
            String key = RandomStringUtil.randomString(16).toLowerCase();
            String ekey = Encryptor.encrypt(key);
            String serverKey = RandomStringUtil.randomString(16).toLowerCase();
            // eserverKey is derived from serverKey
            String eserverKey = Encryptor.encrypt(serverKey);
            Logger.log("security keys generated");
            securityPrefs.setKey(key);
            securityPrefs.setEkey(ekey);
            securityPrefs.setServerKey(serverKey);
            securityPrefs.setEserverKey(eserverKey);
            UserSession.getInstance().setKey(key);
            UserSession.getInstance().setEkey(ekey);
            UserSession.getInstance().setServerKey(serverKey);
            UserSession.getInstance().setEserverKey(eserverKey);
            // new keys invalidate the stored etoken
            tokenPrefs.setEtoken(null);
            // The session copy is cleared too, so no request made after this point carries an
            // etoken issued under the old keys.
            UserSession.getInstance().setEtoken(null);
        }else{
            String key = securityPrefs.getKey();
            String ekey = securityPrefs.getEkey();
            String serverKey = securityPrefs.getServerKey();
            String eserverKey = securityPrefs.getEserverKey();
            Logger.log("security keys restored");
            UserSession.getInstance().setKey(key);
            UserSession.getInstance().setEkey(ekey);
            UserSession.getInstance().setServerKey(serverKey);
            UserSession.getInstance().setEserverKey(eserverKey);
        }

        // The tokens are copied from storage after the key step. When keys were just regenerated,
        // the etoken read here is therefore already null.
        UserSession.getInstance().setToken(tokenPrefs.getToken());
        UserSession.getInstance().setEtoken(tokenPrefs.getEtoken());

        SharedPreferences cpprefs = c.getSharedPreferences("cellphone", c.MODE_MULTI_PROCESS);
        // Any entry in the "cellphone" file marks a local cellphone, even when no one is logged
        // in. The number itself is null if that file has no "cellphone" key.
        if(cpprefs != null && cpprefs.getAll() !=null &&!cpprefs.getAll().isEmpty()) {
            UserSession.getInstance().setHasLocalCellphone(true);
            UserSession.getInstance().setCellphone(cpprefs.getString("cellphone", null));
        }

        // The profile is rebuilt only when some token survives. Missing numeric fields come back
        // as -1 and missing strings as null, so a restored user can have uid -1.
        if(TextUtils.isEmpty(tokenPrefs.getEtoken()) &&
                TextUtils.isEmpty(tokenPrefs.getToken())){
            Log.d(TAG, "token && etoken is null");
        }else {
            SharedPreferences prefs = c.getSharedPreferences("user", c.MODE_MULTI_PROCESS);
            if(prefs != null && prefs.getAll() !=null && !prefs.getAll().isEmpty()) {
                User u = new User();
                u.setUid(prefs.getLong("userId", -1));
                u.setUuid(prefs.getString("userUuid", null));
                u.setName(prefs.getString("name", null));
                u.setUserName(prefs.getString("userName", null));
                u.setEmail(prefs.getString("userEmail", null));
                u.setSex(prefs.getInt("userSex", -1));
                u.setCellphone(prefs.getString("cellphone", null));
                u.setHeadImageUrl(prefs.getString("headImage", null));
                u.setProfileImageUrl(prefs.getString("profileImage", null));
                u.setFollowersNumber(prefs.getInt("followersNumber", -1));
                u.setFollowingNumber(prefs.getInt("followingNumber", -1));
                u.setFeedsNumber(prefs.getInt("feedsNumber", -1));

                UserSession.getInstance().setCurrentUser(u);
            }
        }
    }

    public static void request(Context c, boolean showLoading, String url, boolean isPost,
                               Map<String, Object> params, ApiCallback callback) {
        sendRequest(c, showLoading, url, isPost, params, callback);
    }

    public static void request(Context c, boolean showLoading, String url, boolean isPost,
                               Map<String, Object> params, ApiCallback callback, List<File> fileList) {
        sendRequest(c, showLoading, url, isPost, params, callback, fileList);
    }

    /**
     * Without files this overload always takes the sendRequestAsync path. The response is parsed
     * by ResponseParseTask, which does not apply response.getConfig().
     */
    public static void sendRequest(Context c, final boolean showLoading, String url,
                                   final boolean isPost, Map<String, Object> params,
                                   ApiCallback callback) {
        sendRequestAsync(c, showLoading, url, isPost, params, callback, null);
    }

    /**
     * The fully inline request path. Headers, signing and response handling all happen here, and
     * parsing uses Gson on the completion callback instead of a background task.
     */
    public static void sendRequest(Context c, final boolean showLoading, String url,
                                   final boolean isPost, Map<String, Object> params,
                                   final ApiCallback callback, List<File> fileList) {
        // relative paths go to the API base URL
        if (!url.contains("http:") && !url.contains("https:")) {
            // The check uses contains, not a prefix test, so a relative path that has "http:"
            // anywhere inside it is sent unchanged.
            url = AppConfig.apiBaseUrl + url;
        }

        // The loadingShown flag keeps dialogs from stacking. The completion callback still hides
        // the dialog whenever showLoading is true, even if this call did not show it.
        if (showLoading && !DialogHelper.loadingShown) {
            DialogHelper.showLoading(c);
        }

        // Files win over isPost. For example, isPost=false with one file gives MULTIPART_FILE, and
        // isPost=true with an empty list gives POST.
        HttpMethod method = HttpMethod.GET;
        if (fileList != null && !fileList.isEmpty()) {
            method = HttpMethod.MULTIPART_FILE;
        } else {
            if (isPost) {
                method = HttpMethod.POST;
            }
        }

        Builders.Any.B builder = Ion.with(c).load(url);
        // The user agent joins app version, OS version, brand and model into one string, so the
        // server sees the same values in the agent and in the separate headers below.
        builder.userAgent("bellenix/" + AppConfig.appVersion + ";" +
                "Android/" + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/" + AppConfig.model);

        // The feed-sync hints are sent only once the session holds them, so early requests go out
        // without these six headers.
        if(UserSession.getInstance().getClientSystemGroupId() != null) {
            builder.setHeader("clientSystemGroupId", UserSession.getInstance().getClientSystemGroupId());
        }
        if(UserSession.getInstance().getClientFoundGroupId() != null) {
            builder.setHeader("clientFoundGroupId", UserSession.getInstance().getClientFoundGroupId());
        }
        if(UserSession.getInstance().getClientFollowingLatestFeedUuid() != null) {
            builder.setHeader("clientFollowingLatestFeedUuid", UserSession.getInstance().getClientFollowingLatestFeedUuid());
        }

        if(UserSession.getInstance().getClientSystemUpdatedTime() != null) {
            builder.setHeader("clientSystemUpdatedTime", UserSession.getInstance().getClientSystemUpdatedTime());
        }
        if(UserSession.getInstance().getClientFoundUpdatedTime() != null) {
            builder.setHeader("clientFoundUpdatedTime", UserSession.getInstance().getClientFoundUpdatedTime());
        }
        if(UserSession.getInstance().getClientFollowingUpdatedTime() != null) {
            builder.setHeader("clientFollowingUpdatedTime", UserSession.getInstance().getClientFollowingUpdatedTime());
        }

        // The device descriptors are set on every request from AppConfig's static fields, whatever
        // they hold at this moment.
        builder.setHeader("flavor", AppConfig.flavor);
        builder.setHeader("mac", AppConfig.mac);
        builder.setHeader("bluetoothMac", AppConfig.bluetoothMac);
        builder.setHeader("androidId", AppConfig.androidId);
        builder.setHeader("model", AppConfig.model);
        builder.setHeader("device", AppConfig.device);
        builder.setHeader("deviceBrand", AppConfig.deviceBrand);
        builder.setHeader("osVersion", AppConfig.osVersion);
        builder.setHeader("appVersion", AppConfig.appVersion);
        builder.setHeader("deviceUuid", AppConfig.deviceUuid);
        builder.setHeader("randomUuid", AppConfig.randomUuid);
        builder.setHeader("sn", AppConfig.sn);
        builder.setHeader("phoneNumber", AppConfig.phoneNumber);
        builder.setHeader("sdkInt", AppConfig.sdkInt);
        builder.setHeader("display", AppConfig.display);
        builder.setHeader("incremental", AppConfig.incremental);
        // Screen metrics come from DialogHelper's static fields and are turned into strings.
        // Before those fields are filled, their default values are sent.
        builder.setHeader("screenWidth", "" + DialogHelper.screenWidth);
        builder.setHeader("screenHeight", "" + DialogHelper.screenHeight);
        builder.setHeader("density", "" + DialogHelper.density);
        builder.setHeader("densityDpi", "" + DialogHelper.densityDpi);
        builder.setHeader("appVersionCode", "" + VersionChecker.getVersionCode(c));

        // etoken takes precedence over token
        if(!TextUtils.isEmpty(UserSession.getInstance().getEtoken())){
            builder.setHeader("etoken", UserSession.getInstance().getEtoken());
        }else if(!TextUtils.isEmpty(UserSession.getInstance().getToken())){
            builder.setHeader("token", UserSession.getInstance().getToken());
        }

        // m1 and m2 are optional and are sent only when they are not empty.
        if(!TextUtils.isEmpty(UserSession.getInstance().getM1())){
            builder.setHeader("m1", UserSession.getInstance().getM1());
        }

        if(!TextUtils.isEmpty(UserSession.getInstance().getM2())){
            builder.setHeader("m2", UserSession.getInstance().getM2());
        }

        // s1 is a signature of the device identifier made with the session sign key. deviceUuid is
        // preferred and randomUuid is the fallback. When both are empty, no s1 header is sent.
        if(!TextUtils.isEmpty(AppConfig.deviceUuid)){
            String s1 = Encryptor.sign(AppConfig.deviceUuid, UserSession.getInstance().getSignKey());
            builder.setHeader("s1", s1);
        }else if(!TextUtils.isEmpty(AppConfig.randomUuid)){
            String s1 = Encryptor.sign(AppConfig.randomUuid, UserSession.getInstance().getSignKey());
            builder.setHeader("s1", s1);
        }

        // The caller's map itself is changed here: pageSize, token and coordinates are put into
        // it, so a reused map keeps these keys afterwards.
        if (params != null) {
            Integer pageSize = AppConfig.pageSize;
            try {
                if (params.get("pageSize") != null) {
                    // A pageSize value that is not an Integer throws ClassCastException. The catch
                    // block logs it and the AppConfig default is kept.
                    pageSize = (Integer) params.get("pageSize");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A pageSize of zero or less is replaced by AppConfig.pageSize; for example, 0 or -5
            // becomes the default. When the key is absent, it is only added if the default itself
            // is not positive.
            if (pageSize <= 0) {
                params.put("pageSize", AppConfig.pageSize);
            }
        } else {
            // A null map is replaced, so the token and location below always have somewhere to go.
            params = new HashMap<String, Object>();
        }

        UserSession session = UserSession.getInstance();
        // Token parameters need isLoggedIn as well as a value. The token headers above are sent
        // whenever a value exists.
        if (session.isLoggedIn() && !TextUtils.isEmpty(session.getEtoken())) {
            // add token
            params.put("etoken", session.getEtoken());
        } else if (session.isLoggedIn() && !TextUtils.isEmpty(session.getToken())) {
            // add token
            params.put("token", session.getToken());
        }

        // add longitude
        if (session.getLongitude() != null) {
            params.put("longitude", session.getLongitude().toString());
        } else {
            // Without a live fix, the last coordinate stored in the "bellenix" preferences is used.
            // If none is stored, the default 0f goes out as the string "0.0".
            Float longitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("longitude", 0f);
            params.put("longitude", longitude.toString());
        }

        // add latitude
        if (session.getLatitude() != null) {
            params.put("latitude", session.getLatitude().toString());
        } else {
            Float latitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("latitude", 0f);
            params.put("latitude", latitude.toString());
        }

        //generate query string
        StringBuilder queryString = new StringBuilder();
        // Longitude and latitude are always added above, so this branch always runs and every
        // request carries an "s" signature.
        if (!params.isEmpty()) {
            LinkedList<String> keys = new LinkedList<String>(params.keySet());
            // The keys are sorted so that the signed string does not depend on HashMap order.
            // String order puts uppercase letters before lowercase ones.
            Collections.sort(keys);
            String sourceForSign = "";
            for (String key : keys) {
                if (params.get(key) != null) {
                    String value = params.get(key).toString();
                    // Pairs are joined with no separator. For example, {b=2, a=1} signs the string
                    // "a=1b=2". Null values are left out of both the signature and the request.
                    sourceForSign += key + "=" + value;
                    addParameterByMethod(builder, key, value, method);
                    // token values stay out of the logged url
                    queryString.append("&").append(key).append("=")
                            .append("token".equals(key) || "etoken".equals(key) ? "***" : value);
                }
            }
            // The signature covers exactly the sorted non-null pairs that were attached. Adding a
            // parameter after this line would send it unsigned.
            String sign = Encryptor.sign(sourceForSign, UserSession.getInstance().getSignKey());
            builder.addHeader("s", sign);
            queryString.append("&").append("s").append("=").append(sign);
        }

        // This rebuilt url is only written to the log, because the builder already loaded the
        // original url. Since queryString starts with "&", the logged form looks like
        // "...?&a=1&s=...".
        if (!url.contains("?")) {
            url = url + "?" + queryString.toString();
        } else {
            url = url + "&" + queryString.toString();
        }

        Log.i(TAG, "request url3: " + url);

        // add files
        if (fileList != null && !fileList.isEmpty()) {
            // Files are sent as upload0, upload1 and so on, in list order, next to the multipart
            // parameters.
            for (int i = 0; i < fileList.size(); i++) {
                File f = fileList.get(i);
                builder.setMultipartFile("upload" + i, f);
            }
        }

        lastRequestTime = Calendar.getInstance().getTimeInMillis();
        // The body must be JSON. A non-JSON reply or a transport failure arrives as a non-null
        // Exception.
        builder.asJsonObject().
                setCallback(
                        new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                Logger.log("onCompleted");
                                //ensure hide loading dialog
                                if (showLoading) {
                                    DialogHelper.hideLoading();
                                }
                                long time = 0, offset = 0;

                                Gson gson = new GsonBuilder().
                                        registerTypeAdapter(Timestamp.class, new TimestampTypeAdapter()).create();
                                // When the request failed, result is null and Gson returns null
                                // for a null element, so the error branch below handles it.
                                ResponseObject response = gson.fromJson(result, ResponseObject.class);
                                Logger.log("onCompleted2");
                                // On failure the callback gets the localized NETWORK_PROBLEM text
                                // and no session state is changed.
                                if (e != null || response == null) {
                                    if (callback != null) {
                                        callback.errorCallback(LocalizedStrings.getText("NETWORK_PROBLEM"));
                                    }
                                    return;
                                }
                                UserSession session = UserSession.getInstance();

                                if (response.getServerTime() != null) {
                                    time = response.getServerTime().getTime();
                                    // The offset is device clock minus server clock. For example,
                                    // device 1000500 and server 1000000 give +500, meaning the
                                    // device runs 0.5 s ahead.
                                    offset = System.currentTimeMillis() - time;
                                    UserSession.getInstance().setServerTimeOffset(offset);
                                }

                                int code = response.getCode();

                                if (response.getServerTime() != null) {
                                    session.setServerTime(response.getServerTime());
                                }

                                // Tokens in the response replace the session values only when they
                                // are present. A reply without them never clears the stored ones.
                                if (response.getToken() != null) {
                                    session.setToken(response.getToken());
                                }

                                if (response.getEtoken() != null) {
                                    session.setEtoken(response.getEtoken());
                                }


                                if (response.getShowPayment() != null) {
                                    session.setShowPayment(response.getShowPayment());
                                }

                                if (response.getShowSale() != null) {
                                    session.setShowSale(response.getShowSale());
                                }

                                if (response.getClientIP() != null) {
                                    session.setClientIp(response.getClientIP());
                                }

                                if (response.getClientIP() != null) {
                                    session.setClientIp(response.getClientIP());
                                }

                                if (response.getRequestCurrentCityByIP() != null) {
                                    session.setRequestCurrentCityByIp(response.getRequestCurrentCityByIP());
                                }

                                if (response.getSearchImagesPath() != null) {
                                    session.setSearchImagesPath(response.getSearchImagesPath());
                                }
                                // Each badge count is stored and also posted on the bus with its
                                // tab type: system maps to DAILY_DOZEN, found to COMMUNITY and
                                // following to FOLLOWING.
                                if (response.getSystemTabBadgeNumber() != null) {
                                    session.setSystemTabBadgeNumber(response.getSystemTabBadgeNumber());
                                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                                            MessageRedPointChangedEvent.MessageType.DAILY_DOZEN, response.getSystemTabBadgeNumber());
                                    EventBus.getBus().post(messageNewEvent);
                                }
                                if (response.getFoundTabBadgeNumber() != null) {
                                    session.setFoundTabBadgeNumber(response.getFoundTabBadgeNumber());
                                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                                            MessageRedPointChangedEvent.MessageType.COMMUNITY, response.getFoundTabBadgeNumber());
                                    EventBus.getBus().post(messageNewEvent);
                                }
                                if (response.getFollowingTabBadgeNumber() != null) {
                                    session.setFollowingTabBadgeNumber(response.getFollowingTabBadgeNumber());
                                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                                            MessageRedPointChangedEvent.MessageType.FOLLOWING, response.getFollowingTabBadgeNumber());
                                    EventBus.getBus().post(messageNewEvent);
                                }

                                // Server config is applied only on this path. Each field that is
                                // present overrides the session value, and a field that is absent
                                // leaves it as it was.
                                if (response.getConfig() != null) {

                                    if (response.getConfig().getLocales() != null) {
                                        Map<String, String> strs = response.getConfig().getLocales();
                                        // Only a non-empty locale map replaces the override
                                        // strings, so an empty map from the server does not wipe
                                        // them.
                                        if (strs != null && !strs.isEmpty()) {
                                            LocalizedStrings.setOverrideStrings(strs);
                                        }
                                    }

                                    if (response.getConfig().getFoundButtons() != null) {
                                        session.setFoundButtons(response.getConfig().getFoundButtons());
                                    }

                                    if (response.getConfig().getNotifications() != null) {
                                        session.setNotifications(response.getConfig().getNotifications());
                                    }

                                    if (response.getConfig().getUpdates() != null) {
                                        session.setUpdates(response.getConfig().getUpdates());
                                    }

                                    if (response.getConfig().getMaxChatGroupUsersNumber() != null) {
                                        session.setMaxChatGroupUsersNumber(response.getConfig().getMaxChatGroupUsersNumber());
                                    }

                                    if (response.getConfig().getFeedPageSize() != null) {
                                        session.setFeedPageSize(response.getConfig().getFeedPageSize());
                                    }

                                    if (response.getConfig().getMaxAddLabelsNumber() != null) {
                                        session.setMaxAddLabelsNumber(response.getConfig().getMaxAddLabelsNumber());
                                    }

                                    if (response.getConfig().getMaxAddStickersNumber() != null) {
                                        session.setMaxAddStickersNumber(response.getConfig().getMaxAddStickersNumber());
                                    }

                                    if (response.getConfig().getShowFeaturedPageIntroduction() != null) {
                                        session.setShowFeaturedPageIntroduction(response.getConfig().getShowFeaturedPageIntroduction());
                                    }

                                    if (response.getConfig().getOpeningBanners() != null) {
                                        Logger.log("getOpeningBanners");
                                        session.setOpeningBanners(response.getConfig().getOpeningBanners());
                                    }

                                    if (response.getConfig().getOpeningMaxShowTime() != null) {
                                        session.setOpeningMaxShowTime(response.getConfig().getOpeningMaxShowTime());
                                    }

                                    if (response.getConfig().getOpeningMinShowTime() != null) {
                                        session.setOpeningMinShowTime(response.getConfig().getOpeningMinShowTime());
                                    }

                                    if (response.getConfig().getAppInfo() != null) {
                                        UserSession.getInstance().setAppInfo(response.getConfig().getAppInfo());
                                    }

                                    if (response.getConfig().getLogType() != null) {
                                        // An unknown code maps to null, and LogConfig.logType then
                                        // keeps its current value.
                                        LogTypeEnum logType = LogTypeEnum.getByCode(response.getConfig().getLogType());
                                        if (logType != null) {
                                            LogConfig.logType = logType;
                                            Log.d("LogType", logType.toString());
                                        }
                                    }

                                    if( response.getConfig().getShowRemoveVoted() != null){
                                        UserSession.getInstance().setShowRemoveVoted(response.getConfig().getShowRemoveVoted());
                                        Log.d("showRemoveVoted", response.getConfig().getShowRemoveVoted().toString());
                                    }

                                    if( response.getConfig().getAutoShowNextFeedTime() != null){
                                        UserSession.getInstance().setAutoShowNextFeedTime(response.getConfig().getAutoShowNextFeedTime());
                                        Log.d("autoShowNextFeedTime", response.getConfig().getAutoShowNextFeedTime().toString());
                                    }
                                }

                                // 2000 means success. The session updates above have already run
                                // for any code, including error replies.
                                if (code == 2000) {
                                    UserWrapper uw = response.getCurrentUser();
                                    // currentUser is optional, so a successful reply without it
                                    // still reaches successfullyCallback.
                                    if (uw != null) {

                                        User user = uw.getUser();
                                        UserChatInfo userChatInfo = uw.getChatInfo();
                                        UserLevel level = uw.getLevel();
                                        UserLimit limit = uw.getLimit();

                                        if (uw.getUnreadMessageNumber() != null) {
                                            session.setUnreadMessageNumber(uw.getUnreadMessageNumber());
                                            MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                                                    MessageRedPointChangedEvent.MessageType.MESSAGE, uw.getUnreadMessageNumber());
                                            EventBus.getBus().post(messageNewEvent);
                                        }

                                        if (userChatInfo != null) {
                                            // Chat info is kept both in the session and in
                                            // ChatInfoPrefs, so it survives a restart.
                                            session.setChatInfo(userChatInfo);
                                            ChatInfoPrefs chatInfoPrefs = new ChatInfoPrefs();
                                            chatInfoPrefs.saveChatInfo(userChatInfo);
                                        }

                                        if (user != null) {
                                            // save current user and token
                                            if (session.getToken() != null) {
                                                session.setUser(user);
                                                saveUser(user, c);
                                            }
                                        }

                                        if (level != null) {
                                            session.setLevel(level);
                                        }

                                        if (limit != null) {
                                            session.setLimit(limit);
                                        }
                                        session.keepShopValues(uw);

                                        if(uw.getSetting() != null) {
                                            // The setting is stored both in the session and
                                            // through PrefsHelper.
                                            UserSession.getInstance().setSetting(uw.getSetting());
                                            PrefsHelper settingPrefs = new PrefsHelper();
                                            settingPrefs.saveSetting(uw.getSetting());
                                        }
                                    }

                                    if (callback != null) {
                                        callback.successfullyCallback(response);
                                    }
                                } else {
                                    // A non-2000 code passes the server's message text straight to
                                    // errorCallback, and that text may be null.
                                    if (callback != null) {
                                        callback.errorCallback(response.getMessage());
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Streams the body at url straight into targetFile and reports progress as a percentage. Only
     * the flavor header is sent, with no signature or token. The loading dialog is hidden on
     * completion when showLoading is true.
     */
    public static void downloadFile(Context c, final boolean showLoading, String url,
                                    final boolean isPost, Map<String, Object> params,
                                    final DownloadCallback callback, File targetFile) {

        Builders.Any.B builder = Ion.with(c).load(url);
        builder.setHeader("flavor", AppConfig.flavor);

        lastRequestTime = Calendar.getInstance().getTimeInMillis();
        builder.progress(new ProgressCallback() {
            @Override
            public void onProgress(long downloaded, long total) {
                // The percentage is downloaded/total*100 in float and then truncated. For example,
                // 512 of 2048 bytes gives 25.
                callback.onProgress((int)((float)downloaded/(float)total*100));
            }
        }).
        write(targetFile).
                setCallback(
                        new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                                // This time is recorded before the outcome is checked, so failed
                                // downloads also update it.
                                lastDownloadTime = Calendar.getInstance().getTimeInMillis();
                                //ensure hide loading dialog
                                if (showLoading) {
                                    DialogHelper.hideLoading();
                                }
                                if (callback != null) {
                                    // A non-null exception or a missing file counts as failure and
                                    // leads to the localized network-problem text.
                                    if (e != null || result == null) {
                                        callback.onDownloadError(LocalizedStrings.getText("NETWORK_PROBLEM"));
                                    } else {
                                        callback.onFileDownloaded(result);
                                    }
                                }
                            }
                        }
                );

    }

    /**
     * Sends an unsigned request to an absolute URL with a desktop-browser user agent and no app
     * headers. A relative URL makes it return at once without calling the callback or showing a
     * dialog.
     */
    public static void sendRawRequest(Context c, final boolean showLoading, String url,
                                      final boolean isPost, Map<String, Object> params,
                                      final RawJsonCallback callback) {

        if (!url.contains("http:") && !url.contains("https:")) {
            return;
        }

        if (showLoading && !DialogHelper.loadingShown) {
            DialogHelper.showLoading(c);
        }

        Builders.Any.B builder = Ion.with(c).load(url);

        builder.userAgent("Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.6) Gecko/20091201 Firefox/3.5.6");

        //generate query string
        StringBuilder queryString = new StringBuilder();
        if (params != null) {
            // Keys go out in HashMap iteration order, and nothing is signed or added to them.
            for (String key : params.keySet()) {
                queryString.append("&").append(key).append("=").append(params.get(key));
                // POST sends form body fields. Otherwise the parameters become multipart fields,
                // not query parameters.
                addParameterByFlag(builder, key, params.get(key).toString(), isPost);
            }
        }

        // As in sendRequest, this url is only logged; the builder keeps the one it loaded.
        if (!url.contains("?")) {
            url = url + "?" + queryString.toString();
        } else {
            url = url + "&" + queryString.toString();
        }

        Log.i(TAG, "request url2: " + url);

        builder.asJsonObject().
                setCallback(
                        new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                //ensure hide loading dialog
                                if (showLoading) {
                                    DialogHelper.hideLoading();
                                }
                                // onFailure gets whatever result Ion produced, so implementations
                                // must accept null.
                                if (callback != null) {
                                    if (e != null || result == null) {
                                        callback.onFailure(result);
                                    } else {
                                        callback.onSuccess(result);
                                    }
                                }
                            }
                        }
                );

    }

    /**
     * Matches sendRequest in headers, signing and parameters, but also sends the coordinates as
     * "lo" and "la" headers. The reply is parsed in ResponseParseTask, which handles tokens,
     * badges and the current user but not response.getConfig().
     */
    public static void sendRequestAsync(Context c, final boolean showLoading, String url,
                                        final boolean isPost, Map<String, Object> params,
                                        final ApiCallback callback, List<File> fileList) {
        // relative paths go to the API base URL
        if (!url.contains("http:") && !url.contains("https:")) {
            url = AppConfig.apiBaseUrl + url;
        }

        if (showLoading && !DialogHelper.loadingShown) {
            DialogHelper.showLoading(c);
        }

        HttpMethod method = HttpMethod.GET;
        if (fileList != null && !fileList.isEmpty()) {
            method = HttpMethod.MULTIPART_FILE;
        } else {
            if (isPost) {
                method = HttpMethod.POST;
            }
        }

        Builders.Any.B builder = Ion.with(c).load(url);
        builder.userAgent("bellenix/" + AppConfig.appVersion + ";" +
                "Android/" + AppConfig.osVersion + ";" + AppConfig.deviceBrand + "/" + AppConfig.model);

        if(UserSession.getInstance().getClientSystemGroupId() != null) {
            builder.setHeader("clientSystemGroupId", UserSession.getInstance().getClientSystemGroupId());
        }
        if(UserSession.getInstance().getClientFoundGroupId() != null) {
            builder.setHeader("clientFoundGroupId", UserSession.getInstance().getClientFoundGroupId());
        }
        if(UserSession.getInstance().getClientFollowingLatestFeedUuid() != null) {
            builder.setHeader("clientFollowingLatestFeedUuid", UserSession.getInstance().getClientFollowingLatestFeedUuid());
        }

        if(UserSession.getInstance().getClientSystemUpdatedTime() != null) {
            builder.setHeader("clientSystemUpdatedTime", UserSession.getInstance().getClientSystemUpdatedTime());
        }
        if(UserSession.getInstance().getClientFoundUpdatedTime() != null) {
            builder.setHeader("clientFoundUpdatedTime", UserSession.getInstance().getClientFoundUpdatedTime());
        }
        if(UserSession.getInstance().getClientFollowingUpdatedTime() != null) {
            builder.setHeader("clientFollowingUpdatedTime", UserSession.getInstance().getClientFollowingUpdatedTime());
        }

        // The "lo" and "la" headers use the same source as the longitude and latitude parameters:
        // the live session value, otherwise the stored value, otherwise "0.0".
        if(UserSession.getInstance().getLongitude() != null) {
            builder.setHeader("lo", UserSession.getInstance().getLongitude().toString());
            Log.i("lo", UserSession.getInstance().getLongitude().toString());
        }else{
            Float longitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("longitude", 0f);
            builder.setHeader("lo", longitude.toString());
            Log.i("lo", longitude.toString());
        }

        if(UserSession.getInstance().getLatitude() != null) {
            builder.setHeader("la", UserSession.getInstance().getLatitude().toString());
            Log.i("la", UserSession.getInstance().getLatitude().toString());
        }else{
            Float latitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("latitude", 0f);
            builder.setHeader("la", latitude.toString());
            Log.i("la", latitude.toString());
        }

        builder.setHeader("flavor", AppConfig.flavor);
        builder.setHeader("mac", AppConfig.mac);
        builder.setHeader("bluetoothMac", AppConfig.bluetoothMac);
        builder.setHeader("androidId", AppConfig.androidId);
        builder.setHeader("model", AppConfig.model);
        builder.setHeader("device", AppConfig.device);
        builder.setHeader("deviceBrand", AppConfig.deviceBrand);
        builder.setHeader("osVersion", AppConfig.osVersion);
        builder.setHeader("appVersion", AppConfig.appVersion);
        builder.setHeader("deviceUuid", AppConfig.deviceUuid);
        builder.setHeader("randomUuid", AppConfig.randomUuid);
        builder.setHeader("sn", AppConfig.sn);
        builder.setHeader("phoneNumber", AppConfig.phoneNumber);
        builder.setHeader("sdkInt", AppConfig.sdkInt);
        builder.setHeader("display", AppConfig.display);
        builder.setHeader("incremental", AppConfig.incremental);
        builder.setHeader("screenWidth", "" + DialogHelper.screenWidth);
        builder.setHeader("screenHeight", "" + DialogHelper.screenHeight);
        builder.setHeader("density", "" + DialogHelper.density);
        builder.setHeader("densityDpi", "" + DialogHelper.densityDpi);
        builder.setHeader("appVersionCode", "" + VersionChecker.getVersionCode(c));

        // etoken takes precedence over token
        if(!TextUtils.isEmpty(UserSession.getInstance().getEtoken())){
            builder.setHeader("etoken", UserSession.getInstance().getEtoken());
        }else if(!TextUtils.isEmpty(UserSession.getInstance().getToken())){
            builder.setHeader("token", UserSession.getInstance().getToken());
        }

        if(!TextUtils.isEmpty(UserSession.getInstance().getM1())){
            builder.setHeader("m1", UserSession.getInstance().getM1());
        }

        if(!TextUtils.isEmpty(UserSession.getInstance().getM2())){
            builder.setHeader("m2", UserSession.getInstance().getM2());
        }

        if(!TextUtils.isEmpty(AppConfig.deviceUuid)){
            String s1 = Encryptor.sign(AppConfig.deviceUuid, UserSession.getInstance().getSignKey());
            builder.setHeader("s1", s1);
        }else if(!TextUtils.isEmpty(AppConfig.randomUuid)){
            String s1 = Encryptor.sign(AppConfig.randomUuid, UserSession.getInstance().getSignKey());
            builder.setHeader("s1", s1);
        }


        // The pageSize repair, token injection and coordinates below change the caller's map just
        // as in sendRequest.
        if (params != null) {
            Integer pageSize = AppConfig.pageSize;
            try {
                if (params.get("pageSize") != null) {
                    pageSize = (Integer) params.get("pageSize");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pageSize <= 0) {
                params.put("pageSize", AppConfig.pageSize);
            }
        } else {
            params = new HashMap<String, Object>();
        }

        UserSession session = UserSession.getInstance();
        if (session.isLoggedIn() && !TextUtils.isEmpty(session.getEtoken())) {
            // add token
            params.put("etoken", session.getEtoken());
        } else if (session.isLoggedIn() && !TextUtils.isEmpty(session.getToken())) {
            // add token
            params.put("token", session.getToken());
        }

        // add longitude
        if (session.getLongitude() != null) {
            params.put("longitude", session.getLongitude().toString());
        } else {
            Float longitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("longitude", 0f);
            params.put("longitude", longitude.toString());
        }

        // add latitude
        if (session.getLatitude() != null) {
            params.put("latitude", session.getLatitude().toString());
        } else {
            Float latitude = c.getSharedPreferences("bellenix", c.MODE_MULTI_PROCESS).
                    getFloat("latitude", 0f);
            params.put("latitude", latitude.toString());
        }

        //generate query string
        StringBuilder queryString = new StringBuilder();
        // This branch always runs because the coordinates are always present, so the request is
        // always signed.
        if (!params.isEmpty()) {
            LinkedList<String> keys = new LinkedList<String>(params.keySet());
            Collections.sort(keys);
            String sourceForSign = "";
            for (String key : keys) {
                if (params.get(key) != null) {
                    String value = params.get(key).toString();
                    sourceForSign += key + "=" + value;
                    // Each parameter is placed according to the method chosen above, the same rule
                    // the signature assumes.
                    addParameterByMethod(builder, key, value, method);
                    // token values stay out of the logged url
                    queryString.append("&").append(key).append("=")
                            .append("token".equals(key) || "etoken".equals(key) ? "***" : value);
                }
            }
            String sign = Encryptor.sign(sourceForSign, UserSession.getInstance().getSignKey());
            builder.addHeader("s", sign);
            queryString.append("&").append("s").append("=").append(sign);
        }

        if (!url.contains("?")) {
            url = url + "?" + queryString.toString();
        } else {
            url = url + "&" + queryString.toString();
        }

        Log.i(TAG, "request url4: " + url);

        // add files
        if (fileList != null && !fileList.isEmpty()) {
            for (int i = 0; i < fileList.size(); i++) {
                File f = fileList.get(i);
                builder.setMultipartFile("upload" + i, f);
            }
        }

        // Recorded right before dispatch, so it marks when the request started, not when it
        // finished.
        lastRequestTime = Calendar.getInstance().getTimeInMillis();
        builder.asJsonObject().
                setCallback(
                        new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception e, JsonObject result) {
                                // Recorded for every completion, successful or not.
                                lastDownloadTime = Calendar.getInstance().getTimeInMillis();
                                //ensure hide loading dialog
                                if (showLoading) {
                                    DialogHelper.hideLoading();
                                }
                                // With a null callback the reply is never parsed, so tokens,
                                // badges and user data from it are lost.
                                if (callback != null) {
                                    if (e != null || result == null) {
                                        callback.errorCallback(LocalizedStrings.getText("NETWORK_PROBLEM"));
                                    } else {
                                        // run asynctask
                                        ResponseParseTask task = new ResponseParseTask(c, e, result, callback);
                                        try {
                                            // On API 11 and above, the thread pool lets several
                                            // replies parse in parallel instead of queuing on the
                                            // default serial executor.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                                            } else{
                                                task.execute(new String[0]);
                                            }
                                        } catch (RejectedExecutionException ree) {
                                            Log.w(TAG, "Could not start response parse task", ree);
                                            task.onParsed(task.parseInBackground());
                                        }
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * A raw AsyncTask. doInBackground and onPostExecute forward to the typed helpers
     * parseInBackground and onParsed. All fields are set once by the constructor.
     */
    static class ResponseParseTask  extends AsyncTask  {
        JsonObject json;
        Exception error;
        Context context;
        ApiCallback callback;

        public ResponseParseTask(Context c, Exception e, JsonObject json,
                                 ApiCallback callback) {
            context = c;
            error = e;
            this.json = json;
            this.callback = callback;
        }

        /**
         * Runs on the worker thread. It maps the JSON with JsonUtils' mapper and updates the
         * session and bus from that thread. Any Exception or Error is logged and makes it return
         * null, so onParsed reports a parse failure.
         */
        protected ResponseObject parseInBackground(String... params) {
            ResponseObject response = null;
            try {
                long time = 0, offset = 0;
                UserSession session = UserSession.getInstance();

                response = JsonUtils.getObjectMapper().readValue(json.toString(), ResponseObject.class);

                if (response.getServerTime() != null) {
                    time = response.getServerTime().getTime();
                    offset = System.currentTimeMillis() - time;
                    UserSession.getInstance().setServerTimeOffset(offset);
                }

                // The code is read before the session updates, but the updates below still run for
                // every code; only the user block is limited to 2000.
                int code = response.getCode();

                if (response.getServerTime() != null) {
                    session.setServerTime(response.getServerTime());
                }

                if (response.getToken() != null) {
                    session.setToken(response.getToken());
                }

                if (response.getEtoken() != null) {
                    session.setEtoken(response.getEtoken());
                }


                if (response.getShowPayment() != null) {
                    session.setShowPayment(response.getShowPayment());
                }

                if (response.getShowSale() != null) {
                    session.setShowSale(response.getShowSale());
                }

                if (response.getClientIP() != null) {
                    session.setClientIp(response.getClientIP());
                }

                if (response.getClientIP() != null) {
                    session.setClientIp(response.getClientIP());
                }

                if (response.getRequestCurrentCityByIP() != null) {
                    session.setRequestCurrentCityByIp(response.getRequestCurrentCityByIP());
                }

                if (response.getSearchImagesPath() != null) {
                    session.setSearchImagesPath(response.getSearchImagesPath());
                }
                if (response.getSystemTabBadgeNumber() != null) {
                    session.setSystemTabBadgeNumber(response.getSystemTabBadgeNumber());
                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                            MessageRedPointChangedEvent.MessageType.DAILY_DOZEN, response.getSystemTabBadgeNumber());
                    EventBus.getBus().post(messageNewEvent);
                }
                if (response.getFoundTabBadgeNumber() != null) {
                    session.setFoundTabBadgeNumber(response.getFoundTabBadgeNumber());
                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                            MessageRedPointChangedEvent.MessageType.COMMUNITY, response.getFoundTabBadgeNumber());
                    EventBus.getBus().post(messageNewEvent);
                }
                if (response.getFollowingTabBadgeNumber() != null) {
                    session.setFollowingTabBadgeNumber(response.getFollowingTabBadgeNumber());
                    MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                            MessageRedPointChangedEvent.MessageType.FOLLOWING, response.getFollowingTabBadgeNumber());
                    EventBus.getBus().post(messageNewEvent);
                }

                if (code == 2000) {
                    UserWrapper uw = response.getCurrentUser();
                    if (uw != null) {

                        User user = uw.getUser();
                        UserChatInfo userChatInfo = uw.getChatInfo();
                        UserLevel level = uw.getLevel();
                        UserLimit limit = uw.getLimit();

                        if (uw.getUnreadMessageNumber() != null) {
                            session.setUnreadMessageNumber(uw.getUnreadMessageNumber());
                            MessageRedPointChangedEvent messageNewEvent = new MessageRedPointChangedEvent(
                                    MessageRedPointChangedEvent.MessageType.MESSAGE, uw.getUnreadMessageNumber());
                            EventBus.getBus().post(messageNewEvent);
                        }

                        if (userChatInfo != null) {
                            session.setChatInfo(userChatInfo);
                            ChatInfoPrefs chatInfoPrefs = new ChatInfoPrefs();
                            chatInfoPrefs.saveChatInfo(userChatInfo);
                        }

                        if (user != null) {
                            // save current user and token
                            if (session.getToken() != null) {
                                session.setUser(user);
                                saveUser(user, context);
                            }
                        }

                        if (level != null) {
                            session.setLevel(level);
                        }

                        if (limit != null) {
                            session.setLimit(limit);
                        }
                        session.keepShopValues(uw);

                        if(uw.getSetting() != null) {
                            UserSession.getInstance().setSetting(uw.getSetting());
                            PrefsHelper settingPrefs = new PrefsHelper();
                            settingPrefs.saveSetting(uw.getSetting());
                        }
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "response parse failed", e);
                response = null;
            } catch (Error e) {
                Log.e(TAG, "response parse failed", e);
                response = null;
            }
            return response;
        }

        /**
         * Runs on the main thread once parsing is done. It calls exactly one callback method, and
         * null means a parse failure with a fixed message.
         */
        protected void onParsed(ResponseObject response) {
            super.onPostExecute(response);
            if (response != null) {
                if (response.getCode() == 2000) {
                    callback.successfullyCallback(response);
                } else {
                    callback.errorCallback(response.getMessage());
                }
            } else {
                callback.errorCallback("解析出错了!");
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Callers pass new String[0], and its runtime type is what makes this cast succeed. An
            // array of any other type would throw ClassCastException.
            return parseInBackground((String[])params);
        }

        @Override
        protected void onPostExecute(Object response) {
            onParsed((ResponseObject)response);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


    }

    /**
     * Writes the user into the session and the "user" preferences, then persists the tokens, the
     * cellphone and a Persistent record for ChatGroupCache. A null user does nothing.
     */
    public static void saveUser(User user, Context c) {
        if (user != null) {
            UserSession.getInstance().setCurrentUser(user);
            SharedPreferences sharedPref = c.getSharedPreferences("user", c.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = sharedPref.edit();
            // Only non-null fields are written, so fields missing from a partial user keep the
            // values stored earlier.
            if (user.getUid() != null) {
                editor.putLong("userId", user.getUid());
            }
            if (user.getUuid() != null) {
                editor.putString("userUuid", user.getUuid());
            }
            if (user.getName() != null) {
                editor.putString("name", user.getName());
            }
            if (user.getUserName() != null) {
                editor.putString("userName", user.getUserName());
            }
            if (user.getEmail() != null) {
                editor.putString("userEmail", user.getEmail());
            }
            if (user.getSex() != null) {
                editor.putInt("userSex", user.getSex());
            }
            if (user.getCellphone() != null) {
                editor.putString("cellphone", user.getCellphone());
            }
            if (user.getHeadImageUrl() != null) {
                editor.putString("headImage", user.getHeadImageUrl());
            }
            if (user.getProfileImageUrl() != null) {
                editor.putString("profileImage", user.getProfileImageUrl());
            }
            if (user.getFeedsNumber() != null) {
                editor.putInt("feedsNumber", user.getFeedsNumber());
            }
            if (user.getFollowersNumber() != null) {
                editor.putInt("followersNumber", user.getFollowersNumber());
            }
            if (user.getFollowingNumber() != null) {
                editor.putInt("followingNumber", user.getFollowingNumber());
            }
            // apply writes in the background, and restoreSession reads these keys on the next
            // start.
            editor.apply();
            // The plain token goes straight into the "token" preferences file, and the etoken goes
            // through TokenPrefs.
            if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                SharedPreferences tokenPrefs = c.getSharedPreferences("token", c.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor2 = tokenPrefs.edit();
                editor2.putString("token", UserSession.getInstance().getToken());

                Log.d(TAG, "token is stored");
                editor2.apply();
            }

            if (!TextUtils.isEmpty(UserSession.getInstance().getEtoken())) {
                TokenPrefs tokenPrefs = new TokenPrefs();
                tokenPrefs.setEtoken(UserSession.getInstance().getEtoken());
            }

            if (user.getCellphone() != null) {
                // The "cellphone" file is written separately and is not cleared by clearSession,
                // which lets restoreSession flag a local cellphone after logout.
                SharedPreferences cPrefs = c.getSharedPreferences("cellphone", c.MODE_MULTI_PROCESS);
                SharedPreferences.Editor editor3 = cPrefs.edit();
                editor3.putString("cellphone", user.getCellphone());
                editor3.apply();
            }

            // The Persistent record marks the login and copies the token. The chat jid is added
            // only when the session already holds chat info.
            Persistent persis = new Persistent();
            persis.setIsLogin(true);
            persis.setUuid(user.getUuid());
            persis.setName(user.getName());
            persis.setUserName(user.getUserName());
            persis.setCellphone(user.getCellphone());
            persis.setUserSex(user.getSex());
            persis.setToken(UserSession.getInstance().getToken());
            if(UserSession.getInstance().getUserChatInfo() != null) {
                persis.setUserChatInfoJid(UserSession.getInstance().getUserChatInfo().getJid());
            }

            ChatGroupCache.getInstance().savePersistent(persis);
        }
    }

    /**
     * Clears the "user", "token" and "userChatInfo" files, resets the login fields in the session,
     * nulls both TokenPrefs entries and empties ChatGroupCache. Security keys and the "cellphone"
     * file are left untouched.
     */
    public static void clearSession(Context c) {

        SharedPreferences sharedPref = c.getSharedPreferences("user", c.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.clear();
        editor.apply();

        sharedPref = c.getSharedPreferences("token", c.MODE_MULTI_PROCESS);
        editor = sharedPref.edit();
        editor.clear();
        editor.apply();

        sharedPref = c.getSharedPreferences("userChatInfo", c.MODE_MULTI_PROCESS);
        editor = sharedPref.edit();
        editor.clear();
        editor.apply();

        UserSession.getInstance().setUser((User) null);
        UserSession.getInstance().setToken(null);
        UserSession.getInstance().setEtoken(null);
        UserSession.getInstance().setLoggedIn(false);
        // The unread count is reset to 0, but no MessageRedPointChangedEvent is posted for it.
        UserSession.getInstance().setUnreadMessageNumber(0);
        TokenPrefs tokenPrefs = new TokenPrefs();
        tokenPrefs.setToken(null);
        tokenPrefs.setEtoken(null);
        ChatGroupCache.getInstance().clear();

    }

    /**
     * GET adds query parameters, POST adds form body fields, and MULTIPART_FILE adds multipart
     * fields next to the uploaded files.
     */
    private static void addParameterByMethod(Builders.Any.B builder, String key, String value, HttpMethod method) {
        if (method == HttpMethod.GET) {
            builder.addQuery(key, value);
        } else if (method == HttpMethod.POST) {
            builder.setBodyParameter(key, value);
        } else if (method == HttpMethod.MULTIPART_FILE) {
            builder.setMultipartParameter(key, value);
        }
    }

    /**
     * The only choice here is form body versus multipart, so a non-POST raw request never puts
     * parameters in the query string.
     */
    private static void addParameterByFlag(Builders.Any.B builder, String key, String value,
                                           boolean isPost) {
        if (isPost) {
            builder.setBodyParameter(key, value);
        } else {
            builder.setMultipartParameter(key, value);
        }
    }

    /**
     * Shows the image at url in imageView, with the placeholder until it has come.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderId) {
        Glide.with(context).load(url).placeholder(placeholderId).into(imageView);
    }

    /**
     * On every path that reaches completion, exactly one method is called. errorCallback gets
     * localized network text, the server's message, or the fixed parse-error message.
     */
    public interface ApiCallback {
        public void errorCallback(String msg);
        public void successfullyCallback(ResponseObject response);
    }

    /**
     * Receives the raw JSON from sendRawRequest without any session processing.
     */
    public interface Callback extends ApiCallback {
    }

    public interface RawJsonCallback {
        public void onSuccess(JsonObject jsonObject);
        public void onFailure(JsonObject jsonObject);
    }

    /**
     * onProgress gets a truncated percentage. After that, exactly one of onFileDownloaded or
     * onDownloadError is called when the download completes.
     */
    public interface DownloadCallback {
        public void onProgress(int progress);
        public void onFileDownloaded(File file);
        public void onDownloadError(String s);
    }
}
