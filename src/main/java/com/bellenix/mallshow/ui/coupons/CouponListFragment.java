package com.bellenix.mallshow.ui.coupons;

import android.os.Bundle;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.CouponGetTypeEnum;
import com.bellenix.mallshow.ui.ShopListFragment;
import com.bellenix.user.domain.UserCoupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The person's coupons of one kind (in the city: usable, used, expired; won by shaking; the copies
 * of one coupon; with no kind, all, or those of the brand that the host screen names) of those
 * that the server sends with the coupons on sale (currentUser.coupons, kept in the session), or
 * the coupons that a shake may give, which the shake screen left in the session. A tap opens the
 * coupon's detail.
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
            // Other answers send only some of the person's coupons; this one sends them all.
            ApiClient.request(hostContext, false, "onlineRetailAndUserCoupons", true, new HashMap<String, Object>(),
                    new ApiClient.ApiCallback() {
                @Override
                public void successfullyCallback(ResponseObject response) {
                    List<UserCoupon> mine = mine();
                    showRows(mine, mine.size());
                }

                @Override
                public void errorCallback(String message) {
                    showLoadFailedView();
                }
            });
            return;
        }
        showRows(new ArrayList<>(coupons), coupons.size());
    }

    /** The person's coupons in the session, of the host's brand (or coupon) and of this list's kind. */
    private List<UserCoupon> mine() {
        List<UserCoupon> mine = new ArrayList<>();
        long brandId = getHostLong("brandId", 0), couponId = getHostLong("couponId", 0);
        if (UserSession.getInstance().getUserCoupons() == null) {
            return mine;
        }
        for (UserCoupon coupon : UserSession.getInstance().getUserCoupons()) {
            boolean used = coupon.getIsUsed();
            boolean expired = coupon.getValidToTime() != null && coupon.getValidToTime().getTime() < System.currentTimeMillis();
            if ((brandId == 0 || brandId == coupon.getBrandId())
                    && (listType != CouponListType.COUPONS_LIST_USERCOUPONS_OF_COUPON || couponId == coupon.getCouponId())
                    && (listType != CouponListType.COUPONS_LIST_SHAKED || CouponGetTypeEnum.SHAKE.getCode().equals(coupon.getGetType()))
                    && (listType != CouponListType.COUPONS_LIST_CITY_AVAILABLE || !used && !expired)
                    && (listType != CouponListType.COUPONS_LIST_CITY_USED || used)
                    && (listType != CouponListType.COUPONS_LIST_CITY_EXPIRED || expired && !used)) {
                mine.add(coupon);
            }
        }
        return mine;
    }

    /** None: the rows come from the session. */
    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected void putParams(Map<String, Object> params) {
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
