/*
 * Binds online events to list rows, each showing a cover image, the event name, and its start and
 * end dates. Rows are coloured by whether the event has not begun, is running or has ended.
 * getItemView reuses rows through a ViewHolder kept in the view's tag, loads the cover with Glide,
 * and asks getEventStatus which colours to use. For events not yet begun or already over, it also
 * swaps the end date for a status word. formatDate turns each timestamp into a year-month-day
 * string.
 */
package com.bellatia.wish.ui.explore;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellenix.wish.domain.Event;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.DialogHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OnlineEventAdapter extends BaseItemAdapter<Event> {

    public class ViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView startTimeView;
        TextView endTimeView;
        /**
         * The title's colours as inflated from the layout, saved once so every bind can restore
         * them.
         */
        ColorStateList titleColors;

        ViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            titleView = (TextView) view.findViewById(R.id.title);
            startTimeView = (TextView) view.findViewById(R.id.start_time);
            endTimeView = (TextView) view.findViewById(R.id.end_time);
            titleColors = titleView.getTextColors();
        }
    }

    protected OnlineEventAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Compares the current time in milliseconds with the range: 0 before from, 2 after to,
     * otherwise 1, so both end points count as running. Example: from 10, to 20 and now 20 give 1,
     * while now 21 gives 2. Both timestamps must be non-null.
     */
    public int getEventStatus(Timestamp from, Timestamp to) {
        //0 未开始, 1 进行中, 2 已结束

        Date date = new Date();
        long currentTime = date.getTime();
        long fromTime = from.getTime();
        long toTime = to.getTime();

        return currentTime < fromTime ? 0 : (currentTime > toTime ? 2 : 1);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        Event event = items.get(position);
        ViewHolder holder;
        // The row is inflated with no parent, so its height is fixed here at 58dp. The holder is
        // stored in the tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_online, null);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(58.0F)));
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A missing share, or an empty image URL, loads the placeholder directly. When share
        // exists, its image URL must not be null for isEmpty to be called.
        if (event.getShare() == null || event.getShare().getImageUrl().isEmpty()) {
            Glide.with(context).load(R.drawable.place_holder_wish_profile_logo).into(holder.coverView);
        } else {
            Glide.with(context).load(event.getShare().getImageUrl()).placeholder(R.drawable.place_holder_wish_profile_logo).error(R.drawable.place_holder_wish_profile_logo).into(holder.coverView);
        }

        // Recycled rows keep colours and text from earlier rows. The title colour is reset to the
        // layout's colour here, and only the ended case changes it.
        holder.titleView.setText(event.getName());
        holder.titleView.setTextColor(holder.titleColors);
        holder.startTimeView.setText(formatDate(event.getValidFromTime()));
        holder.endTimeView.setText(formatDate(event.getValidToTime()));

        // Cases 0 and 2 overwrite the end date just set with a status word, while case 1 keeps
        // both dates. All three cases set both date colours, so recycled rows never keep a stale
        // one.
        switch (getEventStatus(event.getValidFromTime(), event.getValidToTime())) {
            case 0:     //未开始
                holder.startTimeView.setTextColor(Color.parseColor("#7b7b7b"));
                holder.endTimeView.setTextColor(Color.parseColor("#7b7b7b"));
                holder.endTimeView.setText("未开始");
                break;
            case 1:     //开始
                holder.startTimeView.setTextColor(context.getResources().getColor(R.color.red_point_ff6666));
                holder.endTimeView.setTextColor(context.getResources().getColor(R.color.red_point_ff6666));
                break;
            case 2:     //已结束
                holder.startTimeView.setTextColor(Color.parseColor("#cccccc"));
                holder.endTimeView.setTextColor(Color.parseColor("#cccccc"));
                holder.endTimeView.setText("已结束");
                holder.titleView.setTextColor(Color.parseColor("#cccccc"));
                break;
        }


        return convertView;
    }

    public String formatDate(Timestamp timestamp) {
        Date date = new Date();
        date.setTime(timestamp.getTime());
        // Builds a new formatter on each call, using the device's default time zone, so the shown
        // day depends on that zone.
        String formatted = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return formatted;
    }
}
