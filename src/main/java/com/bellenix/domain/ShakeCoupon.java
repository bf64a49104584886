/*
 * Describes one coupon that can be won in a shake: it is tied to its shake by shakeId and to the
 * coupon by couponId, and may also carry the loaded Coupon object. Each entry carries two win
 * chances, probability and realProbability, plus a cap on total wins and a display order. Shake
 * keeps these entries in its coupons list.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Coupon;

public class ShakeCoupon extends BasicDomain {

	private static final long serialVersionUID = -8097119684824550973L;
	
	/**
	 * Copied id fields are kept next to the Coupon object; nothing here keeps couponId equal to
	 * the id of coupon.
	 */
	private Long brandId;
	
	private Boolean canNotShake;
	
	private Coupon coupon;
	
	private Long couponId;
	
	private Boolean isImportant;
	
	private Integer maxShakedNumber;
	
	private Integer maxShakedNumberPerUser;
	
	private String onlyCanShakeIds;
	
	/**
	 * Both chances are stored separately as given; no code here derives realProbability from
	 * probability.
	 */
	private Float probability;
	
	private Float realProbability;
	
	private Long shakeId;
	
	private Integer shakedNumber;
	
	private Integer showOrder;

	public Long getBrandId() {
		return brandId;
	}

	public Coupon getCoupon() {
		return coupon;
	}

	public Long getCouponId() {
		return couponId;
	}

	public Integer getMaxShakedNumber() {
		return maxShakedNumber;
	}

	public Float getProbability() {
		return probability;
	}

	public Float getRealProbability() {
		return realProbability;
	}

	public Long getShakeId() {
		return shakeId;
	}

	public Integer getShowOrder() {
		return showOrder;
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

	public void setMaxShakedNumber(Integer maxShakedNumber) {
		this.maxShakedNumber = maxShakedNumber;
	}

	public void setProbability(Float probability) {
		this.probability = probability;
	}

	public void setRealProbability(Float realProbability) {
		this.realProbability = realProbability;
	}

	public void setShakeId(Long shakeId) {
		this.shakeId = shakeId;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

}
