package com.bellatia.wish;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Stand-in for the GPU, which Robolectric does not have (no OpenGL ES, no EGL): GPUImage cannot
 * render a filter here, so the photo is handed back as it is. No filter result is made up; the
 * chosen filter's id still goes with the wish, as on a device.
 */
@Implements(GPUImage.class)
public class NoGpuImage {

    @Implementation
    protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap, boolean recycle) {
        return bitmap;
    }
}
