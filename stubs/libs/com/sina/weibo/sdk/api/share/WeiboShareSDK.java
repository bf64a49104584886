package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). The Weibo app
 * is never present here: the API it makes sends nothing and answers each share, on the main thread
 * and to the sending activity if that is a handler, with the failure code (2); no share is ever
 * reported as posted. Answers never come in intents, so handleWeiboResponse finds none.
 */
public final class WeiboShareSDK {

    /** Error code of a share that failed (here: Weibo is not installed). */
    private static final int ERR_FAIL = 2;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return false;
            }

            @Override
            public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        if (activity instanceof IWeiboHandler.Response) {
                            ((IWeiboHandler.Response) activity).onResponse(new BaseResponse(ERR_FAIL));
                        }
                        if (activity instanceof e.a) {
                            ((e.a) activity).a(new c(ERR_FAIL));
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }

            @Override
            public boolean a(Intent intent, IWeiboHandler.Response handler) {
                return handleWeiboResponse(intent, handler);
            }

            @Override
            public boolean a(Intent intent, e.a handler) {
                return false;
            }
        };
    }
}
