/*
 * List adapter for share targets: each row shows a target's name and the image from its resource
 * id. The ViewHolder is kept in the row's tag, so recycled rows skip the view lookups.
 */
package com.bellenix.mallshow.ui.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.ShareTarget;
import com.bellenix.mallshow.ui.base.BaseListAdapter;
import com.bellatia.wish.R;

public class ShareTargetsAdapter extends BaseListAdapter<ShareTarget> {

    public ShareTargetsAdapter(Context context) {
        super(context);

    }

    static class ViewHolder {
        @Bind(R.id.share_target_title)
        TextView shareTargetTitle;//分享到的目的地名称
        @Bind(R.id.share_target_image)
        ImageView shareTargetImage;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ShareTarget target = getItem(position);
        ViewHolder holder;
        // A new row is inflated only when no view is offered for reuse; otherwise the holder
        // stored in it is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_share_target, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are set on every call, so a recycled row keeps nothing from its previous
        // target.
        holder.shareTargetTitle.setText(target.getName());
        holder.shareTargetImage.setImageResource(target.getResourceId());
        return convertView;
    }
}
