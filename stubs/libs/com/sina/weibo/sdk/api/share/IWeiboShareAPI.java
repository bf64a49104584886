package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's share API (com.sina.weibo.sdk.api.share.IWeiboShareAPI), made by
 * {@link WeiboShareSDK}.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /**
     * Hands the request to the Weibo app; false when it could not be sent. The answer comes back in
     * an intent to the activity, if it handles answers, or to the app's Weibo answer activity.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Hands an answer that the Weibo app put in the intent to the handler; false if none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
