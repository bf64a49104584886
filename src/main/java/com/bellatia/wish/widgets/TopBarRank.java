/*
 * Supplies an initViews that inflates top_bar_rank and caches the standard TopBar parts, adding no
 * fields of its own. Its constructors only forward to TopBar; this class itself never calls
 * initViews.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarRank extends TopBar {
	public TopBarRank(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarRank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the inflated root keeps no layout parameters, so addView below gives
		// it full width and content height.
		rootView = inflater.inflate(R.layout.top_bar_rank, null);
		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
	}

}
