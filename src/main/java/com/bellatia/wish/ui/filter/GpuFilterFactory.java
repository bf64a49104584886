/*
 * Turns a numeric filter id into a new GPUImage filter for the photo being created. Each call
 * builds a fresh filter object, so two callers never share one instance. Ids that have no case
 * come back as null rather than as a pass-through filter.
 */
package com.bellatia.wish.ui.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The photo filters of the create screen, by the ids of R.array.filter_id: 0 is the photo as it
 * is (no filter), 1 to 14 are GPUImage filters.
 */
public class GpuFilterFactory {

    /**
     * The result depends on type alone. A caller gets null for 0 and for any id outside 1 to 14,
     * such as -1 or 15, and must check for null before handing the result to GPUImage.
     */
    public static GPUImageFilter createFilter(Context context, int type) {
        switch (type) {
            case 1:
                return new GPUImageSepiaToneFilter();
            case 2:
                return new GPUImageGrayscaleFilter();
            case 3:
                // Contrast, saturation, exposure and vibrance get a fixed strength through their
                // constructors. The other filters keep the library's default settings.
                return new GPUImageContrastFilter(1.6f);
            case 4:
                return new GPUImageSaturationFilter(1.8f);
            case 5:
                return new GPUImageVignetteFilter();
            case 6:
                return new GPUImageToonFilter();
            case 7:
                return new GPUImageSketchFilter();
            case 8:
                return new GPUImageEmbossFilter();
            case 9:
                return new GPUImagePosterizeFilter();
            case 10:
                return new GPUImageHazeFilter();
            case 11:
                return new GPUImageMonochromeFilter();
            case 12:
                return new GPUImageExposureFilter(0.6f);
            case 13:
                return new GPUImageVibranceFilter(1.2f);
            case 14:
                return new GPUImageCrosshatchFilter();
            // Both 0 (the photo shown as it is) and unknown ids end up here.
            default:
                return null;
        }
    }
}
