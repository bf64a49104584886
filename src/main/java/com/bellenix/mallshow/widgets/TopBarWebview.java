/*
 * A top bar variant built from the top_bar_webview layout. Besides the inherited bar fields, it
 * exposes back and share images that callers hook up themselves.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

public class TopBarWebview extends TopBar {
	public ImageView backImage;
	public ImageView shareImage;
	
	public TopBarWebview(Context context) {
		this(context, null);
	}

	public TopBarWebview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarWebview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Overrides the parent's view setup and is invoked by the constructor right after super. All
	 * fields, including the two images, are set from the inflated layout.
	 */
	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a root, so its root params are ignored and addView
		// imposes full width and wrap-content height.
		barView = inflater.inflate(R.layout.top_bar_webview, null);
		addView(barView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		statusBar = barView.findViewById(R.id.status_bar);
		lineView = barView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)barView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)barView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)barView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)barView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) barView.findViewById(R.id.top_bar_title_text);
		// These lookups return null if top_bar_webview lacks the ids, and callers would then see
		// null fields.
		backImage = (ImageView) barView.findViewById(R.id.top_bar_back_image);
		shareImage = (ImageView) barView.findViewById(R.id.top_bar_share_image);
	}

}
