package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.UserSession;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The person's coupons of one kind (in the city: usable, used, expired; won by shaking; the copies
 * of one coupon; with no kind, all, or those of the brand that the host screen names) from
 * user/coupons, or the coupons that a shake may give, which the shake screen left in the
 * session. A tap opens the coupon's detail.
 */
public class CouponListFragment extends ShopListFragment<UserCoupon> {

    public static final String TAG = CouponListFragment.class.getSimpleName();

    private CouponListType listType;

    public static CouponListFragment newInstance(CouponListType type) {
        return withArguments(new CouponListFragment(), type, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getListType();
    }

    @Override
    protected void loadData(boolean isLoadMore) {
        List<UserCoupon> coupons = null;
        if (listType == CouponListType.COUPONS_LIST_SHAKE) {
            coupons = UserSession.getInstance().getShakeCoupons();
        } else if (listType == CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON) {
            coupons = (List<UserCoupon>) getActivity().getIntent().getSerializableExtra("userCouponListOfCoupon");
        }
        if (coupons == null) {
            super.loadData(isLoadMore);
        } else {
            showRows(new ArrayList<>(coupons), coupons.size());
        }
    }

    @Override
    protected String getUrl() {
        return "user/coupons";
    }

    @Override
    protected void putParams(Map<String, Object> params) {
        long brandId = getHostLong("brandId", 0);
        if (brandId > 0) {
            params.put("brandId", brandId);
        }
        putCity(params);
        if (listType == CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON) {
            params.put("couponId", getHostLong("couponId", 0));
        } else if (listType == CouponListType.COUPONS_LIST_SHAKED) {
            params.put("shakeId", getHostLong("shakeId", 0));
        }
    }

    @Override
    protected TypeReference<List<UserCoupon>> getRowType() {
        return new TypeReference<List<UserCoupon>>() {
        };
    }

    @Override
    protected String getRowTitle(UserCoupon coupon) {
        return coupon.getBrandName() + "-" + coupon.getName();
    }

    @Override
    protected String getRowDetail(UserCoupon coupon) {
        return coupon.getValidateTimeStr(false);
    }

    /** A coupon that is the person's (uid above 0) opens as theirs; a shake's offer as on sale. */
    @Override
    protected void onItemSelected(UserCoupon coupon) {
        if (coupon.getUid() != null && coupon.getUid() > 0) {
            CouponDetailActivity.startFromUserCoupon(getBaseActivity(), coupon.getUid());
        } else {
            CouponDetailActivity.startCouponDetail(getBaseActivity(), coupon.getCouponId(), getHostLong("retailId", 0));
        }
    }
}
