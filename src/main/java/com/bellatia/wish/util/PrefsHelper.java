package com.bellatia.wish.util;

import android.content.SharedPreferences;

import com.bellenix.user.domain.UserSetting;

/**
 * The app's flags in the default "wish" preferences file (e.g. whether the finger tip was
 * dismissed) and the signed-in user's notification setting, kept in the "userSetting" file so
 * that UserSession can restore it on the next start.
 */
public class PrefsHelper extends PreferenceHelper {

    private static final String SETTING_FILE = "userSetting";

    public SharedPreferences getPrefs() {
        return getPrefs(prefsFile);
    }

    public SharedPreferences getPreferences() {
        return getPrefs();
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    /** Writes every field of the setting; a null field is stored as absent. */
    public void saveSetting(UserSetting setting) {
        SharedPreferences.Editor editor = getPrefs(SETTING_FILE).edit().clear();
        putInteger(editor, "votedNotification", setting.getVotedNotification());
        putInteger(editor, "commentNotification", setting.getCommentNotification());
        putInteger(editor, "followNotification", setting.getFollowNotification());
        putInteger(editor, "systemNotification", setting.getSystemNotification());
        putInteger(editor, "chatNotification", setting.getChatNotification());
        editor.putString("notificationMusic", setting.getNotificationMusic());
        editor.apply();
    }

    public void saveUserSetting(UserSetting setting) {
        saveSetting(setting);
    }

    /** The stored setting, or null when none was saved. */
    public UserSetting getSetting() {
        SharedPreferences prefs = getPrefs(SETTING_FILE);
        if (prefs.getAll().isEmpty()) {
            return null;
        }
        return new UserSetting(getInteger(prefs, "votedNotification"),
                getInteger(prefs, "commentNotification"),
                getInteger(prefs, "followNotification"),
                getInteger(prefs, "systemNotification"),
                getInteger(prefs, "chatNotification"),
                prefs.getString("notificationMusic", null));
    }

    private static void putInteger(SharedPreferences.Editor editor, String key, Integer value) {
        if (value != null) {
            editor.putInt(key, value);
        }
    }

    private static Integer getInteger(SharedPreferences prefs, String key) {
        return prefs.contains(key) ? prefs.getInt(key, 0) : null;
    }
}
