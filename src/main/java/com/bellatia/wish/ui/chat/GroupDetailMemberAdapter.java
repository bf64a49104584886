/*
 * Builds the member grid of a group's detail screen. Real users show a Glide-loaded round avatar
 * and their name. Entries with no uuid show a fixed add or delete icon instead, chosen by their
 * recommend flag.
 */
package com.bellatia.wish.ui.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;

public class GroupDetailMemberAdapter extends BaseItemAdapter<User>{

	protected GroupDetailMemberAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		User user = getItem(position);
		// Child views are found once per inflated cell and cached in its tag; recycled cells reuse
		// the holder.
		GridItemViewHolder gridItemViewHolder =  null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.grid_item_chat_group_detail_head_photo, null);
			gridItemViewHolder = new GridItemViewHolder();
			gridItemViewHolder.icon = (ImageView)convertView.findViewById(R.id.group_info_icon_user);
			gridItemViewHolder.layout = (RelativeLayout)convertView.findViewById(R.id.group_info_layout_item);
			gridItemViewHolder.nameView = (TextView)convertView.findViewById(R.id.group_info_text_user_name);
			convertView.setTag(gridItemViewHolder);
		}else{
			gridItemViewHolder = (GridItemViewHolder)convertView.getTag();
		}
		// A null item returns the view unchanged, so a recycled cell keeps whatever it showed
		// before.
		if(user != null){
			// Entries without a uuid are the add/remove member buttons
			if(user.getUuid() == null){
				// INVISIBLE rather than GONE keeps the name's space in the cell's layout.
				gridItemViewHolder.nameView.setVisibility(View.INVISIBLE);
				Glide.clear(gridItemViewHolder.icon);
				// A true recommend flag picks the add icon, and false picks the delete icon.
				if(user.getIsRecommend()){
					gridItemViewHolder.icon.setImageResource(R.drawable.icon_add_group_user);
				}else{
					gridItemViewHolder.icon.setImageResource(R.drawable.icon_delete_group_user);
				}
			}else{
				// Made visible again because this cell may have been a button cell before it was
				// recycled.
				gridItemViewHolder.nameView.setVisibility(View.VISIBLE);
				Glide.with(context).load(user.getHeadImageUrl()).asBitmap().transform(new AvatarTransform(context)).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.icon_default_logo_circle).placeholder(R.drawable.place_holder_round_logo).into(gridItemViewHolder.icon);
				gridItemViewHolder.nameView.setText(user.getName());
			}
			
		}
		
		return convertView;
	}
	
	 /**
	  * Cached child views of one grid cell, stored as that cell's tag.
	  */
	 static class GridItemViewHolder {
		 ImageView icon;
		 RelativeLayout layout;
		 TextView nameView;
	}
	 
}
