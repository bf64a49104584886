/*
 * Builds the questionnaire top bar from top_bar_questionnaires, binding the inherited fields of
 * com.bellatia.wish.widgets.TopBar and a search image. Constructors chain down to the
 * three-argument one, which calls initViews once after the superclass constructor. Nothing sets
 * alpha or visibility here, so the layout file's defaults stand.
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
 * 调查问卷顶部Bar控件
 */
public class TopBarQuestionnaires extends TopBar {
	
	/**
	 * Public, with no listener attached here; findViewById leaves it null if top_bar_search_image
	 * is missing from the layout.
	 */
	public ImageView searchImage;// 搜索图片

	public TopBarQuestionnaires(Context context) {
		this(context, null);
	}

	public TopBarQuestionnaires(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarQuestionnaires(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {

		// 生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = mInflater.inflate(R.layout.top_bar_questionnaires, null);

		// 添加到总视图中
		this.addView(rootView, new RelativeLayout.LayoutParams(-1, -2));

		// 初始化组件
		statusBar = rootView.findViewById(R.id.status_bar);
		topLine = rootView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) rootView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		searchImage = (ImageView) rootView.findViewById(R.id.top_bar_search_image);
	}
}
