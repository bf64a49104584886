package com.bellatia.wish.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.bellatia.wish.util.Logger;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's usage statistics, kept on the device: every event is counted and written to the log
 * (through Logger) with its code and the values given with it (a wish's uuid, a share target,
 * ...), and every page's stay is logged with its length from the page start to the page end of the
 * same screen. Nothing is sent anywhere. The several names of the event and page calls are the
 * ones the screens use.
 */
public class Analytics {

    private static final Map<DataStaEventTypeEnum, Integer> EVENT_COUNTS = new HashMap<>();
    private static final Map<Context, PageVisit> OPEN_PAGES = new WeakHashMap<>();

    private static class PageVisit {
        final DataStaPageTypeEnum page;
        final long startTime;

        PageVisit(DataStaPageTypeEnum page, long startTime) {
            this.page = page;
            this.startTime = startTime;
        }
    }

    /**
     * Starts a new run: the counts start from zero.
     */
    public static synchronized void init(Context context) {
        EVENT_COUNTS.clear();
        OPEN_PAGES.clear();
        Logger.logEvent("analytics start: " + context.getPackageName());
    }

    /**
     * Counts the event and logs it with its values.
     */
    public static synchronized void logEvent(Context context, DataStaEventTypeEnum event, String... values) {
        if (event == null) {
            return;
        }
        Integer count = EVENT_COUNTS.get(event);
        EVENT_COUNTS.put(event, count == null ? 1 : count + 1);
        StringBuilder line = new StringBuilder("event ").append(event.getEventIdentifier())
                .append(' ').append(event.name());
        if (values != null) {
            for (String value : values) {
                line.append(' ').append(value);
            }
        }
        Logger.logEvent(line.toString());
    }

    public static void logEventWithSource(Context context, DataStaEventTypeEnum event, String... values) {
        logEvent(context, event, values);
    }

    public static void track(Context context, DataStaEventTypeEnum event, String... values) {
        logEvent(context, event, values);
    }

    public static void trackEvent(Context context, DataStaEventTypeEnum event, String... values) {
        logEvent(context, event, values);
    }

    public static void onEvent(Context context, DataStaEventTypeEnum event, String... values) {
        logEvent(context, event, values);
    }

    /**
     * The screen shows the page now.
     */
    public static synchronized void onPageStart(Context context, DataStaPageTypeEnum page) {
        if (context == null || page == null) {
            return;
        }
        OPEN_PAGES.put(context, new PageVisit(page, SystemClock.elapsedRealtime()));
        Logger.logEvent("page start " + page.getPageName());
    }

    /**
     * The screen no longer shows its page; logs how long it was shown.
     */
    public static synchronized void onPageEnd(Context context) {
        PageVisit visit = context == null ? null : OPEN_PAGES.remove(context);
        if (visit != null) {
            Logger.logEvent("page end " + visit.page.getPageName() + " "
                    + (SystemClock.elapsedRealtime() - visit.startTime) + "ms");
        }
    }

    public static void trackPageStart(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void trackPageEnter(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void trackPageView(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void logPageView(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void onPageResume(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void pageStart(Context context, DataStaPageTypeEnum page) {
        onPageStart(context, page);
    }

    public static void trackPageEnd(Context context) {
        onPageEnd(context);
    }

    public static void trackPageExit(Context context) {
        onPageEnd(context);
    }

    public static void trackPageLeave(Context context) {
        onPageEnd(context);
    }

    public static void logPageExit(Context context) {
        onPageEnd(context);
    }

    public static void onPagePause(Context context) {
        onPageEnd(context);
    }

    public static void pageEnd(Context context) {
        onPageEnd(context);
    }

    public static void onPause(Context context) {
        onPageEnd(context);
    }
}
