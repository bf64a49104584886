/*
 * Stand-in for the coolerfall daemon library (not served): the real one keeps a service alive
 * through a native watcher process. This replacement asks the alarm service to start the service
 * again every interval, which brings it back after the system stopped it.
 */
package com.coolerfall.daemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class Daemon {

    public static void run(Context context, Class<?> serviceClass, int intervalSeconds) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent start = PendingIntent.getService(context, 0, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        long interval = intervalSeconds * 1000L;
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval,
                interval, start);
    }
}
