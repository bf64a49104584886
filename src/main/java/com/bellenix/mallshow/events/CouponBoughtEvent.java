package com.bellenix.mallshow.events;

import com.bellenix.retail.domain.Coupon;
import com.bellenix.user.domain.UserCoupon;

/**
 * Posted after the server confirmed a coupon purchase: from a coupon list (the coupon) or from a
 * coupon's page (the user's coupon that it was bought through).
 */
public class CouponBoughtEvent {

    private final Coupon coupon;
    private final UserCoupon userCoupon;

    public CouponBoughtEvent(Coupon coupon) {
        this.coupon = coupon;
        this.userCoupon = null;
    }

    public CouponBoughtEvent(UserCoupon userCoupon) {
        this.coupon = null;
        this.userCoupon = userCoupon;
    }
}
