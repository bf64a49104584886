package com.bellenix.mallshow.ui.coupons;

/**
 * Which coupons a coupon list shows: a mall's, a brand's or a retail's coupons on sale, or the
 * person's own coupons (in the city: usable, used, expired; won by shaking; of one coupon).
 */
public enum CouponListType {
    COUPONS_LIST_MALL,
    COUPONS_LIST_BRAND,
    COUPONS_LIST_RETAIL,
    COUPONS_LIST_CITY_AVAILABLE,
    COUPONS_LIST_CITY_USED,
    COUPONS_LIST_CITY_EXPIRED,
    COUPONS_LIST_SHAKE,
    COUPONS_LIST_SHAKED,
    COUPONS_LIST_USERCOUPONS_OF_COUPON
}
