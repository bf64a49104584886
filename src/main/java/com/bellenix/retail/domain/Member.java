/*
 * Describes a membership program as a mutable bean tied to a brand, mall and retail id, with its
 * online flag and time exposed through the online and show interfaces. Two rates turn an order
 * amount into points: getPointsReward uses pointRate and getBellenixPointsReward uses
 * bellenixPointRate, each multiplying and then truncating to int. The levels list starts empty,
 * has no setter, and is filled through the list getLevels returns.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Member extends BasicDomain  implements IOnlineDomain,IShowDomain{
	private static final long serialVersionUID = 9067333601354092162L;
	
	private Long brandId;
	private Long mallId;
	private String name;
	private Integer type;
	private String description;
	private Boolean isOnline;
	private Timestamp onlineTime;
	private Float pointRate;
	private Float bellenixPointRate;
	
	private Long retailId;
	
	private List<MemberLevel> levels = new ArrayList<MemberLevel>();
	
	public Long getBrandId() {
		return brandId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public Float getBellenixPointRate() {
		return bellenixPointRate;
	}

	/**
	 * A null amount counts as 0. The result is cut toward zero, so with a rate of 0.5 an amount of
	 * 99.9 gives 49. A null bellenixPointRate throws a NullPointerException when it is unboxed.
	 */
	public int getBellenixPointsReward(Float totalAmount){
		if(totalAmount == null) totalAmount = 0f;
		// Float times Float is computed in float, so the product is rounded to float precision
		// before the cast drops the fraction; a negative amount gives a negative or zero result
		// rather than being clamped at zero.
		return (int)(totalAmount * this.getBellenixPointRate());
	}

	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}
	
	public List<MemberLevel> getLevels() {
		return levels;
	}

	public Long getMallId() {
		return mallId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public Float getPointRate() {
		return pointRate;
	}

	/**
	 * Works the same way as getBellenixPointsReward but uses pointRate. For example, 120.0 with a
	 * rate of 0.1 gives 12, and a null pointRate throws.
	 */
	public int getPointsReward(Float totalAmount){
		if(totalAmount == null) totalAmount = 0f;
		// The same float rounding and truncation apply here as in getBellenixPointsReward.
		return (int)(totalAmount * this.getPointRate());
	}

	
	public Long getRetailId() {
		return retailId;
	}
	
	public Integer getType() {
		return type;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	public void setBellenixPointRate(Float bellenixPointRate) {
		this.bellenixPointRate = bellenixPointRate;
	}
	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setPointRate(Float pointRate) {
		this.pointRate = pointRate;
	}
	
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setType(Integer type) {
		this.type = type;
	}
}
