/*
 * Builds grid cells for labels, each showing the label name on a rounded background. Each cell's
 * views are inflated once and then reused through a holder kept in the view's tag.
 */
package com.bellatia.wish.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class HotLabelAdapter extends BaseItemAdapter<Label> {

    protected HotLabelAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Label label = getItem(position);
        HotLabelViewHolder viewHolder;
        if (convertView == null) {
            // A new cell is inflated only when the list offers no recycled view. The holder stored
            // in its tag saves repeated findViewById lookups when the cell is reused.
            convertView = inflater.inflate(R.layout.item_hot_label, null);

            viewHolder = new HotLabelViewHolder();

            viewHolder.background = (LinearLayout) convertView.findViewById(R.id.layout_history_label_background);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.text_label_history);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HotLabelViewHolder) convertView.getTag();
        }

        // Background and text are set on every call, so new and recycled cells end up the same.
        viewHolder.background.setBackgroundResource(R.drawable.shape_history_label_round);
        viewHolder.nameView.setText(label.getName());

        return convertView;
    }

    static class HotLabelViewHolder {
        LinearLayout background;
        TextView nameView;
    }

}
