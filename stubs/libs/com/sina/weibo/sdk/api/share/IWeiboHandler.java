package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler types (com.sina.weibo.sdk.api.share.IWeiboHandler).
 */
public interface IWeiboHandler {

    /** Receives the answer to a share. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
