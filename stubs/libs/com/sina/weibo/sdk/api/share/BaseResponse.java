package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's answer to a share (com.sina.weibo.sdk.api.share.BaseResponse), as
 * handed to {@link IWeiboHandler.Response}.
 */
public class BaseResponse {

    /** 0 the share was posted, 1 the person cancelled it, 2 it failed. */
    public int errCode;

    public BaseResponse(int errCode) {
        this.errCode = errCode;
    }
}
