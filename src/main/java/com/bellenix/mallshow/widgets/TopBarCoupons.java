package com.bellenix.mallshow.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bellatia.wish.widgets.TopBarCommon;

/**
 * Top bar of the coupons tab: the common bar with its title and no way back, since a tab is not
 * left by going back.
 */
public class TopBarCoupons extends TopBarCommon {

	public TopBarCoupons(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Titles the bar and hides the back image. */
	public void init() {
		setTitle("我的优惠券");
		backLayout.setVisibility(View.INVISIBLE);
	}
}
