package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's handler types under their obfuscated name
 * (com.sina.weibo.sdk.api.share.e, the IWeiboHandler of obfuscated builds).
 */
public interface e {

    /** Receives the answer to a share (IWeiboHandler.Response of obfuscated builds). */
    interface a {
        void a(c response);
    }
}
