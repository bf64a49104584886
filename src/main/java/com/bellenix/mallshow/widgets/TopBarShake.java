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
 * 摇一摇顶部Bar控件
 *
 */
public class TopBarShake extends TopBar {
	
	public ImageView backImage;
	public TextView ruleText;
	
	
	public TopBarShake(Context context) {
		this(context, null);
	}

	public TopBarShake(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All constructors delegate here. backImage and ruleText are bound once this returns.
	 */
	public TopBarShake(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no parent at inflation, the root's XML layout params are ignored and the addView
		// params apply.
		contentView = mInflater.inflate(R.layout.top_bar_shake, null);
		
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
		backImage = (ImageView)contentView.findViewById(R.id.top_bar_back_image);
		// The cast throws ClassCastException if top_bar_rule_text is not a TextView. The result is
		// null if the id is absent.
		ruleText = (TextView)contentView.findViewById(R.id.top_bar_rule_text);
	}
}
