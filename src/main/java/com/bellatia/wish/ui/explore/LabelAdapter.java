/*
 * Feeds a list of labels from the inherited items list in one of two modes set by the constructor
 * type. With type 0, labels that have child labels become group headers and the rest become label
 * rows; with any other type every row is a sub-label row. Label rows show logo, name, feed count
 * and a subscribe button whose tap calls the follow or unfollow API, updates the row and posts a
 * LabelFollowChangedEvent. updateLabel lets outside code swap in a changed label matched by
 * isSameLabel.
 */
package com.bellatia.wish.ui.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellenix.domain.Label;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.LabelFollowChangedEvent;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.LocalizedStrings;

import java.util.HashMap;
import java.util.Map;

public class LabelAdapter extends BaseItemAdapter<Label> {


    /**
     * Recycles convertView through the holder stored in its tag, so each view type must always get
     * the same layout and holder class: group rows use list_item_theme_type1, both label types
     * list_item_theme_type2.
     */
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {

        switch (getItemViewType(position)) {
            case viewTypeGroup:
                GroupTitleViewHolder groupTitleViewHolder;
                if (convertView == null) {
                    // Inflated without a parent, so the row's AbsListView height, 42.7dp converted
                    // to pixels, is set by hand here.
                    convertView = inflater.inflate(R.layout.list_item_theme_type1, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(42.7f)));
                    groupTitleViewHolder = new GroupTitleViewHolder(convertView);
                    convertView.setTag(groupTitleViewHolder);
                } else {
                    groupTitleViewHolder = (GroupTitleViewHolder) convertView.getTag();
                }
                groupTitleViewHolder.groupTitle.setText(items.get(position).getName());
                break;
            case viewTypeLabel:
            case viewTypeSubLabel:
                ThemeItemViewHolder themeItemViewHolder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_theme_type2, null);
                    convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(68)));
                    themeItemViewHolder = new ThemeItemViewHolder(convertView);
                    convertView.setTag(themeItemViewHolder);
                } else {
                    themeItemViewHolder = (ThemeItemViewHolder) convertView.getTag();
                }

                Glide.with(context).load(items.get(position).getLogoImageUrl()).placeholder(R.drawable.place_holder_wish_profile_logo).into(themeItemViewHolder.cover);
                themeItemViewHolder.title.setText(items.get(position).getName());
                // The empty-string prefix makes this a CharSequence; passing the int would call
                // setText(int) and treat the count as a string resource id.
                themeItemViewHolder.watches.setText("" + items.get(position).getFeedsNumber());
                // Text and background follow the item's following flag on every bind, so a
                // recycled row never keeps the previous label's state.
                if (items.get(position).getIsFollowing()) {
                    themeItemViewHolder.subscribe.setText("已订阅");
                    themeItemViewHolder.subscribe.setBackgroundResource(R.drawable.corner_5_cccccc);
                } else {
                    themeItemViewHolder.subscribe.setText("订阅");
                    themeItemViewHolder.subscribe.setBackgroundResource(R.drawable.corner_5_ff6666);
                }
                // A new listener is set on each bind so the captured position matches the row now
                // shown.
                themeItemViewHolder.subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleFollow(position);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Sends one follow or unfollow request chosen from the label's state at tap time and changes
     * local state only on success; on error only a message is shown.
     */
    private void toggleFollow(final int position) {
        final Label label = (Label) items.get(position);
        Analytics.trackEvent(context, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_FOLLOW_LABEL);
        String urlSuffix;
        // Example: a label with getIsFollowing() true goes to wish/user/label/unfollow and follow
        // becomes false.
        urlSuffix = label.getIsFollowing() ? "wish/user/label/unfollow" : "wish/user/label/follow";
        final boolean follow = !label.getIsFollowing();
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("labelId", label.getUid());
        ApiClient.request(context, false, urlSuffix, true, requestParams, new ApiClient.ApiCallback() {
            // Both callbacks cast context to BaseActivity, so the adapter must be built with a
            // BaseActivity as its context.
            @Override
            public void errorCallback(String errorMessage) {
                ((BaseActivity) context).hideLoadingDialog();
                ((BaseActivity) context).showMessage(errorMessage, false);
            }

            @Override
            public void successfullyCallback(ResponseObject responseObject) {

                if (follow) {
                    ((BaseActivity) context).showMessage(LocalizedStrings.getText("FOLLOW_LABEL_SUCCESSFUL"), true);
                    // items.get(position) is read again when the response arrives, so it can
                    // differ from label, the object captured at tap time, if the list changed
                    // meanwhile; both get the new flag.
                    items.get(position).setIsFollowing(follow);
                    notifyDataSetChanged();
                    label.setIsFollowing(true);
                    // Posted after the list is redrawn, carrying the label object captured at tap
                    // time.
                    EventBus.getInstance().post(new LabelFollowChangedEvent(label));
                } else {
                    ((BaseActivity) context).showMessage(LocalizedStrings.getText("UNFOLLOW_LABEL_SUCCESSFUL"), true);
                    items.get(position).setIsFollowing(follow);
                    notifyDataSetChanged();
                    label.setIsFollowing(false);
                    EventBus.getInstance().post(new LabelFollowChangedEvent(label));
                }
            }
        });
    }

    /**
     * Replaces only the first top-level item for which isSameLabel is true, never a child label,
     * and redraws even when nothing matched; a null or empty list is left alone.
     */
    public void updateLabel(Label label) {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSameLabel(label)) {
                    items.set(i, label);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public final int viewTypeGroup = 0;
    public final int viewTypeLabel = 1;
    public final int viewTypeSubLabel = 3;
    public int viewTypeCount = 1;
    public int labelType = 0;

    // In the top-level list, labels with children are shown as group headers
    @Override
    public int getItemViewType(int position) {
        // Example: with labelType 0, an item with three child labels gives viewTypeGroup and one
        // with null or empty children gives viewTypeLabel; any other labelType gives
        // viewTypeSubLabel for every position.
        if (labelType == 0) {
            if (items.get(position).getChildLabels() != null && items.get(position).getChildLabels().size() > 0) {
                return viewTypeGroup;
            } else {
                return viewTypeLabel;
            }
        } else {
            return viewTypeSubLabel;
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    public class ThemeItemViewHolder {
        ImageView cover;
        TextView title;
        TextView watches;
        TextView subscribe;

        ThemeItemViewHolder(View view) {
            cover = (ImageView) view.findViewById(R.id.cover);
            title = (TextView) view.findViewById(R.id.title);
            watches = (TextView) view.findViewById(R.id.watches);
            subscribe = (TextView) view.findViewById(R.id.subscribe);
        }
    }

    public class GroupTitleViewHolder {
        TextView groupTitle;

        GroupTitleViewHolder(View view) {
            groupTitle = (TextView) view.findViewById(R.id.group_title);
        }
    }

    /**
     * Type 0 needs two view types, group and label; any other type uses only sub-label rows, so
     * one is declared.
     */
    protected LabelAdapter(Context context, int type) {
        super(context);
        this.context = context;
        labelType = type;
        if (labelType == 0) {
            viewTypeCount = 2;
        } else {
            viewTypeCount = 1;
        }
    }
}
