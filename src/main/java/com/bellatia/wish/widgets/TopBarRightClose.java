/*
 * Inflates top_bar_right_close and exposes its right area under two further names. initViews sets
 * closeImage to the right layout during construction, while closeButton gets the same view only
 * when reset runs, which also makes that area visible again. nextStep holds the image found at
 * top_bar_next_step.
 */
package com.bellatia.wish.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarRightClose extends TopBar {

	public ImageView nextStep;

	public TopBarRightClose(Context context) {
		this(context, null);
	}


	public TopBarRightClose(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarRightClose(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.top_bar_right_close, null);
		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView
				.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView
				.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView
				.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView
				.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView
				.findViewById(R.id.top_bar_title_text);
		nextStep = (ImageView) rootView.findViewById(R.id.top_bar_next_step);
		// closeImage is the very same object as rightLayout, not a separate image, so hiding it or
		// setting a listener on it affects the other name too.
		closeImage = rightLayout;

	}

	/** The close area, on the right; closeButton is set by reset. */
	public View closeImage;
	/**
	 * Null until reset has been called at least once.
	 */
	public View closeButton;

	/** Shows the close area again and names it closeButton for the caller's listener. */
	public void reset() {
		// Visibility is restored before the reference is stored, so a caller reading closeButton
		// afterwards finds it showing.
		rightLayout.setVisibility(VISIBLE);
		closeButton = rightLayout;
	}
}
