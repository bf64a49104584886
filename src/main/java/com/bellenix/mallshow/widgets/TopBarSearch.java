/*
 * Builds a search top bar from top_bar_search with a text field and a search button, binding them
 * beside the inherited fields. inflateView hides the button and makes the bar itself clickable.
 * Nothing here shows the button again, so a caller that wants it must set its visibility.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

/**
 * 顶部Bar控件
 *
 */
public class TopBarSearch extends TopBar {
	
	public Button searchButton;//搜索按钮
	/**
	 * Bound from top_bar_title_search_text; the text it holds is read directly by whoever holds
	 * the bar.
	 */
	public EditText searchText;//搜索内容框
	
	public TopBarSearch(Context context) {
		this(context, null);
	}

	public TopBarSearch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mInflater.inflate(R.layout.top_bar_search, null);
		
		//添加到总视图中
		this.addView(contentView, new RelativeLayout.LayoutParams(-1, -2));
		
		//初始化组件
		statusBar = contentView.findViewById(R.id.status_bar);
		lineView = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView)contentView.findViewById(R.id.top_bar_title_text);
		searchButton = (Button)contentView.findViewById(R.id.top_bar_search_button);
		searchText = (EditText)contentView.findViewById(R.id.top_bar_title_search_text);
		// GONE takes the button out of the layout entirely until a caller changes its visibility.
		searchButton.setVisibility(View.GONE);
		// A clickable view consumes the touch events it receives, so taps on empty parts of the
		// bar do not pass through to views beneath it.
		setClickable(true);
	}
}
