package com.tencent.connect.share;

/**
 * Stand-in for the QQ SDK's parameter names of a share to Qzone
 * (com.tencent.connect.share.QzoneShare): the keys of the Bundle given to Tencent.shareToQzone.
 */
public final class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    /** Share type: a link with a title, a summary and images. */
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    /** ArrayList of image addresses or file paths. */
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";

    private QzoneShare() {
    }
}
