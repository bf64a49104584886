/*
 * Lays sections out flat: each section takes one header row and then its item rows. With counts 2
 * and 3 the rows are H0 I I H1 I I I, seven in all. getCount and both position lookups walk the
 * sections from the first, calling getCountForSection each time, so each lookup takes time linear
 * in the section count. Headers and items are two view types, so recycled views of one kind are
 * never handed to the other.
 */
package com.bellatia.wish.widgets.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a PinnedHeaderListView: items grouped in sections, each section led by a header
 * row. Subclasses give the sections and their views; this class maps list positions to
 * (section, position in section) and back.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

    /**
     * View type ids must lie in 0 to getViewTypeCount() - 1, which these two do.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract Object getItem(int section, int position);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // The +1 is the header row; a section with no items still takes one row.
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /** The section that list position belongs to. */
    public final int getSectionForPosition(int listPosition) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            // end is one past the section's last row. With counts 2 and 3, section 0 covers rows 0
            // to 2 (end 3) and section 1 covers rows 3 to 6 (end 7), so row 4 gives section 1.
            int end = start + getCountForSection(section) + 1;
            if (listPosition < end) {
                return section;
            }
            start = end;
        }
        // A row at or past getCount() belongs to no section.
        return -1;
    }

    /** The place in its section of the item at a list position; -1 for a section header. */
    public final int getPositionInSectionForPosition(int listPosition) {
        int start = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            int end = start + getCountForSection(section) + 1;
            if (listPosition < end) {
                // start is the header row, hence the extra -1: row 4 gives 4 - 3 - 1 = 0, the
                // first item of section 1, and row 3 gives -1, the header.
                return listPosition - start - 1;
            }
            start = end;
        }
        // A row past the end also gives -1, so isSectionHeader is true for it.
        return -1;
    }

    public final boolean isSectionHeader(int listPosition) {
        return getPositionInSectionForPosition(listPosition) == -1;
    }

    @Override
    public final Object getItem(int listPosition) {
        int section = getSectionForPosition(listPosition);
        int position = getPositionInSectionForPosition(listPosition);
        // Header rows carry no item.
        return position < 0 ? null : getItem(section, position);
    }

    @Override
    public long getItemId(int listPosition) {
        // The id is the list position, so ids move when rows are added above.
        return listPosition;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int listPosition) {
        return isSectionHeader(listPosition) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final View getView(int listPosition, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(listPosition);
        int position = getPositionInSectionForPosition(listPosition);
        // The ListView hands back a convertView of the same view type, so header and item views
        // stay apart.
        return position < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, position, convertView, parent);
    }
}
