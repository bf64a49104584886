/*
 * Holds one user point-change record as a plain bean with no logic: each getter returns its field
 * and each setter stores its argument unchanged, so values stay null until set. Every field is
 * boxed, so callers must null-check before unboxing or doing arithmetic.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * One point change record for a user. Each point kind has a pair of values: addedBellenixPoints goes
 * with bellenixPoints, and addedPoints goes with points. The linking ids (order, questionnaire,
 * member, retail) are independent nullable Longs, and nothing here requires any of them to be set.
 */
public class UserPointHistory extends BasicDomain {
	/**
	 * A fixed serialVersionUID keeps Java serialization compatible across compiles while the field
	 * set changes compatibly; altering it makes older serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1875891046769885426L;
	
	private Long brandId;
	private Long mallId;
	private Long memberId;
	private Long orderId;
	private Long userId;
	private Long userQuestionnaireId;
	private Long retailId;
	/**
	 * No check ties an added amount to its total, so a caller that changes one value of a pair
	 * must set the other itself; negative values are accepted as given.
	 */
	private Integer addedBellenixPoints;
	private Integer addedPoints;
	private Integer bellenixPoints;
	private Integer points;
	/**
	 * Stored as a raw Integer with no range check in this class.
	 */
	private Integer sourceType;
	
	public Integer getAddedBellenixPoints() {
		return addedBellenixPoints;
	}
	public Integer getAddedPoints() {
		return addedPoints;
	}
	public Long getBrandId() {
		return brandId;
	}
	public Integer getBellenixPoints() {
		return bellenixPoints;
	}
	public Long getMallId() {
		return mallId;
	}
	public Long getMemberId() {
		return memberId;
	}
	public Long getOrderId() {
		return orderId;
	}
	public Integer getPoints() {
		return points;
	}
	public Long getRetailId() {
		return retailId;
	}
	public Integer getSourceType() {
		return sourceType;
	}
	public Long getUserId() {
		return userId;
	}
	public Long getUserQuestionnaireId() {
		return userQuestionnaireId;
	}
	public void setAddedBellenixPoints(Integer addedBellenixPoints) {
		this.addedBellenixPoints = addedBellenixPoints;
	}
	public void setAddedPoints(Integer addedPoints) {
		this.addedPoints = addedPoints;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public void setBellenixPoints(Integer bellenixPoints) {
		this.bellenixPoints = bellenixPoints;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
	}
	
	

}
