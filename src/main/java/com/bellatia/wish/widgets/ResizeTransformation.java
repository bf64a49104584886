/*
 * Downscales a loaded bitmap so that it fits inside a fixed maximum box, keeping its aspect ratio.
 * The one scale factor is the smaller of the width and height ratios, and the target size Glide
 * passes in plays no part. The id carries both limits, so results made with different limits are
 * cached apart.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that scales an image down, keeping its proportions, until it fits in
 * maxWidth x maxHeight; a smaller image is left as it is.
 */
public class ResizeTransformation extends BitmapTransformation {

    private final int maxWidth;
    private final int maxHeight;

    public ResizeTransformation(Context context, int maxWidth, int maxHeight) {
        super(context);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 2000 × 1000 image with limits 800 × 800 gives min(0.4, 0.8) = 0.4, so 800 ×
        // 400.
        float scale = Math.min((float) maxWidth / toTransform.getWidth(),
                (float) maxHeight / toTransform.getHeight());
        // A scale of 1 or more means the image already fits, so the bitmap passes through
        // unchanged rather than being enlarged.
        if (scale >= 1f) {
            return toTransform;
        }
        // At least 1 pixel per side, so a very thin image never rounds down to a zero size.
        int width = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int height = Math.max(1, Math.round(toTransform.getHeight() * scale));
        return Bitmap.createScaledBitmap(toTransform, width, height, true);
    }

    @Override
    public String getId() {
        return "com.bellatia.wish.widgets.ResizeTransformation:" + maxWidth + "x" + maxHeight;
    }
}
