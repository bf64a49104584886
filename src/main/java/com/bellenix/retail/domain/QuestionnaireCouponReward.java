/*
 * Links a questionnaire to a coupon that it rewards, by their ids, with a coupon count and a
 * coupon type code, and can also carry the Coupon object itself.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class QuestionnaireCouponReward extends BasicDomain {
	private static final long serialVersionUID = -2783811511867856109L;

	private Long questionnaireId;
	private Long couponId;
	private Integer couponNumber;
	private Integer couponType;

	/**
	 * Held separately from couponId; nothing in this class checks that the two refer to the same
	 * coupon.
	 */
	private Coupon coupon;
	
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

	public Long getQuestionnaireId() {
		return questionnaireId;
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

	public void setQuestionnaireId(Long questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
}
