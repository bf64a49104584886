/*
 * A top bar variant built from the top_bar_wishes layout. It fills only the fields it inherits
 * from TopBar.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarWishes extends TopBar {
	
	public TopBarWishes(Context context) {
		this(context, null);
	}

	public TopBarWishes(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarWishes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * The constructor runs this after super. It inflates, attaches, and then fills each inherited
	 * field by looking up its id in the new view.
	 */
	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, inflate ignores the root's XML params, so addView passes full width
		// and wrap-content height explicitly.
		barView = inflater.inflate(R.layout.top_bar_wishes, null);
		addView(barView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		statusBar = barView.findViewById(R.id.status_bar);
		lineView = barView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)barView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)barView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)barView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)barView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) barView.findViewById(R.id.top_bar_title_text);
	}

}
