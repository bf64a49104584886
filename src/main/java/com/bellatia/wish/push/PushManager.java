package com.bellatia.wish.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.bellatia.wish.chat.JData;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.service.WishService;
import com.bellatia.wish.ui.MainActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.common.domain.PushNotification;
import com.bellenix.enums.JDataTypeEnum;

/**
 * Shows chat messages that arrive while the app is in the background as a notification. A tap
 * opens MainActivity with the PushNotification and the chat group, which then opens the chat
 * groups screen. Each new notification replaces the previous one.
 */
public class PushManager {

    private static final String CHANNEL_ID = "chat";
    private static final int NOTIFICATION_ID = 1;

    private static PushManager instance;

    private final WishService wishService;

    private PushManager(WishService wishService) {
        this.wishService = wishService;
    }

    public static void init(WishService wishService) {
        instance = new PushManager(wishService);
    }

    public static PushManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must init in app");
        }
        return instance;
    }

    /**
     * Notifies a group message: the group's name over the push text (the body when none). A
     * delayed message, one that the room sends again as the user joins it, was written while the
     * user was away: it is stored and counted, but not notified.
     */
    public void push(JData jData) {
        if (jData.getIsDelay() != 0) {
            return;
        }
        ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(jData.getChatGroupJid());
        PushNotification pushNotification = new PushNotification();
        pushNotification.setUid(jData.getUuid());
        pushNotification.setType(JDataTypeEnum.GROUPCHAT.getCode());
        String text = TextUtils.isEmpty(jData.getPushBody()) ? jData.getBody() : jData.getPushBody();
        show(chatGroup == null ? null : chatGroup.getName(), text, pushNotification, chatGroup);
    }

    /** Notifies a text that the server pushed. */
    public void push(String pushBody) {
        show(null, pushBody, new PushNotification(), null);
    }

    private void show(String title, String text, PushNotification pushNotification, ChatGroup chatGroup) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent(wishService, MainActivity.class);
        intent.putExtra(ExtraKey.PUSH_NOTIFICATION.getName(), pushNotification);
        if (chatGroup != null) {
            intent.putExtra(ExtraKey.CHAT_GROUP.getName(), chatGroup);
        }
        intent.putExtra("Step", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent contentIntent = PendingIntent.getActivity(wishService, 0, intent, flags);

        CharSequence appName = wishService.getApplicationInfo().loadLabel(wishService.getPackageManager());
        NotificationManager manager = (NotificationManager) wishService.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification notification = new NotificationCompat.Builder(wishService, CHANNEL_ID)
                .setSmallIcon(wishService.getApplicationInfo().icon)
                .setContentTitle(title != null ? title : appName)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }
}
