/*
 * Supplies one row view per WordArt, inflating list_item_create_wish_word_art and recycling rows
 * through a ViewHolder kept in the view's tag. Each call loads the item's thumbnail into
 * singleShow. Unlike the sticker adapter, no bitmap transform is applied and a different
 * placeholder is used.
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
import com.bellenix.domain.WordArt;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class CreateWishStep2WordArtAdapter extends BaseItemAdapter<WordArt> {


    public CreateWishStep2WordArtAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View itemView, ViewGroup parent) {
        final WordArt item = getItem(position);
        ViewHolder holder;

        if (itemView == null) {
            itemView = inflater.inflate(R.layout.list_item_create_wish_word_art, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // The load runs on every call, so a recycled row's earlier request is replaced. The
        // thumbnail URL comes from getThrumbImageUrl exactly as named, and both source and result
        // are cached on disk.
        Glide.with(context)
                .load(item.getThrumbImageUrl())
                .asBitmap()
                .placeholder(R.drawable.place_holder_wish_small)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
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
