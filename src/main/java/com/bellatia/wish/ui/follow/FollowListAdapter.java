/*
 * Binds each User to a recycled row and wires its follow button back to the owning
 * FollowListFragment. The fragment decides whether the row belongs to the signed-in user and
 * carries out the follow or unfollow. The adapter only flips the user's follow flag and redraws
 * when the fragment calls the listener back.
 */
package com.bellatia.wish.ui.follow;

import android.content.Context;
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

/**
 * Rows of a follow list: avatar, name, introduction and a follow button. The button asks the list
 * fragment to follow or unfollow; once the server agrees, the row shows the new state. The
 * signed-in user's own row has no button.
 */
public class FollowListAdapter extends BaseItemAdapter<User> {

    /**
     * The owning list fragment. It is asked while binding whether the user is the current one, and
     * on click to confirm the change.
     */
    private FollowListFragment fragment;

    public FollowListAdapter(Context context, FollowListFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, and a layout is inflated only when convertView is null. Every branch
        // below must therefore reset what a recycled row may carry, as the button visibility does.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_follow_user, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.follow_image_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.follow_text_name);
        TextView intro = (TextView) convertView.findViewById(R.id.follow_text_intro);
        TextView followButton = (TextView) convertView.findViewById(R.id.follow_button);

        final User user = getItem(position);
        // A null item returns the row without binding anything to it.
        if (user == null) {
            return convertView;
        }
        name.setText(user.getName());
        intro.setText(user.getIntroduction());
        Glide.with(context).load(user.getHeadImageUrl()).asBitmap()
                .transform(new AvatarTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.place_holder_round_logo)
                .error(R.drawable.icon_default_logo_circle)
                .into(avatar);

        if (fragment.isCurrentUser(user)) {
            followButton.setVisibility(View.GONE);
        } else {
            // A null follow flag counts as not following, so the button then offers to follow.
            final boolean following = Boolean.TRUE.equals(user.getIsFollowing());
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(following ? R.string.follow_list_unfollow : R.string.follow_list_follow);
            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value of following is captured at bind time, and the click asks for the
                    // opposite state. The row changes only when the fragment calls
                    // onFollowChanged, so until then it keeps its old text.
                    fragment.confirmFollowChange(!following, user, new FollowChangeListener() {
                        @Override
                        public void onFollowChanged() {
                            // notifyDataSetChanged rebinds the rows, which picks up the flipped
                            // flag and swaps the button text.
                            user.setIsFollowing(!following);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        }
        return convertView;
    }

    /**
     * Told when the server has accepted a follow or unfollow started from a row.
     */
    public interface FollowChangeListener {
        void onFollowChanged();
    }
}
