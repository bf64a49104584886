/*
 * Shows the shaked-coupons list under a localized title: onCreate sets the layout and places a
 * CouponListFragment of type COUPONS_LIST_SHAKED in its container.
 */
package com.bellenix.mallshow.ui.shake;

import android.os.Bundle;

import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellenix.mallshow.ui.coupons.CouponListFragment;
import com.bellenix.mallshow.ui.coupons.CouponListType;
import com.bellatia.wish.R;

public class ShakedCouponsActivity extends BaseActivity {
    protected final String simpleName = getClass().getSimpleName();

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected String getTitleText() {
        return LocalizedStrings.getText("SHAKED_COUPONS_DESC_LABEL");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaked_coupons);
        CouponListFragment couponListFragment = CouponListFragment.newInstance(CouponListType.COUPONS_LIST_SHAKED);
        // replace swaps out any fragment already in the container; commitAllowingStateLoss lets
        // the commit go through even after state was saved, at the cost of losing it if the
        // activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, couponListFragment, CouponListFragment.TAG).commitAllowingStateLoss();
    }
}
