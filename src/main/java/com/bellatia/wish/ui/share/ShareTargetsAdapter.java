/*
 * Supplies the rows of the horizontal share-target list, showing each target's name and icon and
 * reusing row views through a tagged holder. While it builds rows, it also posts
 * SharePointChangeEvent on the shared EventBus so that the activity can switch its two
 * page-indicator dots.
 */
package com.bellatia.wish.ui.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.ShareTarget;
import com.bellatia.wish.R;
import com.bellatia.wish.event.SharePointChangeEvent;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.ui.base.BaseItemAdapter;

public class ShareTargetsAdapter extends BaseItemAdapter<ShareTarget> {

    /**
     * Holds a row's two views so that a recycled row skips the id lookups.
     */
    static class ViewHolder {
        @Bind(R.id.share_target_image)
        ImageView shareTargetImage;
        @Bind(R.id.share_target_title)
        TextView shareTargetTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public ShareTargetsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {

        // Switches the page indicator when the last or first item is shown
        if (position == (getCount() - 1)) {
            // With 8 targets, showing position 7 posts index 2 and showing position 0 posts index
            // 1. A list with a single item posts only 2, because the last-item check comes first.
            EventBus.getInstance().post(new SharePointChangeEvent(2));
        } else if (position == 0) {
            EventBus.getInstance().post(new SharePointChangeEvent(1));
        }

        final ShareTarget item = getItem(position);

        ViewHolder holder;
        // A new row is inflated and its holder is stored as the tag; a recycled row gets its
        // holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_share_target, null);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.shareTargetTitle.setText(item.getName());
        holder.shareTargetImage.setImageResource(item.getResourceId());

        return convertView;
    }
}
