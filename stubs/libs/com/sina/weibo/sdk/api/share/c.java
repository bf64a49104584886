package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's answer to a share under its obfuscated name
 * (com.sina.weibo.sdk.api.share.c, the BaseResponse of obfuscated builds), as handed to
 * {@link e.a}.
 */
public class c {

    /** Error code: 0 the share was posted, 1 the person cancelled it, 2 it failed. */
    public int b;

    public c(int errCode) {
        this.b = errCode;
    }
}
