package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer (com.tencent.mm.sdk.modelbase.BaseResp) that WeChat hands
 * to the app's WXEntryActivity after a request.
 */
public abstract class BaseResp {

    /** The codes of {@link #errCode}. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    /** The transaction of the request answered. */
    public String transaction;
}
