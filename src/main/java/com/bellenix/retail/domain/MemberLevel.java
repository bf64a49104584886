/*
 * Describes one level of a membership program: its rank number, name, colour, points figure,
 * discount ratio and the reward amounts for both kinds of points. getDiscountStr turns the
 * discount into a display string. The rewards list starts empty and has no setter, and it holds
 * the coupon grants for the level through the list getRewards returns.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class MemberLevel extends BasicDomain {
	private static final long serialVersionUID = 1149622976756281978L;

	private Long brandId; 
	private Long memberId;
	
	private String name;
	private Integer level;
	private String description;
	private Float discount;
	private String color;
	private Integer points;
	private Integer bellenixPointsReward;
	private Integer memberPointsReward;
	
	private List<MemberLevelCouponReward> rewards = new ArrayList<MemberLevelCouponReward>();
	
	
	public Long getBrandId() {
		return brandId;
	}

	public String getColor() {
		return color;
	}

	public String getDescription() {
		return description;
	}

	public Float getDiscount() {
		return discount;
	}
	
	// discount is a ratio in (0, 1); shown in tenths, e.g. 0.85 -> "8.5折"
	public String getDiscountStr() {
		if(discount != null && discount > 0 && discount < 1) {
			// Float times int stays float, and string concatenation prints it with a decimal part,
			// so 0.5 gives "5.0折"; 0, 1, negative values, values above 1 and null all take the
			// else branch.
			return discount * 10 + "折";
		}else{
			return "无折扣";
		}
		
	}

	public Integer getBellenixPointsReward() {
		return bellenixPointsReward;
	}

	public Integer getLevel() {
		return level;
	}

	public Long getMemberId() {
		return memberId;
	}

	public Integer getMemberPointsReward() {
		return memberPointsReward;
	}

	public String getName() {
		return name;
	}

	public Integer getPoints() {
		return points;
	}

	public List<MemberLevelCouponReward> getRewards() {
		return rewards;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	
	public void setColor(String color) {
		this.color = color;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public void setBellenixPointsReward(Integer bellenixPointsReward) {
		this.bellenixPointsReward = bellenixPointsReward;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	
	public void setMemberPointsReward(Integer memberPointsReward) {
		this.memberPointsReward = memberPointsReward;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPoints(Integer points) {
		this.points = points;
	}

}
