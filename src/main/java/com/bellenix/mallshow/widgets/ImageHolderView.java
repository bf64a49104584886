/*
 * Shows one image per banner page: the banner calls createView to build a center-cropped
 * ImageView, then updateView to load the given image's URL into it, with a placeholder drawable
 * shown until the image arrives.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bellatia.wish.R;
import com.bellatia.wish.util.ApiClient;
import com.bellenix.retail.domain.ObjectImage;
import com.bigkoo.convenientbanner.Holder;

/**
 * A banner page that shows one of a shop's images, cropped to fill the page.
 */
public class ImageHolderView implements Holder<ObjectImage> {

    /**
     * Set by createView; updateView draws into the view from the last createView call, so each
     * holder serves a single page.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateView(Context context, int position, ObjectImage image) {
        ApiClient.loadImage(context, imageView, image.getImageUrl(), R.drawable.product_image_placeholder);
    }
}
