/*
 * Reads and writes int, long, String and boolean values in the app's SharedPreferences. Each
 * accessor has two forms: one names the preferences file, and the other uses the prefsFile field.
 * That field defaults to "wish", and subclasses or setPrefsFile change it. Every call fetches the
 * preferences anew through getPrefs in MODE_MULTI_PROCESS. Writes use apply on GINGERBREAD and
 * later, and commit before that.
 */
package com.bellatia.wish.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bellatia.wish.Wish;

public class PreferenceHelper {

    /**
     * Names the file used by the key-only overloads; subclasses overwrite it in their
     * constructors, for example with "token" in TokenPrefs.
     */
    protected String prefsFile = "wish";

    public PreferenceHelper() {

    }

    public int getInt(String key, int defaultValue) {
        return getInt(prefsFile, key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent; SharedPreferences throws ClassCastException if
     * the key holds a value of another type.
     */
    public int getInt(String filename, String key, int defaultValue) {
        SharedPreferences preferences = getPrefs(filename);
        return preferences.getInt(key, defaultValue);

    }

    public long getLong(String key, long defaultValue) {
        return getLong(prefsFile, key, defaultValue);
    }

    public long getLong(String filename, String key, long defaultValue) {
        SharedPreferences pres = getPrefs(filename);
        return pres.getLong(key, defaultValue);

    }

    public String getString(String key, String defaultValue) {
        return getString(prefsFile, key, defaultValue);
    }

    public String getString(String prefsfile, String key, String defaultValue) {
        SharedPreferences pres = getPrefs(prefsfile);
        return pres.getString(key, defaultValue);

    }

    public boolean getBoolean(String prefsfile, String key, boolean defaultValue) {
        SharedPreferences pres = getPrefs(prefsfile);
        return pres.getBoolean(key, defaultValue);

    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getBoolean(prefsFile, key, defaultValue);
    }

    /**
     * Wish.getInstance() supplies the Context; the preferences are looked up on every call, and
     * this class keeps no reference to them.
     */
    protected SharedPreferences getPrefs(String prefsfile) {
        return Wish.getInstance().getSharedPreferences(prefsfile,
                Context.MODE_MULTI_PROCESS);
    }

    public void putInt(String key, int value) {
        putInt(prefsFile, key, value);
    }

    public void putLong(String key, long value) {
        putLong(prefsFile, key, value);
    }

    public void putString(String key, String value) {
        putString(prefsFile, key, value);
    }

    /**
     * apply updates memory at once and writes to disk in the background, while commit blocks until
     * the write completes; each put opens its own editor for one key.
     */
    public void putInt(String prefsfile, String key, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putInt(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putInt(key, value).commit();
        }
    }

    public void putLong(String prefsfile, String key, long value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putLong(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putLong(key, value).commit();
        }
    }

    public void putString(String prefsfile, String key, String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putString(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putString(key, value).commit();
        }
    }

    public void putBoolean(String prefsfile, String key, boolean value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getPrefs(prefsfile).edit().putBoolean(key, value).apply();
        } else {
            getPrefs(prefsfile).edit().putBoolean(key, value).commit();
        }
    }

    public void putBoolean(String key, boolean value) {
        putBoolean(prefsFile, key, value);
    }

    /**
     * Redirects every later key-only call on this instance; other instances keep their own file
     * name.
     */
    public void setPrefsFile(String prefsFile) {
        this.prefsFile = prefsFile;
    }
}
