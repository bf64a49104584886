package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent). The QQ app is never present
 * here, so every share is answered, on the main thread, with an error saying that QQ is not
 * installed; no share is ever reported as done.
 */
public class Tencent {

    private static final String NOT_INSTALLED = "QQ is not installed on this device";

    private Tencent() {
    }

    /** The app id and context would register the app with QQ; there is no QQ app to register with. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotInstalled(listener);
    }

    /** Sign-in with QQ: there is no QQ app to sign in with, so the listener hears that. */
    public void login(Activity activity, String scope, IUiListener listener) {
        reportNotInstalled(listener);
    }

    /**
     * Hands a result that the QQ app returned through onActivityResult to the listener. This
     * stand-in never starts the QQ app, so no intent carries such a result: returns false.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private void reportNotInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(NOT_INSTALLED));
            }
        });
    }
}
