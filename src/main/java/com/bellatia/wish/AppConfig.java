package com.bellatia.wish;

/**
 * The app's static settings: the API base URL, the list page sizes, and the device and build
 * details that Wish.onCreate collects at start-up and ApiClient sends as headers with every
 * request. A device field that could not be read stays null.
 */
public class AppConfig {

    /**
     * Where relative API paths go. Read once from the system property "wish.api.url", so a run can
     * point the app at a local server replacement; otherwise the product's own address.
     */
    public static String apiBaseUrl = System.getProperty("wish.api.url", "https://m.api.example/bellenix/");

    /** The reverse-geocoding service that MainActivity asks for the city of a location. */
    public static String geocoderUrl = System.getProperty("wish.geocoder.url",
            "http://api.map.baidu.com/geocoder?output=json&key=YOUR_BAIDU_MAP_KEY&location=");

    /** The service that draws a word of a word art as a PNG image (query: wordId, text). */
    public static String wordImageUrl = System.getProperty("wish.word.image.url",
            "https://service.example/app/wish/word/image");

    /** The how-to-play page that settings opens ("玩法介绍"). */
    public static String howToPlayUrl = System.getProperty("wish.howtoplay.url", "https://m.sample-host.example/intro");

    /** The how-to-play page that the level screen's link opens. */
    public static String levelHowToPlayUrl = System.getProperty("wish.level.howtoplay.url",
            "https://m.example-app.example/intro");

    /** Page size of the pull-to-refresh lists. */
    public static final int PAGE_SIZE = 20;

    /** Page size that the plain list fragments send (their defaultType field). */
    public static final int DEFAULT_LIST_TYPE = 20;

    /** Page size that ApiClient puts into a request whose pageSize is missing or not positive. */
    public static int pageSize = PAGE_SIZE;

    /** Build flavor from the APP_FLAVOR meta-data, "WISH" when it is missing. */
    public static String flavor = "WISH";

    /** IMEI from the telephony service. */
    public static String deviceUuid;
    /** Random id kept in the "bellenix" preferences, made only when the device has no IMEI. */
    public static String randomUuid;
    public static String androidId;
    public static String mac;
    public static String bluetoothMac;
    public static String phoneNumber;
    public static String sn;

    public static String deviceBrand;
    public static String model;
    public static String device;
    public static String osVersion;
    public static String sdkInt;
    public static String display;
    public static String incremental;

    public static String appVersion;
    public static String versionCode;

    /**
     * The other version's account screens: when set, they skip the server and keep a local test
     * user (a developer's switch; off in every build and run).
     */
    public static boolean mockEnabled = false;

    /** Seconds before a verification code can be asked for again. */
    public static final int COUNTDOWN_SECONDS = 60;
}
