package com.bellatia.wish.ui.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

/**
 * Rows of label search results: the label name and its wish count. The typed keyword, offered as
 * a label to create, is marked as new.
 */
public class SearchLabelsAdapter extends BaseItemAdapter<Label> {

    public SearchLabelsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_label, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.search_label_name);
        TextView info = (TextView) convertView.findViewById(R.id.search_label_info);
        Label label = getItem(position);
        if (label != null) {
            name.setText("#" + label.getName());
            if (Boolean.TRUE.equals(label.getIsNew())) {
                info.setText(R.string.search_label_create);
            } else {
                info.setText(label.getFeedsNumberStr());
            }
        }
        return convertView;
    }
}
