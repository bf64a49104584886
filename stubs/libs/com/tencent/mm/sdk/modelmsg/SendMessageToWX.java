package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk.modelmsg.SendMessageToWX).
 */
public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** One message sent to a chat or to the timeline. */
    public static class Req {
        /** Scene: a chat with a friend. */
        public static final int WXSceneSession = 0;
        /** Scene: the person's timeline (Moments). */
        public static final int WXSceneTimeline = 1;

        /** Tag that comes back with the answer, to match it to this request. */
        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
