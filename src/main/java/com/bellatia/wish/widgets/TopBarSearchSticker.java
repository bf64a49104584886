/*
 * Search top bar for the top_bar_search_sticker layout, holding the query field, a search button,
 * a delete-all image, a close image and a right close area besides the standard TopBar parts.
 * Construction runs TopBar first, then initViews inflates the layout, caches each view and makes
 * the bar clickable. Callers reach every part through public fields and attach their own
 * listeners.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarSearchSticker extends TopBar {

	public RelativeLayout rightClose;
	public EditText titleSearchText;
	public Button stickerSearchButton;
	public ImageView stickerCloseImage;
	public ImageView searchDeleteAll;


	public TopBarSearchSticker(android.content.Context context) {
		this(context, null);
	}

	public TopBarSearchSticker(android.content.Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarSearchSticker(android.content.Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.top_bar_search_sticker, null);

		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		// No topLine lookup is made here, unlike most sibling bars, so this bar leaves that
		// inherited field to TopBar.
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		// Cast to RelativeLayout rather than ViewGroup, so the layout must use a RelativeLayout at
		// top_bar_right_close or construction throws ClassCastException.
		rightClose = (RelativeLayout) rootView.findViewById(R.id.top_bar_right_close);

		titleSearchText = (EditText)rootView.findViewById(R.id.top_bar_title_search_text);
		stickerSearchButton = (Button)rootView.findViewById(R.id.sticker_search_button);
		searchDeleteAll = (ImageView)rootView.findViewById(R.id.top_bar_search_delete_all);
		stickerCloseImage = (ImageView)rootView.findViewById(R.id.top_bar_search_sticker_close);

		this.setClickable(true);
	}


}
