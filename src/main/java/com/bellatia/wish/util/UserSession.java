package com.bellatia.wish.util;

import android.graphics.Bitmap;
import android.location.Location;

import com.bellatia.wish.Wish;
import com.bellatia.wish.ui.wish.WishFeedFragment.FeedType;
import com.bellenix.chat.domain.UserChatInfo;
import com.bellenix.domain.AppInfo;
import com.bellenix.domain.Banner;
import com.bellenix.domain.Button;
import com.bellenix.domain.Config;
import com.bellenix.domain.WebImage;
import com.bellenix.domain.City;
import com.bellenix.model.UserWrapper;
import com.bellenix.retail.domain.Mall;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.retail.domain.QRCode;
import com.bellenix.retail.domain.Questionnaire;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserLevel;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserSetting;
import com.bellenix.wish.domain.Feed;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's session, one per process: who is signed in and with which tokens and keys, the
 * server's clock and the values its replies carry (config, badges, level), and what one screen
 * hands to the next (feeds, bitmaps, share target, flags). It lives in memory. ApiClient restores
 * the user, tokens and keys from the preferences at start (restoreSession) and saves them
 * (saveUser, TokenPrefs, SecurityPrefs); the notification setting, the featured-page
 * introduction and the launch count are kept in the preferences from here.
 */
public class UserSession {

    /** Placeholders in the image search URL template (searchImagesPath). */
    public static final String SEARCH_KEYWORD_PLACEHOLDER = "QUERY_STRING";
    public static final String SEARCH_OFFSET_PLACEHOLDER = "START_ITEM";

    /**
     * Set by the screen that opens a full-screen image (preview or save), cleared by that image
     * screen when it goes away, so a second tap does not open a second one.
     */
    public static boolean imageViewerOpen;

    private static UserSession instance;

    /** Tab index (0 to 4) to whether that tab of the main screen is selected. */
    public final Map<Integer, Boolean> tabSelectedMap = new ConcurrentHashMap<Integer, Boolean>();
    public final Map<Integer, Boolean> tabStates = tabSelectedMap;
    /** Tab index to whether a wish created there waits for its result; 4 is the profile tab. */
    public final Map<Integer, Boolean> flags = new HashMap<Integer, Boolean>();
    /** Guide index to whether that guide is showing. */
    public final Map<Integer, Boolean> guideFlags = new HashMap<Integer, Boolean>();
    /** First page of each explore category, by category uid. */
    public final Map<Long, List<Feed>> categoryFeedCache = new ConcurrentHashMap<Long, List<Feed>>();

    private User currentUser;
    private String token;
    private String etoken;
    private String key;
    private String ekey;
    private String serverKey;
    private String eserverKey;
    private String cellphone;
    private boolean hasLocalCellphone;
    private UserChatInfo chatInfo;
    private UserLevel level;
    private UserLimit limit;
    private UserSetting setting;

    /** This device's time less the server's, in milliseconds. */
    private long serverTimeOffset;

    private Boolean showPayment;
    private Boolean showSale;
    private String clientIp;
    private Boolean requestCurrentCityByIp;
    private String searchImagesPath = new Config().getSearchImagesPath();
    private Integer systemTabBadgeNumber;
    private Integer foundTabBadgeNumber;
    private Integer followingTabBadgeNumber;
    private Integer unreadMessageNumber;
    private List<Button> foundButtons;
    private Map<String, String> notifications;
    private Map<String, String> updates;
    private Integer maxChatGroupUsersNumber;
    private Integer feedPageSize;
    private Integer maxAddLabelsNumber;
    private Integer maxAddStickersNumber;
    private List<Banner> openingBanners;
    private Long openingMinShowTime;
    private Long openingMaxShowTime;
    private AppInfo appInfo;
    private Boolean showRemoveVoted;
    private Long autoShowNextFeedTime;

    private Double latitude;
    private Double longitude;
    private String city;
    /** The reverse geocoder gives only the city, so nothing sets the province in this version. */
    private String province;

    /** Feed-sync hints sent as headers. Nothing records the found tab's in this version. */
    private String clientSystemGroupId;
    private String clientSystemUpdatedTime;
    private String clientFoundGroupId;
    private String clientFoundUpdatedTime;
    private String clientFollowingLatestFeedUuid;
    private String clientFollowingUpdatedTime;
    private String lastLabelFeedUuid;

    private final Map<FeedType, List<Feed>> feedsByType = new HashMap<FeedType, List<Feed>>();
    /** The feeds that a list screen hands to the wishes pager it opens. */
    private final List<Feed> handedFeeds = new ArrayList<Feed>();
    /** Total votes of a feed after a signed-out vote on this device, by feed uuid. */
    private final Map<String, Integer> localVotesNumbers = new HashMap<String, Integer>();
    private final Map<String, Boolean> voteClicks = new HashMap<String, Boolean>();
    /** Whether the result of a created wish was shown, by the wish's client uuid. */
    private final Map<String, Boolean> feedStates = new HashMap<String, Boolean>();
    private final List<String> searchUserHistory = new ArrayList<String>();
    private final List<String> searchLabelHistory = new ArrayList<String>();
    private final ImageSearchCache imageSearchCache = new ImageSearchCache();

    private Bitmap previewBitmap;
    private Bitmap shareBitmap;
    private Bitmap profileBitmap;
    private int waterMarkResId;

    private int shareType;
    private int shareTargetType;
    private String shareTargetUuid;
    private boolean shareInProgress;

    private Feed feed;
    private boolean configLoaded;
    private int launchState;
    private int launchCount = -1;
    private boolean appAlive;
    private boolean refreshing;
    private boolean needRefresh;
    private boolean minePending;
    private boolean exploreSelected;
    private boolean exploreRefreshPending = true;
    private boolean shouldShowCachedFeeds = true;
    private boolean collectionLoadingShown;
    private boolean feedsSynced;
    private boolean feedSubmitting;
    private boolean loadingFeeds;
    private boolean voteLocked;
    private boolean doubleClickLocked;

    private UserSession() {
        guideFlags.put(0, false);
    }

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public static UserSession get() {
        return getInstance();
    }

    // ---- user and login

    public User getCurrentUser() {
        return currentUser;
    }

    public User getUser() {
        return currentUser;
    }

    public void setUser(User user) {
        this.currentUser = user;
    }

    public void setCurrentUser(User user) {
        this.currentUser = user;
    }

    /** Keeps the user in the session and in the preferences (see ApiClient.saveUser). */
    public void saveUser(User user) {
        ApiClient.saveUser(user, Wish.getInstance());
    }

    /** Signed in: a user and a token or etoken for it. */
    public boolean isLoggedIn() {
        return currentUser != null && (!isEmpty(token) || !isEmpty(etoken));
    }

    /**
     * A login needs the user and token that the server's reply brings, which ApiClient stores, so
     * true changes nothing more; false drops the user.
     */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            currentUser = null;
        }
    }

    public boolean isVerified() {
        return currentUser != null && Boolean.TRUE.equals(currentUser.getVerified());
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEtoken() {
        return etoken;
    }

    public void setEtoken(String etoken) {
        this.etoken = etoken;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setHasLocalCellphone(boolean hasLocalCellphone) {
        this.hasLocalCellphone = hasLocalCellphone;
    }

    /**
     * The cellphone of the account kept on this device (it stays after logout), or null.
     */
    public String getRegisteredPhone() {
        return hasLocalCellphone ? cellphone : null;
    }

    /**
     * The cellphone last signed in with on this device, or null.
     */
    public String getLastLoginPhone() {
        return cellphone;
    }

    public UserChatInfo getUserChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(UserChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public UserLevel getUserLevel() {
        return level;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }

    public void setLimit(UserLimit limit) {
        this.limit = limit;
    }

    /** The notification setting; restored from the preferences when the session has none. */
    public UserSetting getUserSetting() {
        if (setting == null && Wish.getInstance() != null) {
            setting = new PrefsHelper().getSetting();
        }
        return setting;
    }

    public void setUserSetting(UserSetting setting) {
        this.setting = setting;
    }

    public void setSetting(UserSetting setting) {
        this.setting = setting;
    }

    // ---- keys (the scheme is described in Encryptor)

    public void setKey(String key) {
        this.key = key;
    }

    public void setEkey(String ekey) {
        this.ekey = ekey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setEserverKey(String eserverKey) {
        this.eserverKey = eserverKey;
    }

    /** The session key signs the requests. */
    public String getSignKey() {
        return key;
    }

    /** The session key encrypts the cellphone, password and code fields. */
    public String getEncryptKey() {
        return key;
    }

    /** The session key encrypts the password at registration. */
    public String getSalt() {
        return key;
    }

    /** Header m1: the session key encrypted with the app key. */
    public String getM1() {
        return ekey;
    }

    /** Header m2: eserverKey as stored. */
    public String getM2() {
        return eserverKey;
    }

    // ---- server clock and reply values

    /** Now, by the server's clock. */
    public Timestamp getServerTime() {
        return new Timestamp(System.currentTimeMillis() - serverTimeOffset);
    }

    /** Device time less server time, as ApiClient measures it. */
    public void setServerTimeOffset(long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }

    public void setServerTime(Timestamp serverTime) {
        this.serverTimeOffset = System.currentTimeMillis() - serverTime.getTime();
    }

    public void setShowPayment(Boolean showPayment) {
        this.showPayment = showPayment;
    }

    public void setShowSale(Boolean showSale) {
        this.showSale = showSale;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setRequestCurrentCityByIp(Boolean requestCurrentCityByIp) {
        this.requestCurrentCityByIp = requestCurrentCityByIp;
    }

    public void setSearchImagesPath(String searchImagesPath) {
        this.searchImagesPath = searchImagesPath;
    }

    /** The image search URL with SEARCH_KEYWORD_PLACEHOLDER and SEARCH_OFFSET_PLACEHOLDER in it. */
    public String getSearchUrlTemplate() {
        return searchImagesPath;
    }

    public void setSystemTabBadgeNumber(Integer systemTabBadgeNumber) {
        this.systemTabBadgeNumber = systemTabBadgeNumber;
    }

    public void setFoundTabBadgeNumber(Integer foundTabBadgeNumber) {
        this.foundTabBadgeNumber = foundTabBadgeNumber;
    }

    public void setFollowingTabBadgeNumber(Integer followingTabBadgeNumber) {
        this.followingTabBadgeNumber = followingTabBadgeNumber;
    }

    /** New feeds on the following tab, from its badge number. */
    public Integer getLatestTotal() {
        return followingTabBadgeNumber;
    }

    /** Unread messages as the last reply counted them; none before the first count. */
    public int getUnreadMessageNumber() {
        return unreadMessageNumber == null ? 0 : unreadMessageNumber;
    }

    public void setUnreadMessageNumber(Integer unreadMessageNumber) {
        this.unreadMessageNumber = unreadMessageNumber;
    }

    public void setFoundButtons(List<Button> foundButtons) {
        this.foundButtons = foundButtons;
    }

    public void setNotifications(Map<String, String> notifications) {
        this.notifications = notifications;
    }

    public void setUpdates(Map<String, String> updates) {
        this.updates = updates;
    }

    public void setMaxChatGroupUsersNumber(Integer maxChatGroupUsersNumber) {
        this.maxChatGroupUsersNumber = maxChatGroupUsersNumber;
    }

    public void setFeedPageSize(Integer feedPageSize) {
        this.feedPageSize = feedPageSize;
    }

    /** The server's feed page size, or null before the config came. */
    public Integer getPageSizeOverride() {
        return feedPageSize;
    }

    public Integer getPageSize() {
        return feedPageSize;
    }

    public void setMaxAddLabelsNumber(Integer maxAddLabelsNumber) {
        this.maxAddLabelsNumber = maxAddLabelsNumber;
    }

    public void setMaxAddStickersNumber(Integer maxAddStickersNumber) {
        this.maxAddStickersNumber = maxAddStickersNumber;
    }

    /** Kept in the preferences, where the main screen and the feed page read it. */
    public void setShowFeaturedPageIntroduction(Integer showFeaturedPageIntroduction) {
        new PreferenceHelper().putInt("showFeaturedPageIntroduction", showFeaturedPageIntroduction);
    }

    public void setOpeningBanners(List<Banner> openingBanners) {
        this.openingBanners = openingBanners;
    }

    public void setOpeningMinShowTime(Long openingMinShowTime) {
        this.openingMinShowTime = openingMinShowTime;
    }

    public void setOpeningMaxShowTime(Long openingMaxShowTime) {
        this.openingMaxShowTime = openingMaxShowTime;
    }

    /** How long the splash waits before leaving when the config failed: the opening minimum. */
    public long getLoadingTimeout() {
        return openingMinShowTime != null ? openingMinShowTime : 2000L;
    }

    /** How long the splash waits for the banner at most: the opening maximum. */
    public long getTimeoutDelay() {
        return openingMaxShowTime != null ? openingMaxShowTime : 4000L;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setShowRemoveVoted(Boolean showRemoveVoted) {
        this.showRemoveVoted = showRemoveVoted;
    }

    public void setAutoShowNextFeedTime(Long autoShowNextFeedTime) {
        this.autoShowNextFeedTime = autoShowNextFeedTime;
    }

    /** How long a feed page waits before showing the next feed, or null for the default. */
    public Long getProgressDuration() {
        return autoShowNextFeedTime;
    }

    // ---- location

    public void setLocation(Location location) {
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    // ---- feeds

    public String getClientSystemGroupId() {
        return clientSystemGroupId;
    }

    public String getClientSystemUpdatedTime() {
        return clientSystemUpdatedTime;
    }

    public String getClientFoundGroupId() {
        return clientFoundGroupId;
    }

    public String getClientFoundUpdatedTime() {
        return clientFoundUpdatedTime;
    }

    public String getClientFollowingLatestFeedUuid() {
        return clientFollowingLatestFeedUuid;
    }

    public String getClientFollowingUpdatedTime() {
        return clientFollowingUpdatedTime;
    }

    /** The newest feed of the following tab. */
    public void setLastUuid(String feedUuid) {
        this.clientFollowingLatestFeedUuid = feedUuid;
    }

    /** The daily group now shown, and when it was taken (server time). */
    public void setLastUuid(Long groupId) {
        this.clientSystemGroupId = groupId == null ? null : String.valueOf(groupId);
        this.clientSystemUpdatedTime = String.valueOf(getServerTime().getTime());
    }

    public String getLastUuid() {
        return clientFollowingLatestFeedUuid;
    }

    /** When the following tab was last loaded (server time in milliseconds). */
    public void setLastTimestamp(String timestamp) {
        this.clientFollowingUpdatedTime = timestamp;
    }

    /** Daily-dozen mode: the session holds a daily group. */
    public boolean isDozenEnabled() {
        return clientSystemGroupId != null;
    }

    public String getLastLabelFeedUuid() {
        return lastLabelFeedUuid;
    }

    public void setLastLabelFeedUuid(String lastLabelFeedUuid) {
        this.lastLabelFeedUuid = lastLabelFeedUuid;
    }

    public List<Feed> getFeeds(FeedType type) {
        return feedsByType.get(type);
    }

    /** Null forgets the feeds of that type. */
    public void saveFeeds(List<Feed> feeds, FeedType type) {
        if (feeds == null) {
            feedsByType.remove(type);
        } else {
            feedsByType.put(type, feeds);
        }
    }

    public List<Feed> getCachedFeeds() {
        return handedFeeds;
    }

    public List<Feed> getBrowsingFeeds() {
        return handedFeeds;
    }

    public List<Feed> getLocalFeeds() {
        return handedFeeds;
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public Map<String, Boolean> getFeedStates() {
        return feedStates;
    }

    public Map<String, Boolean> getVotedState() {
        return feedStates;
    }

    public void setFeedPending(boolean pending) {
        flags.put(4, pending);
    }

    public void setFeedSubmitting(boolean feedSubmitting) {
        this.feedSubmitting = feedSubmitting;
    }

    /** A created wish is being uploaded. */
    public boolean hasPendingSync() {
        return feedSubmitting;
    }

    public boolean hasSyncedFeeds() {
        return feedsSynced;
    }

    public void setFeedsSynced(boolean feedsSynced) {
        this.feedsSynced = feedsSynced;
    }

    public void setLoadingFeeds(boolean loadingFeeds) {
        this.loadingFeeds = loadingFeeds;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isCollectionLoadingShown() {
        return collectionLoadingShown;
    }

    public void setCollectionLoadingShown(boolean collectionLoadingShown) {
        this.collectionLoadingShown = collectionLoadingShown;
    }

    public boolean shouldShowCachedFeeds() {
        return shouldShowCachedFeeds;
    }

    public void setShouldShowCachedFeeds(boolean shouldShowCachedFeeds) {
        this.shouldShowCachedFeeds = shouldShowCachedFeeds;
    }

    public void setExploreSelected(boolean exploreSelected) {
        this.exploreSelected = exploreSelected;
    }

    public void setExploreRefreshPending(boolean exploreRefreshPending) {
        this.exploreRefreshPending = exploreRefreshPending;
    }

    /** The explore pages have loaded once: no first load is pending. */
    public boolean isExploreLoaded() {
        return !exploreRefreshPending;
    }

    // ---- votes

    public Map<String, Integer> getVotedNumbers() {
        return localVotesNumbers;
    }

    public Map<String, Integer> getLocalVotesNumbers() {
        return localVotesNumbers;
    }

    public Map<String, Integer> getLocalVotes() {
        return localVotesNumbers;
    }

    public Map<String, Integer> getVoteCounts() {
        return localVotesNumbers;
    }

    public Map<String, Integer> getVoteMap() {
        return localVotesNumbers;
    }

    public Map<String, Integer> getVotedMap() {
        return localVotesNumbers;
    }

    /** The uuids of the feeds voted on while signed out; clearing it clears their totals. */
    public Set<String> getVotedIds() {
        return localVotesNumbers.keySet();
    }

    public Map<String, Boolean> getVoteClicks() {
        return voteClicks;
    }

    public boolean isVoteLocked() {
        return voteLocked;
    }

    public void setVoteLocked(boolean voteLocked) {
        this.voteLocked = voteLocked;
    }

    public boolean isDoubleClickLocked() {
        return doubleClickLocked;
    }

    public void setDoubleClickLocked(boolean doubleClickLocked) {
        this.doubleClickLocked = doubleClickLocked;
    }

    // ---- bitmaps handed between screens

    /** The bitmap that a full-screen image screen shows. */
    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }

    public void setViewedBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }

    public void setSaveBitmap(Bitmap bitmap) {
        this.previewBitmap = bitmap;
    }

    /** The captured wish card for the wish share screen, which recycles it when done. */
    public Bitmap getPreparedBitmap() {
        return shareBitmap;
    }

    public void setPreparedBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    public void setShareBitmap(Bitmap bitmap) {
        this.shareBitmap = bitmap;
    }

    /** The share bitmap, or else the logo of the label last shown. */
    public Bitmap getShareBitmap() {
        return shareBitmap != null ? shareBitmap : profileBitmap;
    }

    /** Things a screen keeps for the screens after it while a wish is made; cleared when it closes. */
    private final Map<String, Object> tempCache = new HashMap<String, Object>();

    public Map<String, Object> getTempCache() {
        return tempCache;
    }

    public void setProfileBitmap(Bitmap bitmap) {
        this.profileBitmap = bitmap;
    }

    public int getWatermarkResId() {
        return waterMarkResId;
    }

    public int getWaterMarkingResId() {
        return waterMarkResId;
    }

    public void setWaterMarkResId(int resId) {
        this.waterMarkResId = resId;
    }

    public void setWaterMark(Integer resId) {
        this.waterMarkResId = resId;
    }

    // ---- sharing: what is shared (1 label, 2 user, 3 feed) and where (1 WeChat friend,
    // 2 WeChat timeline, 3 Weibo, 4 QQ friend, 5 Qzone), for ApiClient.reportShareResult

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareChannel(int channel) {
        this.shareType = channel;
    }

    public void setShareSource(int channel) {
        this.shareType = channel;
    }

    public int getShareTargetType() {
        return shareTargetType;
    }

    public void setShareContentType(int targetType) {
        this.shareTargetType = targetType;
    }

    public void setShareStage(int targetType) {
        this.shareTargetType = targetType;
    }

    public String getShareTargetUuid() {
        return shareTargetUuid;
    }

    public void setShareContentUuid(String uuid) {
        this.shareTargetUuid = uuid;
    }

    public void setSharedUserUuid(String uuid) {
        this.shareTargetUuid = uuid;
    }

    public void setLastSharedFeedUuid(String uuid) {
        this.shareTargetUuid = uuid;
    }

    public boolean isShareInProgress() {
        return shareInProgress;
    }

    public void setShareInProgress(boolean shareInProgress) {
        this.shareInProgress = shareInProgress;
    }

    /** A screen recreated while a share runs stays, so the share app can return to it. */
    public boolean shouldKeepActivityOnRestart() {
        return shareInProgress;
    }

    // ---- search

    public List<String> getSearchUserHistory() {
        return searchUserHistory;
    }

    public void setSearchUserHistory(List<String> history) {
        searchUserHistory.clear();
        searchUserHistory.addAll(history);
    }

    public List<String> getSearchLabelHistory() {
        return searchLabelHistory;
    }

    public void setSearchLabelHistory(List<String> history) {
        searchLabelHistory.clear();
        searchLabelHistory.addAll(history);
    }

    public ImageSearchCache getImageSearchCache() {
        return imageSearchCache;
    }

    // ---- app state

    public void setConfigLoaded(boolean configLoaded) {
        this.configLoaded = configLoaded;
    }

    public void setLaunchState(int launchState) {
        this.launchState = launchState;
    }

    /** How many times the app was started before this process; counted once per process. */
    public int getLaunchCount() {
        if (launchCount < 0) {
            PreferenceHelper prefs = new PreferenceHelper();
            launchCount = prefs.getInt("launchCount", 0);
            prefs.putInt("launchCount", launchCount + 1);
        }
        return launchCount;
    }

    /** How many guides are showing. */
    public int getGuideShownCount() {
        int count = 0;
        for (Boolean shown : guideFlags.values()) {
            if (Boolean.TRUE.equals(shown)) {
                count++;
            }
        }
        return count;
    }

    public void setAppAlive(boolean appAlive) {
        this.appAlive = appAlive;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setMinePending(boolean minePending) {
        this.minePending = minePending;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- the other version's shop screens: where the person is and what the server last said
    // of their coupons, memberships and points

    private City currentCity;
    private Mall currentMall;
    private Retail currentRetail;
    private Order currentOrder;
    private Questionnaire questionnaire;
    private Member selectedMember;
    private QRCode qrCode;
    private UserBellenixMember member;
    private List<UserCoupon> userCoupons;
    private List<UserCoupon> shakeCoupons;
    private List<UserMember> userMembers;
    private List<MemberLevelCouponReward> memberLevelCouponRewards;
    private boolean remembered;
    private boolean fromRegister;

    public String getCellphone() {
        return cellphone;
    }

    /** The cellphone of the user last kept in the session, to fill a login form in. */
    public String getLastCellphone() {
        return currentUser != null ? currentUser.getCellphone() : null;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public void setFromRegister(boolean fromRegister) {
        this.fromRegister = fromRegister;
    }

    public UserLimit getLimit() {
        return limit;
    }

    /** Whether the server lets the shop screens open a coupon's sales. */
    public boolean canOpenSales() {
        return Boolean.TRUE.equals(showSale);
    }

    /** Whether the server lets the shop screens take payments. */
    public boolean isBuyEnabled() {
        return Boolean.TRUE.equals(showPayment);
    }

    public City getCurrentCity() {
        return currentCity;
    }

    /** The city that the person is in: the one that the main screen's location names. */
    public void setCurrentCity(City currentCity) {
        this.currentCity = currentCity;
    }

    public Mall getCurrentMall() {
        return currentMall;
    }

    /** The mall that the person is in: the one that a shop screen was opened with. */
    public void setCurrentMall(Mall currentMall) {
        this.currentMall = currentMall;
    }

    public Retail getCurrentRetail() {
        return currentRetail;
    }

    public void setCurrentRetail(Retail currentRetail) {
        this.currentRetail = currentRetail;
    }

    public Order getCurrentOrder() {
        return currentOrder;
    }

    public void setCurrentOrder(Order currentOrder) {
        this.currentOrder = currentOrder;
    }

    public void setQuestionnaire(Questionnaire questionnaire) {
        this.questionnaire = questionnaire;
    }

    public void setSelectedMember(Member selectedMember) {
        this.selectedMember = selectedMember;
    }

    public Member getSelectedMember() {
        return selectedMember;
    }

    /** The merchant's QR code that the person scanned last. */
    public QRCode getQRCode() {
        return qrCode;
    }

    /** The retail of the scanned merchant's code, -1 without one. */
    public long getMerchantRetailId() {
        return qrCode != null && qrCode.getRetailId() != null ? qrCode.getRetailId() : -1;
    }

    public Long getMerchantUserId() {
        return qrCode != null ? qrCode.getMerchantUserId() : null;
    }

    public UserBellenixMember getMember() {
        return member;
    }

    /** Keeps what a reply says of the person's coupons, memberships and coins, where it says it. */
    public void keepShopValues(UserWrapper wrapper) {
        if (wrapper.getCoupons() != null) {
            userCoupons = wrapper.getCoupons();
        }
        if (wrapper.getMembers() != null) {
            userMembers = wrapper.getMembers();
        }
        if (wrapper.getBellenixMember() != null) {
            member = wrapper.getBellenixMember();
        }
    }

    public List<UserCoupon> getUserCoupons() {
        return userCoupons;
    }

    public void setShakeCoupons(List<UserCoupon> shakeCoupons) {
        this.shakeCoupons = shakeCoupons;
    }

    public List<UserCoupon> getShakeCoupons() {
        return shakeCoupons;
    }

    public List<UserMember> getUserMembers() {
        return userMembers;
    }

    public List<MemberLevelCouponReward> getMemberLevelCouponRewards() {
        return memberLevelCouponRewards;
    }

    public void setMemberLevelCouponRewards(List<MemberLevelCouponReward> memberLevelCouponRewards) {
        this.memberLevelCouponRewards = memberLevelCouponRewards;
    }

    /** The last web image search: keyword, page and every image loaded, to rebuild the grid. */
    public static class ImageSearchCache {
        private String searchedTag;
        private int pageNumber;
        private final List<WebImage> searchedImages = new ArrayList<WebImage>();

        public void setData(String tag, int pageNumber, List<WebImage> images) {
            this.searchedTag = tag;
            this.pageNumber = pageNumber;
            searchedImages.clear();
            searchedImages.addAll(images);
        }

        public boolean hasData() {
            return !searchedImages.isEmpty();
        }

        public String getSearchedTag() {
            return searchedTag;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public List<WebImage> getSearchedImages() {
            return new ArrayList<WebImage>(searchedImages);
        }
    }
}
