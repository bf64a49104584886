/*
 * Turns a push broadcast into a system notification. It needs a message extra and uses the title
 * extra or else the app name. A tap opens MainActivity and dismisses the notification.
 */
package com.bellenix.mallshow.push.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.MainActivity;

/**
 * Shows a pushed message (the SHOW_NOTIFICATION broadcast of XmppManager) as a system
 * notification that opens the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String ACTION_SHOW_NOTIFICATION = "com.example.xmpppushnotification.SHOW_NOTIFICATION";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    private static final String CHANNEL = "push";

    /**
     * Grows with each notification this receiver instance posts, so new ones sit beside earlier
     * ones instead of replacing them.
     */
    private int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = intent.getStringExtra(EXTRA_MESSAGE);
        if (message == null) {
            // XmppManager puts the message body here, so a pushed message without a body shows
            // nothing.
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification needs a channel; creating one that already exists
            // leaves it unchanged, so doing this on every broadcast is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications share one
        // PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = intent.getStringExtra(EXTRA_TITLE);
        builder.setSmallIcon(R.drawable.icon_action_accept)
                .setContentTitle(title != null ? title : context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(open)
                .setAutoCancel(true);
        manager.notify(nextId++, builder.build());
    }
}
