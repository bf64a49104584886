package com.bellatia.wish.util;

/**
 * When the image and web caches were last cleared, as epoch milliseconds in a string, in the
 * "cache" preferences file.
 */
public class CacheTimeStore extends PreferenceHelper {

    public CacheTimeStore() {
        prefsFile = "cache";
    }

    /** Null when the caches were never cleared. */
    public String getLastClearTime() {
        return getString("lastClearTime", null);
    }

    public void setLastClearTime(String time) {
        putString("lastClearTime", time);
    }
}
