package com.bellatia.wish.share.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.bellatia.wish.share.ShareDoneListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares an image or a web page link to a WeChat friend or to the WeChat timeline through the
 * WeChat SDK. When WeChat is not installed or the request cannot be sent, the listener is told at
 * once with a non-zero status.
 */
public class WechatShareHelper {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** Status handed to the listener when nothing was sent. */
    private static final int STATUS_NOT_SENT = -1;
    /** Longest side of the thumbnail; WeChat refuses large thumbnails. */
    private static final int THUMB_SIZE = 120;

    private final IWXAPI api;
    private final ShareDoneListener listener;

    public WechatShareHelper(Activity activity, ShareDoneListener listener) {
        this.listener = listener;
        this.api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
    }

    /**
     * Shares an image.
     *
     * @param timeline true for the timeline, false for a friend
     */
    public void share(boolean timeline, Bitmap image) {
        if (image == null) {
            listener.onShareDone(STATUS_NOT_SENT);
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(image));
        message.setThumbImage(thumbnail(image));
        send(timeline, "img", message);
    }

    /**
     * Shares a link to a web page.
     *
     * @param timeline true for the timeline, false for a friend
     * @param thumb    picture shown with the link, may be null
     */
    public void share(boolean timeline, String url, String title, String description, Bitmap thumb) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        if (thumb != null) {
            message.setThumbImage(thumbnail(thumb));
        }
        send(timeline, "webpage", message);
    }

    /**
     * Same as {@link #share(boolean, String, String, String, Bitmap)}.
     */
    public void shareToWechat(boolean timeline, String url, String title, String description, Bitmap thumb) {
        share(timeline, url, title, description, thumb);
    }

    /**
     * Same as {@link #share(boolean, String, String, String, Bitmap)}.
     */
    public void shareWebpage(boolean timeline, String url, String title, String description, Bitmap thumb) {
        share(timeline, url, title, description, thumb);
    }

    private void send(boolean timeline, String type, WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // A request WeChat accepted is answered by WeChat itself; one that never left is reported
        // here.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onShareDone(STATUS_NOT_SENT);
        }
    }

    private static Bitmap thumbnail(Bitmap image) {
        int width = image.getWidth();
        int height = image.getHeight();
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        if (scale >= 1f) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }
}
