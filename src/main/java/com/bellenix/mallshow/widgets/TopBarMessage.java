/*
 * Builds the message-screen top bar by inflating top_bar_message and binding only the inherited
 * fields: status bar, line, main, title, left and right layouts, and title text. Constructors
 * chain to the three-argument one, which calls inflateView after the superclass constructor;
 * nothing else is set, so the layout's defaults stand.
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
public class TopBarMessage extends TopBar {
	
	public TopBarMessage(Context context) {
		this(context, null);
	}

	public TopBarMessage(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no parent given, the root's layout params are not applied; addView sets full width
		// and content height instead.
		contentView = mInflater.inflate(R.layout.top_bar_message, null);
		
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
	}
}
