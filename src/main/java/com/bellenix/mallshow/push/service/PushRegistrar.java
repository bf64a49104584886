package com.bellenix.mallshow.push.service;

import android.content.Context;
import android.content.Intent;

import com.bellatia.wish.util.UserSession;

/**
 * Registers this device for push once the person has logged in or registered: starts the push
 * service with the session's token, so it connects to the push server as that user.
 */
public class PushRegistrar {

    private final Context context;

    public PushRegistrar(Context context) {
        this.context = context;
    }

    public void register() {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("token", UserSession.getInstance().getToken());
        context.startService(intent);
    }
}
