package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the Weibo SDK's message (com.sina.weibo.sdk.api.WeiboMultiMessage): the text of a
 * post and an image to go with it.
 */
public class WeiboMultiMessage {

    public String text;
    /** JPEG bytes of the image, or null for a text-only post. */
    public byte[] imageData;

    public void setImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
