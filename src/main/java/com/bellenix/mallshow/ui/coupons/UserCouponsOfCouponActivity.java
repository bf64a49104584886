/*
 * Shows a coupon list screen by placing a CouponListFragment in its fragment container, choosing
 * the fragment's mode from the list type extra.
 */
package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.R;

public class UserCouponsOfCouponActivity extends BaseActivity {
	String tag = this.getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_coupons_of_coupon);
		CouponListType type = (CouponListType) this.getExtra(ExtraKey.COUPONS_LIST_TYPE);
		// Any other type, including a missing one, falls back to COUPONS_LIST_SHAKED; replace
		// swaps out any fragment already in the container, and commitAllowingStateLoss commits
		// even after state has been saved.
		if(type == CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON){
			CouponListFragment fragment = CouponListFragment.newInstance(CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_container, fragment, CouponListFragment.TAG).commitAllowingStateLoss();
		}else{
			CouponListFragment fragment = CouponListFragment.newInstance(CouponListType.COUPONS_LIST_SHAKED);
			getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_container, fragment, CouponListFragment.TAG).commitAllowingStateLoss();
		}
	}
	
	@Override
    protected String getTitleText() {
        return "拥有的优惠";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
