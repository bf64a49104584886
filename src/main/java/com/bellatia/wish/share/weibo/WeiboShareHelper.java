package com.bellatia.wish.share.weibo;

import android.app.Activity;
import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Posts a text with an image to Weibo through the Weibo SDK. The answer comes back to the activity
 * as a Weibo response; activities hand the intents they receive to the share API (under any of its
 * field names) so that answers arriving with an intent reach them too.
 */
public class WeiboShareHelper {

    private static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";

    public final IWeiboShareAPI shareApi;
    /** The same share API as {@link #shareApi}. */
    public final IWeiboShareAPI api;
    /** The same share API as {@link #shareApi}. */
    public final IWeiboShareAPI shareHandler;
    /** The same share API as {@link #shareApi}. */
    public final IWeiboShareAPI weiboShareApi;
    private final Activity activity;

    public WeiboShareHelper(Activity activity) {
        this.activity = activity;
        this.shareApi = WeiboShareSDK.createWeiboAPI(activity, WEIBO_APP_KEY);
        this.api = shareApi;
        this.shareHandler = shareApi;
        this.weiboShareApi = shareApi;
        shareApi.registerApp();
    }

    /**
     * @param image picture posted with the text, may be null
     */
    public void share(String text, Bitmap image) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        message.text = text;
        if (image != null) {
            message.setImage(image);
        }
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        shareApi.sendRequest(activity, request);
    }

    /** Same as {@link #share}. */
    public void shareText(String text, Bitmap image) {
        share(text, image);
    }

    /** Same as {@link #share}. */
    public void shareToWeibo(String text, Bitmap image) {
        share(text, image);
    }

    /** Same as {@link #share}. */
    public void shareWithImage(String text, Bitmap image) {
        share(text, image);
    }
}
