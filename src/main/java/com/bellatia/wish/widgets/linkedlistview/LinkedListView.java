/*
 * Keeps a left category list and a sectioned pinned-header list in step. Tapping a category jumps
 * the right list to that section. Scrolling the right list highlights the matching category,
 * scrolling the left list to it if needed. The left row index is used as the pinned adapter's
 * section index. Both listeners share syncScrollEnabled, which lets a tap mute one scroll pass.
 */
package com.bellatia.wish.widgets.linkedlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bellatia.wish.ui.sticker.CategoryStickersLeftAdapter;
import com.bellatia.wish.widgets.pinnedheaderlistview.PinnedHeaderAdapter;
import com.bellatia.wish.widgets.pinnedheaderlistview.PinnedHeaderListView;
import com.bellatia.wish.R;

public class LinkedListView extends LinearLayout {
	private Context context;
	private String className = this.getClass().getName();
	private PinnedHeaderListView pinnedListView;
	private ListView leftListView;
	private CategoryStickersLeftAdapter leftAdapter;
	private PinnedHeaderAdapter sectionAdapter;
	/**
	 * A left-list tap clears this flag. The next onScroll call then skips its highlight loop and
	 * sets the flag back to true, so each tap suppresses exactly one scroll callback.
	 */
	private boolean syncScrollEnabled = true;

	public LinkedListView(Context context) {
		this(context, null);
	}

	public LinkedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// attachToRoot is true, so the layout's children are added to this LinearLayout and the
		// lookups below search them.
		View view = LayoutInflater.from(context).inflate(R.layout.linked_list_view, this, true);
		pinnedListView = (PinnedHeaderListView) view.findViewById(R.id.pinnedListView);
		leftListView = (ListView) view.findViewById(R.id.left_listview);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				syncScrollEnabled = false;
				int begin = leftListView.getFirstVisiblePosition();
				// Only on-screen rows exist as children, so child i shows adapter position begin +
				// i. For example, with begin 4, child 2 is row 6.
				for (int i = 0; i < leftListView.getChildCount(); i++) {
					if (begin + i == position) {
						View showBackground = leftListView.getChildAt(i).findViewById(R.id.category_stickers_left_name);
						if(showBackground != null){
							showBackground.setBackgroundResource(R.drawable.shape_background_sticker_menu);
						}
					} else {
						View showBackground = leftListView.getChildAt(i).findViewById(R.id.category_stickers_left_name);
						if(showBackground != null){
							showBackground.setBackgroundResource(0);
						}
					}
				}

				// each section before the clicked one takes its items plus one header row
				int selection = 0;
				// For section sizes 3 and 5, a tap on position 2 gives (3+1)+(5+1) = 10, the
				// header row of section 2. Position 0 gives 0.
				for (int i = 0; i < position; i++) {
					selection = selection + sectionAdapter.getCountForSection(i) + 1;
				}
				pinnedListView.setSelection(selection);
				// This is passed the section index, as onScroll also passes a section index.
				leftAdapter.setSelectedPosition(position);
			}
		});
		pinnedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int begin = leftListView.getFirstVisiblePosition();
				int end = leftListView.getLastVisiblePosition();
				// If the section at the top of the right list lies outside the left list's visible
				// range, the left list smooth-scrolls to it. begin and end were read before this,
				// so the loop below uses the earlier range.
				if (sectionAdapter.getSectionForPosition(firstVisibleItem) > end) {
					leftListView.smoothScrollToPosition(sectionAdapter.getSectionForPosition(firstVisibleItem));
				} else if (sectionAdapter.getSectionForPosition(firstVisibleItem) < begin) {
					leftListView.smoothScrollToPosition(sectionAdapter.getSectionForPosition(firstVisibleItem));
				}
				if (syncScrollEnabled) {
					for (int i = 0; i < leftListView.getChildCount(); i++) {
						// When no visible left row matches the top section, nothing is highlighted
						// and the left adapter's selected position stays as it was.
						if (begin + i == sectionAdapter.getSectionForPosition(firstVisibleItem)) {
							View showBackground = leftListView.getChildAt(i).findViewById(R.id.category_stickers_left_name);
							if(showBackground != null){
								showBackground.setBackgroundResource(R.drawable.shape_background_sticker_menu);
							}
							leftAdapter.setSelectedPosition(sectionAdapter.getSectionForPosition(firstVisibleItem));
						} else {
							View showBackground = leftListView.getChildAt(i).findViewById(R.id.category_stickers_left_name);
							if(showBackground != null){
								showBackground.setBackgroundResource(0);
							}
						}
					}
				} else {
					syncScrollEnabled = true;
				}
			}
		});
	}

	/**
	 * Binds each adapter to its list and keeps both for the click and scroll listeners, which read
	 * them on every event.
	 */
	public void setAdapters(CategoryStickersLeftAdapter adapter, PinnedHeaderAdapter pinnedAdapter) {
		this.leftAdapter = adapter;
		this.sectionAdapter = pinnedAdapter;
		leftListView.setAdapter(adapter);
		pinnedListView.setAdapter(pinnedAdapter);
	}
}
