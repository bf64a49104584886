/*
 * Records a coupon grant tied to a brand and a retail id: which coupon, how many, a coupon type
 * code and an optional loaded Coupon object.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class OrderCouponReward extends BasicDomain {

	private static final long serialVersionUID = -8823309943489749710L;

	private Long brandId;
	private Long retailId;

	private Long couponId;
	private Integer couponNumber;
	/**
	 * couponType is its own field and is not read from coupon.getCouponType(); likewise couponId
	 * is not taken from the Coupon, so each has to be set.
	 */
	private Integer couponType; 
	private Coupon coupon;

	public Long getBrandId() {
		return brandId;
	}
	
	public Coupon getCoupon() {
		return coupon;
	}

	public Long getCouponId() {
		return couponId;
	}
	public Integer getCouponNumber() {
		return couponNumber;
	}
	
	public Integer getCouponType() {
		return couponType;
	}
	
	public Long getRetailId() {
		return retailId;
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

	public void setCouponNumber(Integer couponNumber) {
		this.couponNumber = couponNumber;
	}
	

	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

}
