/*
 * Records one shake by a user and what it yielded, as a plain bean whose setters store their
 * arguments unchanged.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserShake extends BasicDomain {
	private static final long serialVersionUID = -4320752445497399068L;

	private Long mallId;
	private Long retailId;
	private Long shakeId;
	private Long shakeCouponId;
	private Long couponId;//优惠劵Id
	/**
	 * userCouponId and userCoupon are set separately and nothing keeps them in step, so code
	 * setting one must update the other if both are read.
	 */
	private Long userCouponId;
	/**
	 * The UserCoupon is stored by reference, so later changes to that object show through
	 * getUserCoupon.
	 */
	private UserCoupon userCoupon;
	/**
	 * Raw Integer code, stored without validation.
	 */
	private Integer fromType;
	/**
	 * Stored as given with no sign or range check; null means not set.
	 */
	private Integer spentBellenixPoints;
	private Long userId;
	
	public Long getCouponId() {
		return couponId;
	}
	public Integer getFromType() {
		return fromType;
	}
	public Long getMallId() {
		return mallId;
	}
	public Long getRetailId() {
		return retailId;
	}
	public Long getShakeCouponId() {
		return shakeCouponId;
	}
	public Long getShakeId() {
		return shakeId;
	}
	public Integer getSpentBellenixPoints() {
		return spentBellenixPoints;
	}
	public UserCoupon getUserCoupon() {
		return userCoupon;
	}
	public Long getUserCouponId() {
		return userCouponId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}
	public void setFromType(Integer fromType) {
		this.fromType = fromType;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setShakeCouponId(Long shakeCouponId) {
		this.shakeCouponId = shakeCouponId;
	}
	public void setShakeId(Long shakeId) {
		this.shakeId = shakeId;
	}
	public void setSpentBellenixPoints(Integer spentBellenixPoints) {
		this.spentBellenixPoints = spentBellenixPoints;
	}
	public void setUserCoupon(UserCoupon userCoupon) {
		this.userCoupon = userCoupon;
	}
	public void setUserCouponId(Long userCouponId) {
		this.userCouponId = userCouponId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
