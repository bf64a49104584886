/*
 * Links a member level to a coupon grant by recording the brand, the member program, the level id
 * and level number, the coupon id, how many coupons are granted, an optional loaded Coupon and the
 * id of the user who created it.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class MemberLevelCouponReward extends BasicDomain {

	private static final long serialVersionUID = -468628887002854649L;

	private Long brandId; 
	private Long memberId; 

	/**
	 * memberLevelId and memberLevel are stored side by side and never checked against each other.
	 */
	private Long memberLevelId;
	private Integer memberLevel;
	
	/**
	 * couponId and coupon are set separately; setting one does not change the other, so they
	 * disagree if only one is updated.
	 */
	private Long couponId;
	private Integer couponNumber;
	private Coupon coupon;
	
	private Long createdUser;
	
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
	public Long getCreatedUser() {
		return createdUser;
	}
	public Long getMemberId() {
		return memberId;
	}
	public Integer getMemberLevel() {
		return memberLevel;
	}
	public Long getMemberLevelId() {
		return memberLevelId;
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

	public void setCreatedUser(Long createdUser) {
		this.createdUser = createdUser;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}
	public void setMemberLevelId(Long memberLevelId) {
		this.memberLevelId = memberLevelId;
	}
}
