/*
 * Turns each points-history record into a row with a signed point count and a formatted creation
 * time, reusing recycled rows.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.TextUtil;
import com.bellenix.user.domain.UserPointHistory;

/**
 * Rows of a brand membership's points history: the points a record added and when.
 */
public class HistoryAdapter extends BaseItemAdapter<UserPointHistory> {

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View view, ViewGroup viewGroup) {
        // Rows are recycled; both texts are set on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_point_history, viewGroup, false);
        }
        UserPointHistory history = getItems().get(position);
        // A null count shows as 0. Only positive counts get a plus sign: 5 shows as +5, 0 as 0,
        // and -3 as -3 with its own minus sign.
        Integer points = history.getAddedPoints();
        ((TextView) view.findViewById(R.id.list_item_point_history_text_points))
                .setText((points != null && points > 0 ? "+" : "") + (points == null ? 0 : points));
        ((TextView) view.findViewById(R.id.list_item_point_history_text_time)).setText(
                history.getCreatedTime() == null ? "" : TextUtil.formatTime(history.getCreatedTime(), true));
        return view;
    }
}
