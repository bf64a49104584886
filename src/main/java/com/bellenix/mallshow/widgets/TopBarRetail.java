/*
 * Builds the retail top bar with back and follow images, and lets one scale value shrink the title
 * while switching the bar between a red and a transparent background. initViews binds views once
 * and applies alpha 0; setScale drives title size, divider, background resource and alpha
 * together, and setSearchShow only toggles the title text.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBar;

/**
 * 顶部Bar控件
 *
 */
public class TopBarRetail extends TopBar {
	
	public ImageView backImage;
	public ImageView followImage;

	public TopBarRetail(Context context) {
		this(context, null);
	}

	public TopBarRetail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarRetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.top_bar_retail, null);
		
		//添加到总视图中
		this.addView(rootView, new RelativeLayout.LayoutParams(-1, -2));
		
		//初始化组件
		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView)rootView.findViewById(R.id.top_bar_title_text);
		backImage = (ImageView)rootView.findViewById(R.id.top_bar_back_image);
		followImage = (ImageView)rootView.findViewById(R.id.top_bar_follow_image);
		// Alpha 0 at build time equals what setScale(1) would produce.
		setBackgroundAlpha(0);
	}

	/**
	 * Title scale is 1 - s. Below 0.1 the top line shows over app_primary_red; from 0.1 up it
	 * hides and the background becomes transparent. For s = 0.05 the title is 0.95 size, the
	 * background is red and alpha is 0.95; for s = 0.6 the title is 0.4 size, the background is
	 * transparent and alpha is 0.4.
	 */
	public void setScale(float scale) {
		titleText.setScaleX(1 - scale);
		titleText.setScaleY(1 - scale);
		if(scale < 0.1)
		{
			topLine.setVisibility(View.VISIBLE);
			setBackgroundResource(R.color.app_primary_red);
		}
		else
		{
			topLine.setVisibility(View.GONE);
			setBackgroundResource(R.color.transparent);
		}
		setBackgroundAlpha(1 - scale);
	}

	/**
	 * Only visibility changes here; the title keeps whatever scale setScale last gave it.
	 */
	public void setSearchShow(boolean show) {
		if(show) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setVisibility(View.VISIBLE);
		}
	}
}
