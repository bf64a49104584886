/*
 * Maps the group and child methods a subclass writes onto the section and item methods of
 * SectionedBaseAdapter, one forward per method. Section n is group n, and an item's position is
 * its child position within that group. setData stores the category list that the subclass methods
 * read and tells the list to ask again for counts and views.
 */
package com.bellatia.wish.widgets.pinnedheaderlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellenix.domain.Category;

import java.util.List;

/**
 * A sectioned list of categories for a PinnedHeaderListView, told in groups and children: each
 * category is a group with its header, its children are the rows under it.
 */
public abstract class PinnedHeaderAdapter extends SectionedBaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Null until the first setData, so subclass methods may be called before any categories exist.
     */
    protected List<Category> categories;

    public PinnedHeaderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setData(List<Category> categories) {
        this.categories = categories;
        // The list then asks again for counts and views, so the new categories show.
        notifyDataSetChanged();
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract Object getChild(int groupPosition, int childPosition);

    public abstract long getChildId(int groupPosition, int childPosition);

    public abstract View getGroupView(int position, View convertView, ViewGroup parent);

    public abstract View getChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent);

    @Override
    public int getSectionCount() {
        return getGroupCount();
    }

    @Override
    public int getCountForSection(int section) {
        return getChildrenCount(section);
    }

    @Override
    public Object getItem(int section, int position) {
        return getChild(section, position);
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        // The position passed on is the place within the section, so child positions start at 0
        // under each header.
        return getChildView(section, position, convertView, parent);
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        // The section index is passed as the group position.
        return getGroupView(section, convertView, parent);
    }
}
