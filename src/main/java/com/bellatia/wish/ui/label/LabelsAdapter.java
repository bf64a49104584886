/*
 * Supplies list rows for labels, showing name, wish count, vote total and a logo image. Each row
 * keeps a holder whose fields ButterKnife fills from the @Bind ids, and getItemView refreshes
 * every field on each call so a reused row shows its current label.
 */
package com.bellatia.wish.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.Label;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class LabelsAdapter extends BaseItemAdapter<Label> {

    public LabelsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Label label = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_label, null);
            // Building the holder binds its fields at once, so it has to happen right after
            // inflation and before the tag is read back on reuse.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textName.setText(label.getName());
        holder.textWishCount.setText(label.getFeedsNumberStr());
        // When the vote string is null the text is cleared, so a recycled row does not keep the
        // previous label's vote total.
        if(label.getVotesNumberString() != null) {
            holder.textVoteCountTotal.setText(label.getVotesNumberString());
        } else {
            holder.textVoteCountTotal.setText(null);
        }

        // The logo is loaded as a bitmap, with both source and result cached on disk, and the
        // placeholder shows until loading ends. Loading into the same image view replaces any
        // request still pending from the row's previous label.
        Glide.with(context)
                .load(label.getLogoImageUrl())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.place_holder_wish_small)
                .into(holder.imageLabel);

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.text_name)
        TextView textName;
        @Bind(R.id.text_wish_count)
        TextView textWishCount;
        @Bind(R.id.image_label)
        ImageView imageLabel;
        @Bind(R.id.text_vote_count_total)
        TextView textVoteCountTotal;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
