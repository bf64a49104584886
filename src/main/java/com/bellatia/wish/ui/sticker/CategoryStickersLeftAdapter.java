/*
 * List adapter for the left column of category names: each row shows one category's name, and the
 * row at selectedPosition gets the red button background. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package com.bellatia.wish.ui.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.Category;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.R;

public class CategoryStickersLeftAdapter extends BaseItemAdapter<Category> {
    /**
     * Starts at 0, so the first row is highlighted until another position is set.
     */
    private int selectedPosition = 0;
    private CategoryStickersFragment fragment;

    public CategoryStickersLeftAdapter(Context context, CategoryStickersFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    static class ViewHolder {
        @Bind(R.id.category_stickers_left_name)
        TextView categoryStickersLeftName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        final Category category = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_category_stickers_left, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.categoryStickersLeftName.setText(category.getName());

        if (selectedPosition == position) {
            holder.categoryStickersLeftName.setBackgroundResource(R.drawable.button_background_user_red);
        } else {
            // Resource 0 removes the background, clearing any highlight a recycled row may still
            // carry.
            holder.categoryStickersLeftName.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Only stores the index; rows show the change when the list next redraws them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
