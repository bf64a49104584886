/*
 * Records one member level-up event: who was upgraded and at which brand, the source and target
 * levels, points gained, whether to notify the user, and the coupon rewards granted. fetchTip
 * turns the names and levels into a congratulation message; every other member is a plain
 * accessor.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.MemberLevelCouponReward;

import java.util.ArrayList;
import java.util.List;

public class UserMemberLevelUp extends BasicDomain{
	
	private static final long serialVersionUID = -1683156064990455226L;

	private Long memberId;
	private Long brandId;
	private Long retailId;
	private Long userQuestionnaireId;
	private Long orderId;
	private Long userId;
	private String memberName;
	private String brandName;
	private Long fromMemberLevelId;
	private String fromMemberLevelName;
	private Integer fromMemberLevel;
	private Long toMemberLevelId;
	private String toMemberLevelName;
	private Integer toMemberLevel;
	/**
	 * Points gained with this level-up; stored only, not used by fetchTip.
	 */
	private Integer getPoints;
	private Boolean sendToUser;
	/**
	 * Starts as an empty list, never null, and getRewards returns the same list, so callers add
	 * rewards to it directly.
	 */
	private List<MemberLevelCouponReward> rewards = new ArrayList<MemberLevelCouponReward>();
	
	
	/**
	 * The member name fills the first bracket and the brand name the second. A null source level
	 * prints as 0, while a null target level is printed by the formatter as the text null. For
	 * example, levels 2 and 3 end the message with "Lv.2==>>Lv.3".
	 */
	public String fetchTip(){
		String result = String.format("亲，恭喜您在【%s】的会员【%s】升级啦：Lv.%d==>>Lv.%d", 
				this.getMemberName(),
				this.getBrandName(),
				this.getFromMemberLevel() != null? this.getFromMemberLevel() : 0,
				this.getToMemberLevel()
				);
		return result;
	}
	
	
	
	public Long getBrandId() {
		return brandId;
	}
	public String getBrandName() {
		return brandName;
	}
	public Integer getFromMemberLevel() {
		return fromMemberLevel;
	}
	
	public Long getFromMemberLevelId() {
		return fromMemberLevelId;
	}
	public String getFromMemberLevelName() {
		return fromMemberLevelName;
	}
	public Integer getGetPoints() {
		return getPoints;
	}
	public Long getMemberId() {
		return memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public Long getOrderId() {
		return orderId;
	}
	public Long getRetailId() {
		return retailId;
	}
	
	
	public List<MemberLevelCouponReward> getRewards() {
		return rewards;
	}
	public Boolean getSendToUser() {
		return sendToUser;
	}
	public Integer getToMemberLevel() {
		return toMemberLevel;
	}
	public Long getToMemberLevelId() {
		return toMemberLevelId;
	}
	public String getToMemberLevelName() {
		return toMemberLevelName;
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
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public void setFromMemberLevel(Integer fromMemberLevel) {
		this.fromMemberLevel = fromMemberLevel;
	}
	public void setFromMemberLevelId(Long fromMemberLevelId) {
		this.fromMemberLevelId = fromMemberLevelId;
	}
	public void setFromMemberLevelName(String fromMemberLevelName) {
		this.fromMemberLevelName = fromMemberLevelName;
	}
	public void setGetPoints(Integer getPoints) {
		this.getPoints = getPoints;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setSendToUser(Boolean sendToUser) {
		this.sendToUser = sendToUser;
	}
	public void setToMemberLevel(Integer toMemberLevel) {
		this.toMemberLevel = toMemberLevel;
	}
	public void setToMemberLevelId(Long toMemberLevelId) {
		this.toMemberLevelId = toMemberLevelId;
	}
	public void setToMemberLevelName(String toMemberLevelName) {
		this.toMemberLevelName = toMemberLevelName;
	}
	

	public void setUserId(Long userId) {
		this.userId = userId;
	}



	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
	}
}
