/*
 * Supplies one row view per Sticker and loads the sticker's thumbnail into the row's ImageView
 * through AvatarTransform. getItem, inflater and context come from BaseItemAdapter. getItemView
 * reuses a recycled row when one is offered; otherwise it inflates list_item_create_wish and
 * stores a ViewHolder as the view's tag.
 */
package com.bellatia.wish.ui.wish;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellenix.domain.Sticker;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;

public class CreateWishStep2StickerAdapter extends BaseItemAdapter<Sticker> {


    private int itemWidth;

    public CreateWishStep2StickerAdapter(Context context, int itemWidth) {
        super(context);
        this.itemWidth = itemWidth;
    }

    @Override
    public View getItemView(int position, View itemView, ViewGroup parent) {
        final Sticker item = getItem(position);
        ViewHolder holder;

        // A null itemView means there is no row to recycle. The holder kept in the tag lets a
        // recycled row skip the ButterKnife lookup.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_create_wish, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        // Every call starts a fresh load, including for recycled rows. Glide drops the ImageView's
        // earlier request, so a reused row does not end up with an old sticker. The placeholder
        // shows until the bitmap arrives, and DiskCacheStrategy.ALL caches both the source and the
        // transformed result.
        Glide.with(context)
                .load(item.getThumbImageUrl())
                .asBitmap()
                .placeholder(R.drawable.place_holder_round_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new BitmapTransformation[]{new AvatarTransform(context)})
                .into(holder.singleShow);
        return itemView;
    }

    static class ViewHolder {
        @Bind(R.id.single_show)
        ImageView singleShow;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
