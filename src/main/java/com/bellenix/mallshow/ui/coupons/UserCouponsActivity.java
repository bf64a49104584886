/*
 * Hosts the owned-coupons screen: it sets the activity_user_coupons layout and a fixed title, and
 * does no data setup of its own.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class UserCouponsActivity extends BaseActivity {
	String tag = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_coupons);
	}

    @Override
    protected String getTitleText() {
        return "拥有的优惠";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
