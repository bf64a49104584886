/*
 * Links a coupon to a retail shop by id, with the shop name, activity and brand ids, and can also
 * carry the Coupon object itself. Every method only reads or writes its field.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class RetailCoupon extends BasicDomain {
	private static final long serialVersionUID = -5470162775924315126L;

	private Long retailId;

	private String retailName;

	private Long couponId;

	private Long activityId;

	private Long brandId;

	/**
	 * Held separately from couponId; nothing in this class checks that the two refer to the same
	 * coupon.
	 */
	private Coupon coupon;

	public Long getActivityId() {
		return activityId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public Long getCouponId() {
		return couponId;
	}

	public Long getRetailId() {
		return retailId;
	}
	
	public String getRetailName() {
		return retailName;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}

}
