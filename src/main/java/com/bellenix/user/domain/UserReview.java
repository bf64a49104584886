/*
 * Holds one user's review score tied to a user questionnaire, order, retail and merchant user as a
 * plain bean; each setter stores its argument unchanged, and nothing checks that the ids agree or
 * that the score lies in any range.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserReview extends BasicDomain {
	private static final long serialVersionUID = 6101957061835051146L;
	
	private Long brandId;
	private Long mallId;
	private Long merchantUserId;
	private Long orderId;
	private Long retailId;
	/**
	 * Kept as a boxed Float, so it stays null until set and callers must null-check before
	 * arithmetic.
	 */
	private Float review;
	private Long userId;
	private Long userQuestionnaireId;
	/**
	 * As a Boolean it has three states: true, false, and null when never set.
	 */
	private Boolean isDefault;
	
	public Long getBrandId() {
		return brandId;
	}
	public Boolean getIsDefault() {
		return isDefault;
	}
	public Long getMallId() {
		return mallId;
	}
	public Long getMerchantUserId() {
		return merchantUserId;
	}
	public Long getOrderId() {
		return orderId;
	}
	public Long getRetailId() {
		return retailId;
	}
	public Float getReview() {
		return review;
	}
	public Long getUserId() {
		return userId;
	}
	public Long getUserQuestionnaireId() {
		return userQuestionnaireId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setMerchantUserId(Long merchantUserId) {
		this.merchantUserId = merchantUserId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setReview(Float review) {
		this.review = review;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
	}

}
