/*
 * Builds a top bar with a close image from top_bar_right_close, binding the inherited bar fields
 * and that image once in inflateView. Each constructor passes down to the three-argument one,
 * which calls inflateView after the superclass constructor.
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

/**
 * 顶部Bar控件
 *
 */
public class TopBarRightClose extends TopBar {
	
	/**
	 * Assigned from top_bar_close_image with no listener set here, so what a tap does is up to the
	 * holder of the bar.
	 */
	public ImageView closeImage;

	public TopBarRightClose(Context context) {
		this(context, null);
	}

	public TopBarRightClose(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarRightClose(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's own params are dropped and replaced by full width
		// and content height in addView.
		contentView = mInflater.inflate(R.layout.top_bar_right_close, null);
		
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
		closeImage = (ImageView)contentView.findViewById(R.id.top_bar_close_image);
	}
}
