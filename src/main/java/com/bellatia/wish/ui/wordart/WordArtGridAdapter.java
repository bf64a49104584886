/*
 * Turns WordArt items into grid cells whose image is the item's thumbnail, fetched with Glide and
 * cached on disk in every form. When a thumbnail arrives, the item is flagged as loaded.
 * WordArtListFragment checks that flag before letting a click pick the item.
 */
package com.bellatia.wish.ui.wordart;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bellenix.domain.WordArt;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class WordArtGridAdapter extends BaseItemAdapter<WordArt> {
    
    
    protected WordArtGridAdapter(Context context) {
        
        super(context);
    }

    
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        final WordArt item = getItem(position);
        final ViewHolder holder;
        // New rows are inflated with their ViewHolder stored in the tag; recycled rows reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_words_kind, null);
            ViewHolder newHolder = new ViewHolder();
            newHolder.imageView = (ImageView) convertView.findViewById(R.id.style);
            convertView.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image is set from a callback target rather than directly, so the loaded flag is set
        // at the same moment the bitmap arrives. A cell stays blank until then.
        Glide.with(context).load(item.getThrumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(holder.imageView) {
            @Override
            public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> glideAnimation) {
                // the thumbnail is loaded, so the item may now be picked
                item.setLoadDone(true);
                holder.imageView.setImageBitmap(loadedImage);
            }

        });
        return convertView;
    }
    
    static class ViewHolder{
        ImageView imageView;
    }
}
