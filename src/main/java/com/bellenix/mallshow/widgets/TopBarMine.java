/*
 * Builds the profile top bar and switches its controls according to a MineState. inflateView binds
 * the views, hides the title, share image and message area, and applies alpha 0. setState then
 * shows the message area plus either settings text or back image when state.isSelf() is true, or
 * share and back images when it is false. setTitleVisible and setHasUnreadMessage toggle the title
 * layout and the red dot on their own, apart from setState.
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

/**
 * 顶部Bar控件
 * 
 */
public class TopBarMine extends TopBar {

	public ImageView shareImage;//分享图片
	public TextView settingText;//设置
	public ImageView backImage;//返回图片
	
	/**
	 * Private, so setState is the only method that shows or hides it after construction.
	 */
	private ViewGroup messageLayout;
	/**
	 * Looked up near the end of inflateView; setHasUnreadMessage is the only method that changes
	 * it.
	 */
	private ImageView redPoint;//小红点

	public TopBarMine(Context context) {
		this(context, null);
	}

	public TopBarMine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarMine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {
		// 生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = mInflater.inflate(R.layout.top_bar_mine, null);

		// 添加到总视图中
		this.addView(contentView, new RelativeLayout.LayoutParams(-1, -2));

		// 初始化组件
		statusBar = contentView.findViewById(R.id.status_bar);
		lineView = contentView.findViewById(R.id.top_bar_line);
		mainLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_main_layout);
		titleLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_title_layout);
		leftLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_left_layout);
		rightLayout = (ViewGroup) contentView.findViewById(R.id.top_bar_right_layout);
		titleText = (TextView) contentView.findViewById(R.id.top_bar_title_text);
		shareImage = (ImageView) contentView.findViewById(R.id.top_bar_share_image);
		messageLayout = (ViewGroup)contentView.findViewById(R.id.top_bar_message_layout);
		settingText = (TextView)contentView.findViewById(R.id.top_bar_setting_text);
		backImage = (ImageView)contentView.findViewById(R.id.top_bar_back_image);
		// Title, share image and message area start hidden until setTitleVisible or setState shows
		// them; settingText and backImage keep the layout's visibility until setState runs.
		titleLayout.setVisibility(View.GONE);
		shareImage.setVisibility(View.GONE);
		messageLayout.setVisibility(View.GONE);
		redPoint = (ImageView)contentView.findViewById(R.id.red_point);
		setBackgroundAlpha(0);
	}

	/**
	 * 设置标题栏可见或不可见
	 * @param visible
	 * @param state
	 */
	public void setTitleVisible(boolean visible, com.bellenix.mallshow.ui.account.mine.MineState state) {
		if(visible) {
			titleLayout.setVisibility(View.VISIBLE);
		} else {
			titleLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置是否有未读消息
	 * @param hasUnread
	 */
	public void setHasUnreadMessage(boolean hasUnread){
		// INVISIBLE rather than GONE keeps the dot's space, so nearby views do not shift when it
		// appears.
		redPoint.setVisibility(hasUnread?View.VISIBLE:View.INVISIBLE);
	}
	
	/**
	 * In every branch exactly one of settingText and backImage ends visible: isSelf with
	 * isShowBack shows back, isSelf without it shows settings, and not isSelf shows share and
	 * back. A null state throws a NullPointerException at isSelf.
	 */
	public void setState(com.bellenix.mallshow.ui.account.mine.MineState state) {
		if(state.isSelf()) {
			messageLayout.setVisibility(View.VISIBLE);
			shareImage.setVisibility(View.GONE);
			if(state.isShowBack()) {
				settingText.setVisibility(View.GONE);
				backImage.setVisibility(View.VISIBLE);
			} else {
				settingText.setVisibility(View.VISIBLE);
				backImage.setVisibility(View.GONE);
			}
		} else {
			messageLayout.setVisibility(View.GONE);
			shareImage.setVisibility(View.VISIBLE);
			settingText.setVisibility(View.GONE);
			backImage.setVisibility(View.VISIBLE);
		}
	}
}
