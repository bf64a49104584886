/*
 * Renders each User as a selectable row with a round avatar, the user's name and a choice icon
 * that follows getChecked(). The adapter only reads the checked flag, so code that toggles it must
 * call notifyDataSetChanged before the icon changes. Rows are recycled through a ChooseViewHolder
 * stored in the view tag.
 */
package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;

public class CreateChatGroupChooseAdapter extends BaseItemAdapter<User> {

    public CreateChatGroupChooseAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        final ChooseViewHolder h;
        final User user = getItem(position);

        // The three child views are looked up once per inflated row and cached in the holder.
        // Recycled rows reuse the holder through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_create_chat_group_choose, null);
            h = new ChooseViewHolder();
            h.choiceIcon = (ImageView) convertView.findViewById(R.id.create_chat_group_icon_choice);
            h.headIcon = (ImageView) convertView.findViewById(R.id.create_chat_group_icon_head);
            h.nameText = (TextView) convertView.findViewById(R.id.create_chat_group_text_username);
            convertView.setTag(h);
        } else {
            h = (ChooseViewHolder) convertView.getTag();
        }

        // The avatar loads as a bitmap shaped by AvatarTransform, with the placeholder shown while
        // loading and the default circle icon on failure. SOURCE caching keeps the downloaded
        // original on disk. An empty URL sets the default icon directly.
        if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
            Glide.with(context)
                    .load(user.getHeadImageUrl())
                    .asBitmap()
                    .transform(new AvatarTransform(context))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.icon_default_logo_circle)
                    .placeholder(R.drawable.place_holder_round_logo)
                    .into(h.headIcon);
        } else {
            Glide.clear(h.headIcon);
            h.headIcon.setImageResource(R.drawable.icon_default_logo_circle);
        }

        h.nameText.setText(user.getName());

        // Both branches set an icon, so a recycled row never keeps the previous user's selection
        // state.
        if(user.getChecked()) {
            h.choiceIcon.setImageResource(R.drawable.icon_create_chat_group_picking);
        } else{
            h.choiceIcon.setImageResource(R.drawable.icon_create_chat_group_unselected);
        }

        return convertView;
    }

    static class ChooseViewHolder {
        ImageView choiceIcon;
        ImageView headIcon;
        TextView nameText;
    }

}
