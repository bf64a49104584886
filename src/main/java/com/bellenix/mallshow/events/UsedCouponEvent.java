package com.bellenix.mallshow.events;

import com.bellenix.user.domain.UserCoupon;

/**
 * Posted after a user's coupon was used (on its own or with an order).
 */
public class UsedCouponEvent {

    private final UserCoupon userCoupon;

    public UsedCouponEvent(UserCoupon userCoupon) {
        this.userCoupon = userCoupon;
    }
}
