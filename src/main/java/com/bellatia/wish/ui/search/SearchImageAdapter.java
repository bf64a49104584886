/*
 * Fills each grid cell by reusing the recycled row view and reading the WebImage at its position.
 * A thumbnail already kept on the item is drawn at once; otherwise Glide fetches thumbUrl behind a
 * placeholder, caching the source on disk, and its target copies the decoded bitmap onto the item
 * for later binds.
 */
package com.bellatia.wish.ui.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bellenix.domain.WebImage;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

import java.util.List;

/**
 * Grid of web image search results. Each thumbnail that finishes loading is kept on its WebImage
 * and marks it loaded, which is what makes the image pickable.
 */
public class SearchImageAdapter extends BaseItemAdapter<WebImage> {

    public SearchImageAdapter(Context context) {
        super(context);
    }

    public void addItems(List<WebImage> images) {
        addAllItems(images);
    }

    public void clear() {
        clearItems();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_search_image, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.search_image);
        final WebImage item = getItem(position);
        if (item == null) {
            return convertView;
        }
        // The kept bitmap is drawn only while it has not been recycled; Glide.clear first cancels
        // any request still pending on this reused ImageView, so a late load for another item
        // cannot replace it.
        if (item.getLoadDone() && item.getBitmap() != null && !item.getBitmap().isRecycled()) {
            Glide.clear(image);
            image.setImageBitmap(item.getBitmap());
        } else {
            Glide.with(context).load(item.getThumbUrl()).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.place_holder_wish_small)
                    .into(new BitmapImageViewTarget(image) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                            super.onResourceReady(bitmap, animation);
                            // The copy belongs to the item rather than to Glide, which may reuse
                            // its own bitmap. A null config falls back to ARGB_8888. A failed copy
                            // returns null and leaves loadDone false.
                            Bitmap kept = bitmap.copy(bitmap.getConfig() != null
                                    ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                            item.setBitmap(kept);
                            item.setLoadDone(kept != null);
                        }
                    });
        }
        return convertView;
    }
}
