/*
 * A top bar variant that builds itself from the top_bar_share layout. It fills the inherited bar
 * fields from that layout and also exposes back and share images for callers to wire up.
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

public class TopBarShare extends TopBar {
	public ImageView backImage;
	public ImageView shareImage;
	
	public TopBarShare(Context context) {
		this(context, null);
	}

	public TopBarShare(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarShare(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * Replaces the parent's view setup. The constructor calls it right after super, so every field
	 * here is assigned by the time construction returns.
	 */
	@Override
	protected void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root's own params are dropped. The params
		// passed to addView below apply instead: full width, content height.
		barView = inflater.inflate(R.layout.top_bar_share, null);
		addView(barView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		statusBar = barView.findViewById(R.id.status_bar);
		lineView = barView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)barView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)barView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)barView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)barView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) barView.findViewById(R.id.top_bar_title_text);
		// Public so owners can attach click handlers directly. Each is null if the layout has no
		// view with that id.
		backImage = (ImageView) barView.findViewById(R.id.top_bar_back_image);
		shareImage = (ImageView) barView.findViewById(R.id.top_bar_share_image);
	}

}
