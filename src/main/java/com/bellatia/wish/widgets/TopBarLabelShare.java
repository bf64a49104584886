/*
 * Top bar that inflates the top_bar_label_share layout into itself and exposes its parts through
 * the inherited TopBar fields plus two fields of its own. Each constructor funnels into the
 * three-argument form, which lets TopBar construct first and then runs initViews, so the fields
 * are filled only once construction finishes.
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

public class TopBarLabelShare extends TopBar {

	/**
	 * Holds the view found at top_bar_right_layout; in this bar that view is stored here, not in
	 * the inherited rightLayout.
	 */
	public ViewGroup rightLayout2;
	public ImageView backImage;

	public TopBarLabelShare(Context context) {
		this(context, null);
	}

	public TopBarLabelShare(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarLabelShare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.top_bar_label_share, null);
		addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout2 = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		backImage = (ImageView) rootView.findViewById(R.id.top_bar_back_image);
	}


}
