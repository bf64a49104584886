/*
 * Binds ranked users to list rows and lets each row follow or unfollow its user through the
 * server. getItemView reuses rows through a tagged ViewHolder and wires the follow button to
 * toggleFollow. toggleFollow picks the follow or unfollow endpoint from the user's current flag
 * and, on success, flips that flag and redraws the list. The rank number comes from the row
 * position, so it follows the order in which items were loaded.
 */
package com.bellatia.wish.ui.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Rank row adapter: each user with their place, head image, name, introduction, number of wishes
 * and a follow button. rankType 0 shows the rank number and spacer; any other value hides them.
 */
public class RankAdapter extends BaseItemAdapter<User> {

    int rankType = 0;

    public class ViewHolder {
        TextView rankNo;
        View space;
        ImageView coverView;
        TextView titleView;
        TextView signatureView;
        TextView weiyuanNum;
        TextView followView;

        ViewHolder(View view) {
            rankNo = (TextView) view.findViewById(R.id.rank_no);
            space = view.findViewById(R.id.space);
            coverView = (ImageView) view.findViewById(R.id.cover);
            titleView = (TextView) view.findViewById(R.id.title);
            signatureView = (TextView) view.findViewById(R.id.signature);
            weiyuanNum = (TextView) view.findViewById(R.id.weiyuan_num);
            followView = (TextView) view.findViewById(R.id.follow);
        }
    }

    protected RankAdapter(Context context, int rankType) {
        super(context);
        this.context = context;
        this.rankType = rankType;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_rank, null);
            // The row is inflated with no parent, so its height is fixed here at 82dp.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(82.0F)));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches on every bind, so a recycled row never keeps a state
        // from an earlier bind.
        if (rankType == 0) {
            holder.rankNo.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.rankNo.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
        }
        final User user = items.get(position);
        // Position 0 shows 1. The text is set even when the view is hidden.
        holder.rankNo.setText(String.valueOf(position + 1));
        Glide.with(context).load(user.getHeadImageUrl()).placeholder(R.drawable.place_holder_round_logo).into(holder.coverView);
        holder.titleView.setText(user.getName());
        holder.signatureView.setText(user.getIntroduction());
        holder.weiyuanNum.setText(user.getFeedsNumber() + "个微愿");
        // Only Boolean.TRUE counts as following; false or null shows the plain follow text.
        holder.followView.setText(Boolean.TRUE.equals(user.getIsFollowing()) ? "已关注" : "关注");
        // A new listener on each bind captures this row's current user, replacing the one left
        // from the row's previous user.
        holder.followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(user);
            }
        });

        return convertView;
    }

    /** Follows or unfollows the user; the row changes once the server has done it. */
    private void toggleFollow(final User user) {
        // The direction comes from the flag at tap time. A null flag counts as not following, so
        // the tap sends a follow.
        final boolean follow = !Boolean.TRUE.equals(user.getIsFollowing());
        Map<String, Object> params = new HashMap<>();
        params.put("followingUuid", user.getUuid());
        ApiClient.request(context, false, follow ? "user/follow" : "user/unfollow", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String errorMessage) {
                ((BaseActivity) context).showMessage(errorMessage, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                // The flag changes only after success, so a failed request leaves the row as it
                // was. notifyDataSetChanged then redraws the button text.
                user.setIsFollowing(follow);
                notifyDataSetChanged();
            }
        });
    }
}
