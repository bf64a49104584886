/*
 * Turns a list of Filter items into rows, each with a preview image picked by the filter's uid,
 * its name, and a border that marks one selected row. getItemView reuses recycled row views
 * through a ViewHolder kept in the view's tag. It rewrites the image, title and border on every
 * call, so a reused view keeps nothing from the position it showed before. setSelectedPosition
 * changes the single shared highlight index and redraws the list.
 */
package com.bellatia.wish.ui.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.Filter;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.R;

public class FiltersAdapter extends BaseItemAdapter<Filter> {

    /**
     * Index of the highlighted row. It starts at 0, so the first row is marked until a caller
     * picks another.
     */
    private int selectedPosition = 0;

    public FiltersAdapter(Context context) {
        super(context);
    }

    /**
     * Maps uids 0 to 14 to their own preview drawables. For a null uid or any other value it
     * returns 0, so the row gets no preview resource. For example, uid 3 gives image_filter_3 and
     * uid 15 gives 0.
     */
    private int getFilterImageRes(Long uid) {
        int drawable = 0;
        if (uid != null) {
            if (uid == 0) {
                drawable = R.drawable.image_filter_0;
            } else if (uid == 1) {
                drawable = R.drawable.image_filter_1;
            } else if (uid == 2) {
                drawable = R.drawable.image_filter_2;
            } else if (uid == 3) {
                drawable = R.drawable.image_filter_3;
            } else if (uid == 4) {
                drawable = R.drawable.image_filter_4;
            } else if (uid == 5) {
                drawable = R.drawable.image_filter_5;
            } else if (uid == 6) {
                drawable = R.drawable.image_filter_6;
            } else if (uid == 7) {
                drawable = R.drawable.image_filter_7;
            } else if (uid == 8) {
                drawable = R.drawable.image_filter_8;
            } else if (uid == 9) {
                drawable = R.drawable.image_filter_9;
            } else if (uid == 10) {
                drawable = R.drawable.image_filter_10;
            } else if (uid == 11) {
                drawable = R.drawable.image_filter_11;
            } else if (uid == 12) {
                drawable = R.drawable.image_filter_12;
            } else if (uid == 13) {
                drawable = R.drawable.image_filter_13;
            } else if (uid == 14) {
                drawable = R.drawable.image_filter_14;
            }
        }
        return drawable;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewGroup parent) {
        Filter item = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_filter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.filterPreview.setImageResource(getFilterImageRes(item.getUid()));
        holder.filterTitle.setText(item.getName());

        // The border is cleared first because a recycled view may still carry the highlight from
        // the row it showed before.
        holder.filterBorder.setBackgroundResource(0);
        if (selectedPosition == position) {
            holder.filterBorder.setBackgroundResource(R.drawable.shape_box_lcyellow_lw2);
        }

        return convertView;
    }

    /**
     * Calls notifyDataSetChanged so both the old and the new selected rows redraw their borders.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @Bind(R.id.filter_preview)
        ImageView filterPreview;
        @Bind(R.id.filter_title)
        TextView filterTitle;
        @Bind(R.id.filter_border)
        View filterBorder;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
