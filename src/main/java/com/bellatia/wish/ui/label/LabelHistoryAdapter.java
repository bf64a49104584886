package com.bellatia.wish.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellenix.domain.Label;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class LabelHistoryAdapter extends BaseItemAdapter<Label> {

    protected LabelHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Label label = getItem(position);
        ViewHolder vh;


        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_recommend_label, null);
            vh = new ViewHolder();
            vh.background = (LinearLayout)convertView.findViewById(R.id.layout_history_label_background);
            vh.label = (TextView)convertView.findViewById(R.id.text_label_history);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }


        vh.background.setBackgroundResource(R.drawable.shape_history_label_round);
        vh.label.setText(label.getName());


        return convertView;
    }

    static class ViewHolder {
        LinearLayout background;
        TextView label;
    }
}
