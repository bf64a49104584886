/*
 * Builds the QR-code screen's top bar from top_bar_mine_qrcode and binds only the fields inherited
 * from com.bellatia.wish.widgets.TopBar. It has only the attribute constructors, so XML inflation
 * or a caller passing an AttributeSet (which may be null) is the only way to create it.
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
 *  我的二维码界面 顶部Bar控件
 */
public class TopBarMineQrCode extends TopBar {

	public TopBarMineQrCode(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initViews runs here once the super constructor has returned.
	 */
	public TopBarMineQrCode(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@Override
	protected void initViews() {
		// 生成该控件视图
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so addView below sets match-parent width and wrap-content
		// height in place of the root's own params.
		rootView = mInflater.inflate(R.layout.top_bar_mine_qrcode, null);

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
	}
}
