package com.bellatia.wish.util;

/**
 * The opening banner last shown on the splash screen: its uuid and when it was shown (server
 * time in milliseconds), in the "splashAd" preferences file.
 */
public class SplashAdPrefs extends PreferenceHelper {

    public SplashAdPrefs() {
        prefsFile = "splashAd";
    }

    /** Null when no banner was shown yet. */
    public String getCachedUuid() {
        return getString("uuid", null);
    }

    /** 0 when no banner was shown yet. */
    public long getCachedTime() {
        return getLong("time", 0L);
    }

    public void saveUuid(String uuid) {
        putString("uuid", uuid);
    }

    public void saveTime(long time) {
        putLong("time", time);
    }
}
