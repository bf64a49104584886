package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request (com.tencent.mm.sdk.modelbase.BaseReq): what the app sends
 * to WeChat, or what WeChat hands to the app's WXEntryActivity.
 */
public abstract class BaseReq {

    /** Tag that comes back with the answer, to match it to this request. */
    public String transaction;

    /** The kind of request: 2 a share sent to WeChat, 3 and 4 requests that WeChat starts. */
    public abstract int getType();
}
