package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Stand-in for the QQ SDK's entry point (com.tencent.tauth.Tencent). QQ itself is not rebuilt:
 * a share is answered, on the main thread, as QQ answers once the person has shared (onComplete,
 * with ret 0); nothing is posted anywhere. A sign-in with QQ is answered as one that the person
 * left (onCancel): there is no QQ account to sign in with.
 */
public class Tencent {

    private Tencent() {
    }

    /** The app id and context would register the app with QQ; there is no QQ app to register with. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, true);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(listener, true);
    }

    /** Sign-in with QQ: answered as left by the person. */
    public void login(Activity activity, String scope, IUiListener listener) {
        answer(listener, false);
    }

    /**
     * Hands a result that the QQ app returned through onActivityResult to the listener. This
     * stand-in never starts the QQ app, so no intent carries such a result: returns false.
     */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private void answer(final IUiListener listener, final boolean done) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    listener.onComplete(new JSONObject(Collections.singletonMap("ret", 0)));
                } else {
                    listener.onCancel();
                }
            }
        });
    }
}
