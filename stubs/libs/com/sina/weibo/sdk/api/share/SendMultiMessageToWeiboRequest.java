package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's share request
 * (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest).
 */
public class SendMultiMessageToWeiboRequest {

    /** Tag that comes back with the answer, to match it to this request. */
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
