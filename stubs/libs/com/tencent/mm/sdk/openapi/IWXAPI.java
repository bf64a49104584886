package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's API handle (com.tencent.mm.sdk.openapi.IWXAPI), made by
 * {@link WXAPIFactory}.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Hands the request to the WeChat app; false when it could not be sent. */
    boolean sendReq(SendMessageToWX.Req req);

    /**
     * Hands what an intent from WeChat carries to the handler, as a request or an answer; false
     * when the intent carries neither.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
