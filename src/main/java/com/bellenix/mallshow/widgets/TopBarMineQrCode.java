package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellatia.wish.R;

/**
 *  我的二维码界面 顶部Bar控件
 */
public class TopBarMineQrCode extends TopBar {

	public TopBarMineQrCode(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * inflateView runs here once the super constructor has returned.
	 */
	public TopBarMineQrCode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
	}

	@Override
	protected void inflateView() {
		// 生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The root is inflated without a parent. The addView params below size it at full width
		// and content height.
		contentView = mInflater.inflate(R.layout.top_bar_mine_qrcode, null);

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
	}
}
