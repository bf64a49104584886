/*
 * Holds one coupon's settings and running counters as a mutable bean that extends BasicDomain and
 * answers the online, show and time-status interfaces. Plain getters and setters carry brand,
 * mall, value, validity and purchase-limit fields without checking them against each other. The
 * time-status getters read only the stored timeStatus code. buyOne is the only method that changes
 * state on its own, by raising the total purchase counter. Callers that set validity times, limits
 * or daily counts must keep related fields in step themselves, since nothing here links them.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;
import com.bellenix.model.ITimeStatusDomain;

import java.sql.Timestamp;
import java.util.Date;

public class Coupon extends BasicDomain implements IOnlineDomain,IShowDomain,ITimeStatusDomain {
	
	private static final long serialVersionUID = 3026590608565339109L;
	
	/**
	 * onlyForBrand and the brand fields sit next to mallId and pageId with no rule here about
	 * which applies; each getter returns whatever was last stored, including null.
	 */
	private Boolean onlyForBrand;
	private Long brandId;
	private String brandName;
	private Long brandLogoImageId;
	private String brandLogoImageUrl;
	
	private Long mallId;
	private Long pageId;

	private String name;
	private String description;
	
	private Boolean isOnline;
	private Timestamp onlineTime;
	
	/**
	 * totalNumber and dailyNumber are stored limits only; neither buyOne nor any setter compares
	 * boughtNumber or dailyBoughtNumber against them.
	 */
	private Integer totalNumber;

	private Integer dailyNumber;
	
	private Integer couponForType;
	private Integer couponType;
	/**
	 * deductionMoney and discount are separate Float fields, and no getter here consults
	 * couponType to pick one, so both can be set at once.
	 */
	private Float deductionMoney;
	private Float discount;
	/**
	 * Held as a raw code matched against TimeStatusEnum. Nothing in this class derives it from
	 * validFromTime or validToTime, so getIsExpired, getIsNotStart and getIsTimeAvaliable reflect
	 * only the last value passed to setTimeStatus.
	 */
	private Integer timeStatus;
	private Timestamp validFromTime;
	private Timestamp validToTime;
	private Integer timeOutDaysAfterGet;
	
	private Float payAmountLimit;
	
	private Integer getType;
	private Integer bellenixPointsPrice;

	/**
	 * Changed only through setBoughtDay; buyOne leaves boughtDay and dailyBoughtNumber untouched,
	 * so any per-day reset has to be done by the caller.
	 */
	private Date boughtDay;
	private Integer boughtNumber;
	private Integer userMaxBuyNumber;
	private Integer dailyBoughtNumber;
	
	private String url;
	
	private Boolean useOutCouponNo;
	
	private Integer memberLevelLimit;
	private Boolean needPay;
	private Integer userMaxOwnNumber;
	
	/**
	 * A null counter counts as 0, so the first call gives 1 and a counter of 4 becomes 5; only
	 * boughtNumber changes.
	 */
	public void buyOne(){
		if(boughtNumber == null){
			boughtNumber = 0;
		}
		// The Integer is unboxed, raised and reboxed, so at Integer.MAX_VALUE it wraps to a
		// negative number.
		boughtNumber++;
	}
	
	public Date getBoughtDay() {
		return boughtDay;
	}
	public Integer getBoughtNumber() {
		return boughtNumber;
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
	public Integer getCouponForType() {
		return couponForType;
	}
	public Integer getCouponType() {
		return couponType;
	}
	public Integer getDailyBoughtNumber() {
		return dailyBoughtNumber;
	}
	public Integer getDailyNumber() {
		return dailyNumber;
	}
	public Float getDeductionMoney() {
		return deductionMoney;
	}
	public String getDescription() {
		return description;
	}
	public Float getDiscount() {
		return discount;
	}

	public Integer getGetType() {
		return getType;
	}
	public Integer getBellenixPointsPrice() {
		return bellenixPointsPrice;
	}
	@Override
	public Boolean getIsExpired() {
		// Calling equals on the enum's code rather than on timeStatus means a null timeStatus does
		// not throw and just gives false; the other two status getters work the same way.
		return TimeStatusEnum.EXPIRED.getCode().equals(timeStatus);
	}
	@Override
	public Boolean getIsNotStart() {
		return TimeStatusEnum.NOT_START.getCode().equals(timeStatus);
	}
	public Boolean getIsOnline() {
		return isOnline;
	}
	
	
	@Override
	public Boolean getIsTimeAvaliable() {
		// True only for the STARTED code; EXPIRED, NOT_START, any other code or null gives false.
		return TimeStatusEnum.STARTED.getCode().equals(timeStatus);
	}

	public Long getMallId() {
		return mallId;
	}
	public Integer getMemberLevelLimit() {
		return memberLevelLimit;
	}
	public String getName() {
		return name;
	}
	public Boolean getNeedPay() {
		return needPay;
	}
	public Timestamp getOnlineTime() {
		return onlineTime;
	}
	public Boolean getOnlyForBrand() {
		return onlyForBrand;
	}

	public Long getPageId() {
		return pageId;
	}

	public Float getPayAmountLimit() {
		return payAmountLimit;
	}

	public Integer getTimeOutDaysAfterGet() {
		return timeOutDaysAfterGet;
	}
	public Integer getTimeStatus() {
		return timeStatus;
	}
	public Integer getTotalNumber() {
		return totalNumber;
	}
	public String getUrl() {
		return url;
	}
	
	public Boolean getUseOutCouponNo() {
		return useOutCouponNo;
	}
	public Integer getUserMaxBuyNumber() {
		return userMaxBuyNumber;
	}
	
	public Integer getUserMaxOwnNumber() {
		return userMaxOwnNumber;
	}
	public Timestamp getValidFromTime() {
		return validFromTime;
	}
	public Timestamp getValidToTime() {
		return validToTime;
	}
	public void setBoughtDay(Date boughtDay) {
		this.boughtDay = boughtDay;
	}
	public void setBoughtNumber(Integer boughtNumber) {
		this.boughtNumber = boughtNumber;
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

	public void setCouponForType(Integer couponForType) {
		this.couponForType = couponForType;
	}

	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
	}
	public void setDailyBoughtNumber(Integer dailyBoughtNumber) {
		this.dailyBoughtNumber = dailyBoughtNumber;
	}
	public void setDailyNumber(Integer dailyNumber) {
		this.dailyNumber = dailyNumber;
	}
	public void setDeductionMoney(Float deductionMoney) {
		this.deductionMoney = deductionMoney;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public void setGetType(Integer getType) {
		this.getType = getType;
	}
	public void setBellenixPointsPrice(Integer bellenixPointsPrice) {
		this.bellenixPointsPrice = bellenixPointsPrice;
	}
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setMemberLevelLimit(Integer memberLevelLimit) {
		this.memberLevelLimit = memberLevelLimit;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNeedPay(Boolean needPay) {
		this.needPay = needPay;
	}
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}
	
	public void setOnlyForBrand(Boolean onlyForBrand) {
		this.onlyForBrand = onlyForBrand;
	}
	
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	public void setPayAmountLimit(Float payAmountLimit) {
		this.payAmountLimit = payAmountLimit;
	}
	public void setTimeOutDaysAfterGet(Integer timeOutDaysAfterGet) {
		this.timeOutDaysAfterGet = timeOutDaysAfterGet;
	}
	public void setTimeStatus(Integer timeStatus) {
		this.timeStatus = timeStatus;
	}
	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setUseOutCouponNo(Boolean useOutCouponNo) {
		this.useOutCouponNo = useOutCouponNo;
	}
	public void setUserMaxBuyNumber(Integer userMaxBuyNumber) {
		this.userMaxBuyNumber = userMaxBuyNumber;
	}
	public void setUserMaxOwnNumber(Integer userMaxOwnNumber) {
		this.userMaxOwnNumber = userMaxOwnNumber;
	}
	public void setValidFromTime(Timestamp validFromTime) {
		this.validFromTime = validFromTime;
	}
	public void setValidToTime(Timestamp validToTime) {
		this.validToTime = validToTime;
	}
	
	

}
