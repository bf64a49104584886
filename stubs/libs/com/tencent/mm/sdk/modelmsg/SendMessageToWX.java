package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX) and
 * its answer.
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** One message sent to a chat or to the timeline. */
    public static class Req extends BaseReq {
        /** Scene: a chat with a friend. */
        public static final int WXSceneSession = 0;
        /** Scene: the person's timeline (Moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }

    /** WeChat's answer to a share. */
    public static class Resp extends BaseResp {
    }
}
