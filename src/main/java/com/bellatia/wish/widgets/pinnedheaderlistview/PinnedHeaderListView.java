package com.bellatia.wish.widgets.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections (a SectionedBaseAdapter) whose current section header stays pinned at the
 * top while its items scroll under it; the next header pushes it out.
 */
public class PinnedHeaderListView extends ListView {

    /** Item clicks told as (section, position in section); header clicks as onSectionClick. */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = ((PinnedHeaderListView) parent).sectionedAdapter;
            if (adapter == null) {
                return;
            }
            int listPosition = rawPosition - ((PinnedHeaderListView) parent).getHeaderViewsCount();
            int section = adapter.getSectionForPosition(listPosition);
            int position = adapter.getPositionInSectionForPosition(listPosition);
            if (position < 0) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> parent, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);
    }

    private SectionedBaseAdapter sectionedAdapter;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sectionedAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    /**
     * The listener hears of scrolls only once the list has its sections: a ListView tells a new
     * scroll listener at once, and LinkedListView sets its listener before its adapters.
     */
    @Override
    public void setOnScrollListener(final OnScrollListener listener) {
        super.setOnScrollListener(listener == null ? null : new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (sectionedAdapter != null) {
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // The data may have changed: the pinned header is bound again at the next draw.
        pinnedSection = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sectionedAdapter == null || first < 0 || first >= sectionedAdapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = sectionedAdapter.getSectionForPosition(first);
        if (section != pinnedSection || pinnedHeader == null) {
            pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
            pinnedSection = section;
            pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
        }
        // The next section's header, once it reaches the pinned one, pushes it up.
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int listPosition = first + i;
            if (listPosition < sectionedAdapter.getCount() && sectionedAdapter.isSectionHeader(listPosition)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedHeader.getHeight()) {
                    offset = top - pinnedHeader.getHeight();
                }
                break;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
