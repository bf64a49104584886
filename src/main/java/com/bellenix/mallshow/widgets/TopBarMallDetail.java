/*
 * Builds the mall-detail top bar and lets one scale value trade space between a wide search box
 * and a compact title with search icon. initViews binds the views once at construction; setScale
 * then sizes the two forms inversely and derives the divider's visibility and the background alpha
 * from the same number, while setSearchShow picks which form is visible. Both methods rely on
 * titleText, searchImage and titleSearchLayout, which are bound only in initViews.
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
public class TopBarMallDetail extends TopBar {
	
	/**
	 * The title-area search box: setScale sizes it and setSearchShow(true) is what makes it
	 * visible.
	 */
	public View titleSearchLayout;//搜索框
	
	public ImageView backImage;//返回按钮
	public ImageView scanImage;//扫描按钮
	public ImageView searchImage;//搜索按钮

	public TopBarMallDetail(Context context) {
		this(context, null);
	}

	public TopBarMallDetail(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMallDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.top_bar_mall_detail, null);
		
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
		titleSearchLayout = rootView.findViewById(R.id.top_bar_title_search_layout);
		backImage = (ImageView)rootView.findViewById(R.id.top_bar_back_image);
		scanImage = (ImageView)rootView.findViewById(R.id.top_bar_scan_image);
		searchImage = (ImageView)rootView.findViewById(R.id.top_bar_search_image);
		// Starting alpha 0 matches what setScale(1) produces, since 1 - 1 = 0.
		setBackgroundAlpha(0);
	}

	/**
	 * Scale s goes to the search box and 1 - s to the title and search icon, so one grows as the
	 * other shrinks; s = 0.5 gives both half size, s = 1 gives a full box with title and icon at
	 * zero size. No clamping is done, so values outside 0 to 1 pass straight through.
	 */
	public void setScale(float scale) {
		titleSearchLayout.setScaleX(scale);
		titleSearchLayout.setScaleY(scale);
		searchImage.setScaleX(1 - scale);
		searchImage.setScaleY(1 - scale);
		titleText.setScaleX(1 - scale);
		titleText.setScaleY(1 - scale);
		// The divider shows only below 0.1: at s = 0.05 it is visible, at exactly 0.1 it is gone.
		if(scale < 0.1) {
			topLine.setVisibility(View.VISIBLE);
		} else {
			topLine.setVisibility(View.GONE);
		}
		// Background alpha follows the compact side: s = 0 gives alpha 1, s = 0.05 gives 0.95, s =
		// 1 gives 0.
		setBackgroundAlpha(1 - scale);
	}

	/**
	 * Only visibility changes here; each view keeps the scale setScale last gave it, so a view
	 * shown again comes back at that size.
	 */
	public void setSearchShow(boolean show) {
		if(show) {
			titleText.setVisibility(View.GONE);
			searchImage.setVisibility(View.GONE);
			titleSearchLayout.setVisibility(View.VISIBLE);
		} else {
			titleText.setVisibility(View.VISIBLE);
			searchImage.setVisibility(View.VISIBLE);
			titleSearchLayout.setVisibility(View.GONE);
		}
	}
}
