/*
 * Builds the shake-screen top bar from top_bar_shake with a back image, rule text and a rule
 * image. initViews binds the inherited fields and these views, then sets backIcon to the left
 * layout itself. initViews is public here, so calling it again would inflate and add a second copy
 * of the layout and rebind every field to that copy.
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
 * 摇一摇顶部Bar控件
 *
 */
public class TopBarShake extends TopBar {
	
	public ImageView backImage;
	/**
	 * Bound from top_bar_rule_text; the rule image is a separate view in ruleIcon.
	 */
	public TextView ruleText;
	/** The areas around the back image and the rule text, which answer taps too. */
	public View backIcon;
	/**
	 * Bound from top_bar_rule_image, apart from ruleText, so each can be set up on its own.
	 */
	public ImageView ruleIcon;
	
	
	public TopBarShake(Context context) {
		this(context, null);
	}

	public TopBarShake(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarShake(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	public void initViews() {

		//生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.top_bar_shake, null);
		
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
		ruleText = (TextView)rootView.findViewById(R.id.top_bar_rule_text);
		// backIcon and leftLayout are the same object, so a listener or visibility set on one
		// applies to the other.
		backIcon = leftLayout;
		ruleIcon = (ImageView)rootView.findViewById(R.id.top_bar_rule_image);
	}
}
