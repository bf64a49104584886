/*
 * Adapts a list of drawable resource ids to grid cells, framing the cell at the selected position
 * with the selected shape and every other cell with the plain one.
 */
package com.bellatia.wish.ui.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

import java.util.List;

/**
 * Grid of watermark images (drawable resource ids); the selected cell gets the selection frame.
 */
public class WaterMarkAdapter extends BaseItemAdapter<Integer> {

    /**
     * Position of the framed cell; it starts at 0, so the first cell is framed until setSelected
     * is called.
     */
    private int selected;

    public WaterMarkAdapter(Context context) {
        super(context);
    }

    public void setData(List<Integer> waterMarkIds) {
        setItems(waterMarkIds);
    }

    public void setSelected(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_water_mark, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.water_mark_image);
        Integer resId = getItem(position);
        if (resId != null) {
            image.setImageResource(resId);
        }
        // Set on every call, as recycled views keep the frame of the position they last showed.
        image.setBackgroundResource(position == selected
                ? R.drawable.shape_word_art_selected_horizontal : R.drawable.shape_word_art_horizontal);
        return convertView;
    }
}
