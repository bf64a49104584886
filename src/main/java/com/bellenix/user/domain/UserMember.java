/*
 * Represents a user's membership in one brand or retail outlet: identity, point balance, two
 * reward rates and a copy of the current level's details. initPropertiesFromMemberLevel fills the
 * level fields from a MemberLevel in one step. Two reward methods turn a spend amount into points,
 * each falling back to a fixed rule when its rate is unset. getMemberLevelDiscountStr formats the
 * level discount for display.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.MemberLevel;

public class UserMember extends BasicDomain{

	private static final long serialVersionUID = 2971355140276796427L;
	private Long brandId;
	private String brandName;
	private Long brandLogoImageId;
	private String brandLogoImageUrl;
	private Long mallId;
	private Long retailId;
	private Long userId;
	private Long memberId;
	/**
	 * Holds a Member object next to memberId; this class does not keep the two consistent.
	 */
	private Member member;
	private String memberNo;
	private String name;
	private String description;
	/**
	 * Defaults to 0 so a new membership reports an empty balance rather than null.
	 */
	private Integer points = 0;
	private Integer memberLevelPoints;
	private Float bellenixPointRate;
	private Float pointRate;
	private Integer memberLevel;
	
	private Float memberLevelDiscount;
	private String memberLevelName;
	private String memberLevelDescription;
	private Long memberLevelId;
	
	
	private Integer addedPoints;
	private Integer type;
	
	
	public Integer getAddedPoints() {
		return addedPoints;
	}
	
	public Long getBrandId() {
		return brandId;
	}

	
	public Long getBrandLogoImageId() {
		return brandLogoImageId;
	}

	public String getBrandLogoImageUrl() {
		return brandLogoImageUrl;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getDescription() {
		return description;
	}

	public Float getBellenixPointRate() {//积分比例
		return bellenixPointRate;
	}

	/**
	 * A null amount counts as 0. Without a rate, one point is given per 20 of spend, truncated
	 * toward zero: 59.9 / 20 = 2.995 gives 2. With a rate of 0.1, the same 59.9 gives 5.99, which
	 * becomes 5.
	 */
	public int getBellenixPointsReward(Float money){

		if(money == null){
			money = 0f;
		}
		if(this.getBellenixPointRate() == null){
			return (int)(money / 20f);
		}else{
			return (int)(money * this.getBellenixPointRate());
		}
	}

	
	public Long getMallId() {
		return mallId;
	}

	
	public Member getMember() {
		return member;
	}

	
	public Long getMemberId() {
		return memberId;
	}

	public Integer getMemberLevel() {
		return memberLevel;
	}

	public String getMemberLevelDescription() {
		return memberLevelDescription;
	}

	public Float getMemberLevelDiscount() {
		return memberLevelDiscount;
	}

	/**
	 * Only a discount strictly between 0 and 1 is shown, scaled by ten, so 0.5 becomes "5.0折". A
	 * null discount, 0, 1 or any value above 1 keeps the default label.
	 */
	public String getMemberLevelDiscountStr(){
		String result = "无折扣";
		if(this.getMemberLevelDiscount() != null && this.getMemberLevelDiscount() > 0 && this.getMemberLevelDiscount() < 1){
			result =  (this.getMemberLevelDiscount()*10) + "折";
			
		}
		return result;
	}

	public Long getMemberLevelId() {
		return memberLevelId;
	}

	public String getMemberLevelName() {
		return memberLevelName;
	}

	public Integer getMemberLevelPoints() {//升级积分
		return memberLevelPoints;
	}

	
	public String getMemberNo() {
		return memberNo;
	}

	public String getName() {
		return name;
	}

	public Float getPointRate() {//积分比例
		return pointRate;
	}

	public Integer getPoints() {
		return points;
	}

	/**
	 * A null amount counts as 0. Without a rate, the result is the amount truncated, one point per
	 * unit: 59.9 gives 59. With a rate of 2, 59.9 gives 119.8, which becomes 119.
	 */
	public int getPointsReward(Float money){
		
		if(money == null){
			money = 0f;
		}
		if(this.getPointRate() == null){
			return money.intValue();
		}else{
			return (int)(money * this.getPointRate());
		}
	}

	public Long getRetailId() {
		return retailId;
	}

	public Integer getType() {
		return type;
	}
	public Long getUserId() {
		return userId;
	}


	/**
	 * A null level leaves every field unchanged. Otherwise the six level fields are overwritten
	 * together, so they always describe the same MemberLevel.
	 */
	public void initPropertiesFromMemberLevel(MemberLevel memberLevel){
		if(memberLevel != null){
			this.setMemberLevelId(memberLevel.getUid());
			this.setMemberLevel(memberLevel.getLevel());
			this.setMemberLevelName(memberLevel.getName());
			this.setMemberLevelDescription(memberLevel.getDescription());
			this.setMemberLevelPoints(memberLevel.getPoints());
			this.setMemberLevelDiscount(memberLevel.getDiscount());
		}
	}

	public void setAddedPoints(Integer addedPoints) {
		this.addedPoints = addedPoints;
	}
	
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	
	public void setBrandLogoImageId(Long brandLogoImageId) {
		this.brandLogoImageId = brandLogoImageId;
	}

	
	public void setBrandLogoImageUrl(String brandLogoImageUrl) {
		this.brandLogoImageUrl = brandLogoImageUrl;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setBellenixPointRate(Float bellenixPointRate) {
		this.bellenixPointRate = bellenixPointRate;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	
	public void setMember(Member member) {
		this.member = member;
	}

	
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}



	public void setMemberLevel(Integer memberLevel) {
		this.memberLevel = memberLevel;
	}



	public void setMemberLevelDescription(String memberLevelDescription) {
		this.memberLevelDescription = memberLevelDescription;
	}



	public void setMemberLevelDiscount(Float memberLevelDiscount) {
		this.memberLevelDiscount = memberLevelDiscount;
	}



	public void setMemberLevelId(Long memberLevelId) {
		this.memberLevelId = memberLevelId;
	}



	public void setMemberLevelName(String memberLevelName) {
		this.memberLevelName = memberLevelName;
	}



	public void setMemberLevelPoints(Integer memberLevelPoints) {
		this.memberLevelPoints = memberLevelPoints;
	}



	public void setMemberNo(String memberNo) {
		this.memberNo = memberNo;
	}



	public void setName(String name) {
		this.name = name;
	}



	public void setPointRate(Float pointRate) {
		this.pointRate = pointRate;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
