/*
 * Builds a second shake-screen top bar from top_bar_shakes that binds only the fields inherited
 * from com.bellatia.wish.widgets.TopBar and adds no members of its own. Constructors chain down to
 * the three-argument one, which calls initViews after the superclass constructor returns.
 */
package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;
import com.bellatia.wish.widgets.TopBar;

/**
 * 摇一摇顶部Bar控件
 *
 */
public class TopBarShakes extends TopBar {
	
	public TopBarShakes(Context context) {
		this(context, null);
	}

	public TopBarShakes(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarShakes(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the explicit match-parent by wrap-content params in addView
		// replace the root's own.
		rootView = mInflater.inflate(R.layout.top_bar_shakes, null);
		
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
	}
}
