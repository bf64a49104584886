package com.bellatia.wish.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bellatia.wish.Wish;

public class PreferenceHelper {

    /**
     * Default file for the two-argument accessors; subclasses overwrite it in their constructors,
     * and setPrefsFile changes it at runtime.
     */
    protected String prefsFile = "wish";

    public PreferenceHelper() {

    }

    public int getInt2(String key, int defaultValue) {
        return getInt3(prefsFile, key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return getInt2(key, defaultValue);
    }

    public int getInt3(String filename, String key, int defaultValue) {
        SharedPreferences preferences = getPrefs(filename);
        return preferences.getInt(key, defaultValue);

    }

    public long getLong2(String key, long defaultValue) {
        return getLong3(prefsFile, key, defaultValue);
    }

    public long getLong3(String filename, String key, long defaultValue) {
        SharedPreferences pres = getPrefs(filename);
        return pres.getLong(key, defaultValue);

    }

    public String getString3(String key, String defaultValue) {
        return getString2(prefsFile, key, defaultValue);
    }

    public String getString2(String prefsfile, String key, String defaultValue) {
        SharedPreferences pres = getPrefs(prefsfile);
        return pres.getString(key, defaultValue);

    }

    public boolean getBoolean3(String prefsfile, String key, boolean defaultValue) {
        SharedPreferences pres = getPrefs(prefsfile);
        return pres.getBoolean(key, defaultValue);

    }

    public boolean getBoolean2(String key, boolean defaultValue) {
        return getBoolean3(prefsFile, key, defaultValue);
    }

    /**
     * Every read and write opens the named file through the Wish singleton with
     * MODE_MULTI_PROCESS, so a call made before that instance exists cannot succeed.
     */
    protected SharedPreferences getPrefs(String prefsfile) {
        return Wish.getInstance().getSharedPreferences(prefsfile,
                Context.MODE_MULTI_PROCESS);
    }

    public void putInt2(String key, int value) {
        putInt3(prefsFile, key, value);
    }

    public void putLong2(String key, long value) {
        putLong3(prefsFile, key, value);
    }

    public void putString3(String key, String value) {
        putString2(prefsFile, key, value);
    }

    /**
     * From GINGERBREAD on, apply() writes to disk asynchronously and returns at once; older
     * platforms only have the blocking commit().
     */
    public void putInt3(String prefsfile, String key, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putInt(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putInt(key, value).commit();
        }
    }

    public void putLong3(String prefsfile, String key, long value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putLong(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putLong(key, value).commit();
        }
    }

    /**
     * A null value is passed straight to the editor; the put methods never check their arguments.
     */
    public void putString2(String prefsfile, String key, String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putString(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putString(key, value).commit();
        }
    }

    public void putBoolean3(String prefsfile, String key, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putBoolean(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putBoolean(key, value).commit();
        }
    }

    public void putBoolean2(String key, boolean value) {
        putBoolean3(prefsFile, key, value);
    }

    /**
     * Affects every later call that relies on the default file, including those made through
     * subclasses.
     */
    public void setPrefsFile(String prefsFile) {
        this.prefsFile = prefsFile;
    }
}
