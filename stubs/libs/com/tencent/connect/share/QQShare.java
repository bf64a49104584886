package com.tencent.connect.share;

/**
 * Stand-in for the QQ SDK's parameter names of a share to a QQ friend
 * (com.tencent.connect.share.QQShare): the keys of the Bundle given to Tencent.shareToQQ.
 */
public final class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "req_type";
    /** Share type: a link with a title, a summary and an image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    /** Address of an image on the web. */
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
    /** Path of an image file on the device. */
    public static final String SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl";

    private QQShare() {
    }
}
