package com.bellatia.wish.share.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;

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
 * once with a non-zero status; otherwise it is told WeChat's answer, which the app's
 * WXEntryActivity broadcasts with its error code (0 when the share was made).
 */
public class WechatShareHelper {

    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** Status handed to the listener when nothing was sent. */
    private static final int STATUS_NOT_SENT = -1;
    /** Longest side of the thumbnail; WeChat refuses large thumbnails. */
    private static final int THUMB_SIZE = 120;

    /** What WXEntryActivity broadcasts with WeChat's answer, its code in the extra "errCode". */
    private static final String ACTION_WECHAT_SHARE = "com.bellenix.mallshow.ACTION_WECHAT_SHARE";

    private final IWXAPI api;
    private final ShareDoneListener listener;
    private final Context context;

    public WechatShareHelper(Activity activity, ShareDoneListener listener) {
        this.listener = listener;
        this.context = activity.getApplicationContext();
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
            return;
        }
        BroadcastReceiver answer = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                listener.onShareDone(intent.getIntExtra("errCode", STATUS_NOT_SENT));
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_WECHAT_SHARE);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(answer, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(answer, filter);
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
