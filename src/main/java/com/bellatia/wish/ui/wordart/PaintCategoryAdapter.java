/*
 * Adapts a list of drawable resource ids into image cells and marks one cell as selected by
 * swapping its background shape.
 */
package com.bellatia.wish.ui.wordart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class PaintCategoryAdapter extends BaseItemAdapter<Integer> {
    /**
     * Starts at 0, so the first cell is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;

    public PaintCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        final Integer item = getItem(position);
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder in its tag, so select_style is looked up
        // only when a new row is inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_daub_paint_category, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.select_style);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry falls back to paint_4 instead of leaving a recycled row's previous image.
        if (item != null) {
            holder.imageView.setImageResource(item);
        } else {
            holder.imageView.setImageResource(R.drawable.paint_4);
        }

        if (position == selectedPosition) {
            holder.imageView.setBackgroundResource(R.drawable.shape_word_art_selected_horizontal);
        } else {
            holder.imageView.setBackgroundResource(R.drawable.shape_word_art_horizontal);
        }
        return convertView;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws the cells so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    static class ViewHolder {
        ImageView imageView;
    }
}
