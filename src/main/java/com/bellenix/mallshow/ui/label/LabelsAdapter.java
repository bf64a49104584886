/*
 * Renders each Label as one list row titled with the label's name, using a bold, prefixed form for
 * labels flagged as new. Rows are recycled through a view holder.
 */
package com.bellenix.mallshow.ui.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.Label;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellatia.wish.R;

public class LabelsAdapter extends BaseListAdapter<Label> {

    public LabelsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Label label = getItem(position);
            // A recycled row keeps its holder in the view tag, so inflation and view lookup happen
            // only for new rows.
            if(convertView == null){
                convertView = inflater.inflate(R.layout.list_item_label, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Bold is set in both branches because a recycled row may still carry the style of a
            // previous label.
            if(label.getIsNew()){
                holder.listItemLabelTextTitle.setText("添加标签: "+label.getName());
                holder.listItemLabelTextTitle.getPaint().setFakeBoldText(true);
            }else{
                holder.listItemLabelTextTitle.setText(label.getName());
                holder.listItemLabelTextTitle.getPaint().setFakeBoldText(false);
            }
            return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.list_item_label_text_title)TextView listItemLabelTextTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
