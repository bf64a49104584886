package com.bellatia.wish.util;

import android.util.Log;

import com.bellatia.wish.log.LogConfig;
import com.bellenix.enums.LogTypeEnum;

/**
 * The app's log, under one tag. LogConfig.logType decides what is written: NONE writes nothing,
 * ERROR only the error lines (e, error), ALL everything. A message given with arguments is a
 * String.format pattern when it holds a '%'; otherwise the arguments are appended after it, so
 * log("投票消息", value) writes "投票消息 value".
 */
public class Logger {

    private static final String TAG = "Wish";

    public static void log(String message, Object... args) {
        if (enabled(false)) {
            Log.d(TAG, format(message, args));
        }
    }

    public static void debug(String message, Object... args) {
        log(message, args);
    }

    public static void info(String message) {
        if (enabled(false)) {
            Log.i(TAG, format(message));
        }
    }

    public static void warn(String message) {
        if (enabled(false)) {
            Log.w(TAG, format(message));
        }
    }

    public static void e(String message) {
        if (enabled(true)) {
            Log.e(TAG, format(message));
        }
    }

    public static void error(String message) {
        e(message);
    }

    /**
     * An app event (such as the splash screen's loading steps), written as "event: name".
     */
    public static void logEvent(String event) {
        if (enabled(false)) {
            Log.i(TAG, "event: " + event);
        }
    }

    private static boolean enabled(boolean isError) {
        LogTypeEnum type = LogConfig.logType;
        if (type == LogTypeEnum.NONE) {
            return false;
        }
        return type != LogTypeEnum.ERROR || isError;
    }

    private static String format(String message, Object... args) {
        String text = String.valueOf(message);
        if (args == null || args.length == 0) {
            return text;
        }
        if (text.indexOf('%') >= 0) {
            try {
                return String.format(text, args);
            } catch (java.util.IllegalFormatException ignored) {
                // falls through to plain appending
            }
        }
        StringBuilder sb = new StringBuilder(text);
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }
}
