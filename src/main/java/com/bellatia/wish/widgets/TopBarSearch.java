/*
 * Search top bar built from the top_bar_search_photo layout, with an edit field for the query and
 * a search button that initViews hides. The bar is made clickable so it takes touches itself.
 * setupListeners only points backButton at the left area; it attaches no listener, leaving that to
 * the caller.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarSearch extends TopBar {

	public Button searchButton;
	public EditText titleSearchText;

	public TopBarSearch(Context context) {
		this(context, null);
	}

	public TopBarSearch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		rootView = inflater.inflate(R.layout.top_bar_search_photo, null);

		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		searchButton = (Button) rootView.findViewById(R.id.top_bar_search_button);
		titleSearchText = (EditText)rootView.findViewById(R.id.top_bar_title_search_text);

		// Hidden with GONE at startup, so it takes no room until a caller makes it visible.
		searchButton.setVisibility(View.GONE);

		// A clickable view consumes the touches it receives, so taps on empty parts of the bar
		// stop here rather than reaching views beneath it.
		this.setClickable(true);
	}

	/** The back area on the left; set by setupListeners. */
	public View backButton;

	public void setupListeners() {
		backButton = leftLayout;
	}
}
