package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's request to show a message that came from WeChat
 * (com.tencent.mm.sdk.modelmsg.ShowMessageFromWX). This stand-in's WeChat never sends one.
 */
public final class ShowMessageFromWX {

    private ShowMessageFromWX() {
    }

    /** The request: type 4. */
    public static class Req extends BaseReq {
        public WXMediaMessage message;

        @Override
        public int getType() {
            return 4;
        }
    }
}
