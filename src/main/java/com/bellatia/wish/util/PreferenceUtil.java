package com.bellatia.wish.util;

import android.content.Context;

/**
 * Static string access to the app's default "wish" preferences file, for callers that hold a
 * Context.
 */
public class PreferenceUtil {

    private static final String PREFS_FILE = "wish";

    /** The stored value, or null when the key is absent. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS_FILE, Context.MODE_MULTI_PROCESS).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_FILE, Context.MODE_MULTI_PROCESS).edit().putString(key, value).apply();
    }
}
