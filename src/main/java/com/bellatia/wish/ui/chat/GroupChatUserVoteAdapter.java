/*
 * Fills grid cells with user avatars, each opening that user's profile when tapped. Cells are
 * recycled through a ViewHolder whose ImageView ButterKnife binds once at inflation. Binding is
 * skipped while the hosting grid reports that it is only measuring.
 */
package com.bellatia.wish.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.AvatarTransform;
import com.bellatia.wish.widgets.GridViewWithOnMeasureDetection;

public class GroupChatUserVoteAdapter extends BaseItemAdapter<User> {
	
	private static final String TAG = GroupChatUserVoteAdapter.class.getSimpleName();

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// A new cell gets a holder stored as its tag; recycled cells reuse that holder, so the
			// view lookup happens once per inflated cell.
			convertView = inflater.inflate(R.layout.list_item_group_chat_user_vote, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
        // Skip binding while the grid is only measuring its children
        if (parent instanceof GridViewWithOnMeasureDetection) {
			GridViewWithOnMeasureDetection grideView = (GridViewWithOnMeasureDetection) parent;
			if (grideView.getOnMeasure()) {
				// While getOnMeasure() is true the cell is returned without loading an avatar or
				// setting a listener.
				return convertView;
			}
		}
        
        final User user = getItem(position);
        // A null or empty URL sets the default icon directly, which also replaces any avatar a
        // recycled cell still shows. Otherwise Glide loads a bitmap through AvatarTransform,
        // caches the source on disk, shows a placeholder meanwhile and falls back to the default
        // icon on error.
        if (!TextUtils.isEmpty(user.getHeadImageUrl())) {
			Glide.with(context).load(user.getHeadImageUrl()).asBitmap().transform(new AvatarTransform(context)).diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.icon_default_logo_circle).placeholder(R.drawable.place_holder_round_logo).into(viewHolder.listItemGroupChatUserVoteImageLogo);
		} else {
			Glide.clear(viewHolder.listItemGroupChatUserVoteImageLogo);
			viewHolder.listItemGroupChatUserVoteImageLogo.setImageResource(R.drawable.icon_default_logo_circle);
		}
        // Set on every bind so a recycled cell opens the user now at this position. The cast
        // requires the adapter's context to be an Activity.
        viewHolder.listItemGroupChatUserVoteImageLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // go to user profile
                UserProfileActivity.start((Activity) context, user);
            }
        });
		return convertView;
	}

	protected GroupChatUserVoteAdapter(Context context) {
		super(context);
	}
	

	
	/**
	 * ButterKnife.bind fills the annotated field from the inflated cell.
	 */
	static class ViewHolder {
	    @Bind(R.id.list_item_group_chat_user_vote_image_logo) ImageView listItemGroupChatUserVoteImageLogo;

	    ViewHolder(View view) {
	      ButterKnife.bind(this, view);
	    }
	}

}
