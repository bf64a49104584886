/*
 * Two-level adapter for the right column, reading the inherited categories list. Each group is a
 * category shown as a header with its name, and each child is a subcategory row with its name
 * above a grid of its stickers. Each grid gets a StickerGridAdapter cached by subcategory uid, and
 * a tap in a grid calls the fragment's selectSticker with that subcategory and the tapped index.
 */
package com.bellatia.wish.ui.sticker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellenix.domain.Category;
import com.bellenix.domain.Sticker;
import com.bellatia.wish.ui.base.BaseItemAdapter;
import com.bellatia.wish.widgets.pinnedheaderlistview.PinnedHeaderAdapter;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.Map;

public class CategoryStickersRightAdapter extends PinnedHeaderAdapter {
    /**
     * Grid adapters keyed by subcategory uid; an adapter is filled once, when it is created, so
     * later data with a uid already seen still shows the first sticker list.
     */
    private Map<Long, StickerGridAdapter> stickerAdapters = new HashMap<>();

    private CategoryStickersFragment fragment;

    public CategoryStickersRightAdapter(Context context, CategoryStickersFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    private StickerGridAdapter getStickerAdapter(Category subCategory) {
        if (stickerAdapters.get(subCategory.getUid()) == null) {
            StickerGridAdapter adapter = new StickerGridAdapter(context);
            adapter.setItems(subCategory.getStickers());
            stickerAdapters.put(subCategory.getUid(), adapter);
        }
        return stickerAdapters.get(subCategory.getUid());
    }

    @Override
    public int getGroupCount() {
        // With no data yet there are no groups, so the list draws nothing.
        if (categories == null) {
            return 0;
        }
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (categories != null) {
            return categories.get(groupPosition).getSubCategories().size();
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildCategory(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child index, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public View getGroupView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_category_stickers_right_header, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null category at this position leaves the header's previous text, which a recycled
        // header may still hold.
        if (categories != null && categories.get(position) != null) {
            holder.categoryName.setText(categories.get(position).getName());
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        // Final so the click listener below keeps this row's subcategory.
        final Category category = getChildCategory(groupPosition, childPosition);

        StickersViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_category_stickers_right, null);
            holder = new StickersViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StickersViewHolder) convertView.getTag();
        }

        holder.name.setText(category.getName());
        // Adapter and listener are set on every bind, so a recycled row always shows and reports
        // the subcategory it now holds.
        holder.gridView.setAdapter(getStickerAdapter(category));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid index also indexes category.getStickers(), since that list filled the
                // grid's adapter.
                fragment.selectSticker(category, position);
            }
        });

        return convertView;
    }

    public Category getChildCategory(int groupPosition, int childPosition) {
        if (categories != null) {
            // Null only while no data is set.
            return (Category) categories.get(groupPosition).getSubCategories().get(childPosition);
        }
        return null;
    }

    /**
     * Holds the header's name view, found once per inflated header.
     */
    static class ViewHolder {
        @Bind(R.id.category_name)
        TextView categoryName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class StickersViewHolder {
        @Bind(R.id.name)
        TextView name;

        @Bind(R.id.grid_view)
        GridView gridView;

        StickersViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class StickerViewHolder {
        @Bind(R.id.sticker)
        ImageView sticker;

        @Bind(R.id.sticker_name)
        TextView stickerName;

        StickerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Grid adapter for one subcategory's stickers: each cell shows the sticker's name and its
     * thumbnail.
     */
    class StickerGridAdapter extends BaseItemAdapter<Sticker> {

        protected StickerGridAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            Sticker data = getItem(position);
            StickerViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_category_sticker, null);
                holder = new StickerViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (StickerViewHolder) convertView.getTag();
            }
            holder.stickerName.setText(data.getName());
            // Glide loads the thumbnail as a bitmap, keeps both the downloaded and the resized
            // image in its disk cache, and shows the sticker placeholder until the image arrives.
            Glide.with(context).load(data.getThumbImageUrl()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).
                    placeholder(R.drawable.place_holder_sticker).into(holder.sticker);
            return convertView;
        }
    }
}
