/*
 * Renders each User as one round avatar image, the users already picked when a chat group is being
 * created. getItemView reuses recycled rows through a HeadViewHolder kept in the view tag.
 * removeItem drops one entry and redraws the list.
 */
package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;

public class CreateChatGroupHeadAdapter extends BaseItemAdapter<User> {

    public CreateChatGroupHeadAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        final HeadViewHolder h;
        final User model = getItem(position);

        // A row is inflated only when there is no recycled view. The holder is stored as the tag
        // so later calls skip the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_create_chat_group_head, null);
            h = new HeadViewHolder();
            h.checkedIcon = (ImageView) convertView.findViewById(R.id.create_chat_group_icon_checked);
            convertView.setTag(h);
        } else {
            h = (HeadViewHolder) convertView.getTag();
        }

        // An empty or null URL skips Glide and sets the default circle icon directly, which also
        // replaces any avatar left on a recycled row.
        if (!TextUtils.isEmpty(model.getHeadImageUrl())) {
            Glide.with(context)
                    .load(model.getHeadImageUrl())
                    .asBitmap()
                    .transform(new AvatarTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.icon_default_logo_circle)
                    .placeholder(R.drawable.place_holder_round_logo)
                    .into(h.checkedIcon);
        } else {
            Glide.clear(h.checkedIcon);
            h.checkedIcon.setImageResource(R.drawable.icon_default_logo_circle);
        }

        return convertView;
    }

    static class HeadViewHolder {
        ImageView checkedIcon;
    }

    /**
     * Removes the entry at position from the backing items, then always calls
     * notifyDataSetChanged, even when items is null.
     */
    public void removeItem(int position) {
        if(items != null){
            items.remove(position);
        }
        notifyDataSetChanged();
    }

}
