/*
 * Builds the mall-list top bar from top_bar_mall_list, binding the inherited title and layout
 * fields plus a title image, city name text and image, and scan and search images. The three
 * constructors chain down to the one that calls initViews after the superclass constructor.
 * setCityName only writes into the city text view bound there, and no alpha or visibility is
 * changed, so the layout file's defaults stand.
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
import com.bellatia.wish.widgets.TopBar;

/**
 * 顶部Bar控件
 *
 */
public class TopBarMallList extends TopBar {
	
	public ImageView titleImage;//标题图片
	public ImageView cityNameImage;//城市图片
	public ImageView searchImage;//搜索按钮
	public ImageView scanImage;//扫描图片
	/**
	 * Bound in initViews; the only view setCityName changes.
	 */
	public TextView cityNameText;//城市名
	
	public TopBarMallList(Context context) {
		this(context, null);
	}

	public TopBarMallList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMallList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own params are ignored and the explicit
		// match-parent by wrap-content params below take their place.
		rootView = mInflater.inflate(R.layout.top_bar_mall_list, null);
		
		//添加到总视图中
		this.addView(rootView, new RelativeLayout.LayoutParams(-1, -2));
		
		//初始化组件
		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)rootView.findViewById(R.id.top_bar_right_layout);
		titleImage = (ImageView)rootView.findViewById(R.id.top_bar_title_image);
		titleText = (TextView)rootView.findViewById(R.id.top_bar_title_text);
		cityNameImage = (ImageView)rootView.findViewById(R.id.top_bar_city_name_image);
		cityNameText = (TextView)rootView.findViewById(R.id.top_bar_city_name_text);
		scanImage = (ImageView)rootView.findViewById(R.id.top_bar_scan_image);
		searchImage = (ImageView)rootView.findViewById(R.id.top_bar_search_image);
	}

	/**
	 * 设置当前城市名称
	 * @param curCity
	 */
	public void setCityName(String curCity) {
		// The string goes straight to TextView.setText; null or empty leaves the city text blank.
		cityNameText.setText(curCity);
	}
}
