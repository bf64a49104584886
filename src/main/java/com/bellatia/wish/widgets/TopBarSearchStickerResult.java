/*
 * A slimmer sticker search bar built from top_bar_search_sticker_result, keeping only the query
 * field and the right close area beyond the standard TopBar parts. There is no one-argument
 * constructor, so it is created with an AttributeSet, as XML inflation does. initViews caches the
 * views and makes the bar clickable.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarSearchStickerResult extends TopBar {

	public RelativeLayout rightClose;
	public EditText titleSearchText;

	public TopBarSearchStickerResult(android.content.Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarSearchStickerResult(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.top_bar_search_sticker_result, null);

		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		// Needs a RelativeLayout at this id; any other view type makes the cast, and so
		// construction, fail.
		rightClose = (RelativeLayout) rootView.findViewById(R.id.top_bar_right_close);
		
		titleSearchText = (EditText)rootView.findViewById(R.id.top_bar_title_search_text);

		// Clickable so the bar consumes touches itself instead of letting them through.
		this.setClickable(true);
	}

}
