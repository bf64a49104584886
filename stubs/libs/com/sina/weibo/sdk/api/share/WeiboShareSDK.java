package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo SDK's factory (com.sina.weibo.sdk.api.share.WeiboShareSDK). Weibo itself
 * is not rebuilt: the API it makes takes a post and answers it as the Weibo app would once the
 * person has posted, with the code "posted" (0) in an intent of the SDK's answer action. The
 * answer goes to the sending activity when it handles Weibo answers, else to the activity that the
 * app declares for that action; nothing is posted anywhere. handleWeiboResponse hands the answer in
 * such an intent to a handler.
 */
public final class WeiboShareSDK {

    /** The action of the intents that carry Weibo's answers. */
    public static final String ACTION_SDK_REQ_ACTIVITY = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";
    /** Error code of a post that was made. */
    private static final int ERR_OK = 0;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean sendRequest(final Activity activity, SendMultiMessageToWeiboRequest request) {
                if (request == null || request.multiMessage == null) {
                    return false;
                }
                final Intent answer = new Intent(ACTION_SDK_REQ_ACTIVITY);
                answer.putExtra(EXTRA_ERR_CODE, ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                if (activity instanceof IWeiboHandler.Response) {
                    answer.setClass(activity, activity.getClass());
                    answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    answer.setPackage(activity.getPackageName());
                    ResolveInfo declared = activity.getPackageManager().resolveActivity(answer, 0);
                    if (declared == null) {
                        return true;
                    }
                    answer.setClassName(activity.getPackageName(), declared.activityInfo.name);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        activity.startActivity(answer);
                    }
                });
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (!carriesAnswer(intent)) {
                    return false;
                }
                handler.onResponse(new BaseResponse(intent.getIntExtra(EXTRA_ERR_CODE, ERR_OK)));
                return true;
            }
        };
    }

    private static boolean carriesAnswer(Intent intent) {
        return intent != null && ACTION_SDK_REQ_ACTIVITY.equals(intent.getAction()) && intent.hasExtra(EXTRA_ERR_CODE);
    }
}
