/*
 * Screen with a fixed member-exclusive offers title that only inflates its coupons layout, and its
 * initData reads nothing from the intent.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.R;

public class CouponsActivity extends BaseActivity {

    String className = this.getClass().getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return "会员独享优惠";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
    }

}
