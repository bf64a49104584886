/*
 * Builds a top bar from the top_bar_labels_kinds layout that, besides the usual title, left and
 * right areas and back image, carries a PagerSlidingTabStrip. Construction runs TopBar's
 * constructor first and then initViews, which inflates the layout, attaches it and caches each
 * child in a field.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarLabelsKinds extends TopBar {
	public ImageView backImage;
	/**
	 * Filled by initViews from pager_strip; it stays null if the layout lacks that id.
	 */
	public com.bellatia.wish.widgets.PagerSlidingTabStrip pagerStrip;
	public TopBarLabelsKinds(Context context) {
		this(context, null);
	}

	public TopBarLabelsKinds(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarLabelsKinds(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the layout root's own layout attributes are not applied;
		// the addView call below supplies full width and content height instead.
		rootView = inflater.inflate(R.layout.top_bar_labels_kinds, null);
		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);
		pagerStrip = (com.bellatia.wish.widgets.PagerSlidingTabStrip) rootView.findViewById(R.id.pager_strip);

	}

}
