/*
 * Builds the explore-screen top bar by inflating top_bar_explore into itself and binding the
 * inherited bar fields plus a search container. Each constructor passes down to the three-argument
 * one, which calls inflateView after the superclass constructor returns, so every lookup happens
 * once per instance.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

/**
 * 顶部Bar控件
 *
 */
public class TopBarExplore extends TopBar {
	
	/**
	 * Assigned in inflateView from top_bar_search_layout; findViewById leaves it null if the
	 * layout has no such id.
	 */
	public ViewGroup searchLayout;//搜索栏

	public TopBarExplore(Context context) {
		// A null AttributeSet and then a defStyle of 0 are filled in on the way down to the
		// three-argument constructor.
		this(context, null);
	}

	public TopBarExplore(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarExplore(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView(); 
	}

	@Override
	protected void inflateView() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so its root's own layout params are dropped;
		// addView below supplies match-parent width and wrap-content height (-1, -2) instead.
		contentView = mInflater.inflate(R.layout.top_bar_explore, null);
		
		//添加到总视图中
		this.addView(contentView, new RelativeLayout.LayoutParams(-1, -2));
		
		//初始化组件
		statusBar = contentView.findViewById(R.id.status_bar);
		lineView = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_right_layout);
		searchLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_search_layout);
		titleText = (TextView)contentView.findViewById(R.id.top_bar_title_text);
	}
}
