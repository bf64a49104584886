package com.bellatia.wish.share.qq;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * Shares a link (title, summary, target address and an image) to a QQ friend or to Qzone through
 * the QQ SDK. The outcome reaches the given listener; results that the QQ app returns to the
 * activity are handed on with {@link Tencent#handleResultData}.
 */
public class QqShareHelper {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    public final Tencent tencent;
    private final Activity activity;

    public QqShareHelper(Activity activity) {
        this.activity = activity;
        this.tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
    }

    /**
     * @param image web address or file path of the image shown with the link
     */
    public void shareToQq(IUiListener listener, String title, String summary, String targetUrl, String image) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        if (image != null) {
            params.putString(isWebAddress(image) ? QQShare.SHARE_TO_QQ_IMAGE_URL : QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, image);
        }
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * Same as {@link #shareToQq}.
     */
    public void share(IUiListener listener, String title, String summary, String targetUrl, String image) {
        shareToQq(listener, title, summary, targetUrl, image);
    }

    /**
     * @param image web address or file path of the image shown with the link
     */
    public void shareToQzone(IUiListener listener, String title, String summary, String targetUrl, String image) {
        Bundle params = new Bundle();
        params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
        params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
        params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        ArrayList<String> images = new ArrayList<>();
        if (image != null) {
            images.add(image);
        }
        params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, images);
        tencent.shareToQzone(activity, params, listener);
    }

    private static boolean isWebAddress(String image) {
        return image.startsWith("http://") || image.startsWith("https://");
    }
}
