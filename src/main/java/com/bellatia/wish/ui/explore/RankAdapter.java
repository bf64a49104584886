package com.bellatia.wish.ui.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellenix.wish.domain.Event;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.DialogHelper;

/**
 * Rank row adapter. rankType 0 shows the rank number and spacer; any other value hides them.
 */
public class RankAdapter extends BaseItemAdapter<Event> {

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
            // Rows are fixed at 82dp because they are inflated without a parent.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(82.0F)));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind, so recycled rows never keep the other type's state.
        if (rankType == 0) {
            holder.rankNo.setVisibility(View.VISIBLE);
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.rankNo.setVisibility(View.GONE);
            holder.space.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
