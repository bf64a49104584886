/*
 * Models a coupon owned by one user, combining the user-specific fields (number, owner, order,
 * retail outlet where bought) with fields copied from a Coupon template and, optionally, from a
 * SaleCoupon listing. The validity timestamps and the not-started, expired and time-available
 * flags satisfy ITimeStatusDomain. The flags are stored here, not computed from the timestamps, so
 * they reflect whatever the template reported when copied. The remaining logic turns these stored
 * values into display strings for limits, status and validity periods.
 */
package com.bellenix.user.domain;

import android.text.TextUtils;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.enums.UserCouponStatusEnum;
import com.bellenix.mallshow.util.DateUtils;
import com.bellenix.model.ITimeStatusDomain;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.SaleCoupon;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class UserCoupon extends BasicDomain implements ITimeStatusDomain{

	private static final long serialVersionUID = 5798847564895343418L;
	/**
	 * Internal coupon number; getCouponNo returns it only when outCouponNo is empty.
	 */
	private String couponNo;
	private String outCouponNo;
	private Long userId;
	private Long couponId;
	private Long saleCouponId;
	private Long orderId;
	private Long confirmUserId;
	private Long boughtRetailId;
	private String boughtRetailName;
	private Timestamp validFromTime;
	private Timestamp validToTime;
	private Float deductionMoney;
	private Float discount;
	/**
	 * Compared against UserCouponStatusEnum by getIsUsed and against raw codes by getStatusString.
	 * initCouponProperties(Coupon) fills it with the template's time status.
	 */
	private Integer status;
	private Long brandId;
	private String brandName;
	private String name;
	private String description;
	private Boolean needPay;
	private Float payAmountLimit;
	private Integer couponType;
	private Integer couponForType;
	private Integer timeOutDaysAfterGet;
	private Integer getType;
	private Integer bellenixPointsPrice;
	private Integer memberLevelLimit;
	private Boolean onlyForBrand;
	private Long userQuestionnaireId;
	private Long userShakeId;
	private Long brandLogoImageId;
	private String brandLogoImageUrl;
	private Integer couponNumber;
	/**
	 * The three time flags are copied from the Coupon by initCouponProperties. getStatusString
	 * unboxes isNotStart and isExpired, so both must be set before it is called.
	 */
	private Boolean isNotStart;
	private Boolean isExpired;
	private Boolean isTimeAvaliable;
	private String url;
	private Long pageId;
	private Boolean useOutCouponNo;
	
	private User user;




	
	
	public Long getBoughtRetailId() {
		return boughtRetailId;
	}

	public String getBoughtRetailName() {
		return boughtRetailName;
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

	public Long getConfirmUserId() {
		return confirmUserId;
	}

	
	public Integer getCouponForType() {
		return couponForType;
	}

	public Long getCouponId() {
		return couponId;
	}

	
	/**
	 * TextUtils.isEmpty treats both null and "" as empty. An outCouponNo of "X1" hides any
	 * internal number, while a null or "" outCouponNo falls back to couponNo.
	 */
	public String getCouponNo() {
		if(!TextUtils.isEmpty(this.outCouponNo)){
			return this.outCouponNo;
		}else{
			return couponNo;
		}
	}

	
	public Integer getCouponNumber() {
		return couponNumber;
	}

	public Integer getCouponType() {
		return couponType;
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
		return isExpired;
	}

	@Override
	public Boolean getIsNotStart() {
		return isNotStart;
	}

	
	@Override
	public Boolean getIsTimeAvaliable() {
		return isTimeAvaliable;
	}
	
	/**
	 * equals is called on the enum's code, not on status, so a null status returns false instead
	 * of throwing.
	 */
	public Boolean getIsUsed(){
		
		return UserCouponStatusEnum.USED.getCode().equals(this.status);
	}


	public Integer getMemberLevelLimit() {
		return memberLevelLimit;
	}
	
	/**
	 * The default label is kept for a null limit or any limit of 0 or below. A positive limit
	 * becomes its decimal text, e.g. 3 gives "3".
	 */
	public String getMemberLevelLimitStr(){
		String result = "无";
		if(this.getMemberLevelLimit() != null){
			if(this.getMemberLevelLimit() > 0){
				result = ""+memberLevelLimit;
			}
		}
		return result;
	}

	public String getName() {
		return name;
	}

	

	public Boolean getNeedPay() {
		return needPay;
	}

	
	public Boolean getOnlyForBrand() {
		return onlyForBrand;
	}

	
	public Long getOrderId() {
		return orderId;
	}

	public String getOutCouponNo() {
		return outCouponNo;
	}

	public Long getPageId() {
		return pageId;
	}

	public Float getPayAmountLimit() {
		return payAmountLimit;
	}
	/**
	 * A positive limit is truncated by intValue before formatting, so 99.9 gives "满99元". A null,
	 * zero or negative limit keeps the default label.
	 */
	public String getPayAmountLimitStr(){
		String result = "无限制";
		if(this.getPayAmountLimit() != null){
			if(this.getPayAmountLimit() > 0){
				result = "满"+this.getPayAmountLimit().intValue()+"元";
			}
		}
		return result;
		
	}

	public Long getSaleCouponId() {
		return saleCouponId;
	}

	public Integer getStatus() {
		return status;
	}
	
	/**
	 * The checks run in order, so not-started wins over expired, and both win over the status
	 * codes. When isForOrder is false, any coupon that is neither not-started nor expired gets the
	 * default label whatever its status. Codes 1 and 11 produce the same text. Status is unboxed
	 * only after both time flags are false, so it must then be non-null.
	 */
	public String getStatusString(boolean isForOrder){
		String status = "可购买";
		if(this.isNotStart){
			status = "尚未开始";
		}else if(this.isExpired){
			status = "已经过期";
		}else if(this.status.intValue() == 1 && isForOrder){
			status = "可以在买单的时候使用";
		}else if(this.status.intValue() == 11 && isForOrder){
			status = "可以在买单的时候使用";
		}else if(this.status.intValue() == 4 && isForOrder){
			status = "已经使用";
		}
		return status;
	}


	public Integer getTimeOutDaysAfterGet() {
		return timeOutDaysAfterGet;
	}

	public String getUrl() {
		return url;
	}

	
	public User getUser() {
		return user;
	}

	public Long getUserId() {
		return userId;
	}

	
	public Long getUserQuestionnaireId() {
		return userQuestionnaireId;
	}

	
	public Long getUserShakeId() {
		return userShakeId;
	}

	@Override
	public Timestamp getValidFromTime() {
		return validFromTime;
	}

	
	@Override
	public Timestamp getValidToTime() {
		return validToTime;
	}
	
	/**
	 * The date pattern shows only the day, or the day plus hours and minutes when withTime is
	 * true. Both bounds null gives the permanent label. Both bounds set gives "from 至 to". A
	 * single bound gives a prefixed "to" or "from" text. A formatting exception on a guarded value
	 * leaves that part as an empty string rather than failing the call.
	 */
	public String getValidateTimeStr(boolean withTime){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		if(withTime){
			simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		String result = "永久有效";
		if(this.getValidToTime() == null && this.getValidFromTime() == null){
			result = "永久有效";
		}else if(this.getValidToTime() != null && this.getValidFromTime() != null){
			
			
			String validToTimeStr = "";
			try{
				validToTimeStr = simpleDateFormat.format(this.getValidToTime());
			}catch(Exception e){
			}
			result = simpleDateFormat.format(this.getValidFromTime())+" 至 " +validToTimeStr;
		}else if(this.getValidToTime() != null){
			String validToTimeStr = "";
			try{
				validToTimeStr = simpleDateFormat.format(this.getValidToTime());
			}catch(Exception e){
			}
			result = "有效期至: " +validToTimeStr;
		}else if(this.getValidFromTime() != null){
			String validFromTimeStr = "";
			try{
				validFromTimeStr= simpleDateFormat.format(this.getValidFromTime());
			}catch(Exception e){
			}
			result = "有效期自: " +validFromTimeStr;
		}else{
			result = "永久有效";
		}

		return result;
		

	}
	/**
	 * Unlike getValidateTimeStr, this delegates to DateUtils with a TimeFormatTypeEnum pattern,
	 * and the withTime variant includes seconds. Only the end time is used: a null end gives the
	 * permanent label, whatever the start time is.
	 */
	public String getValidateToTimeStr(boolean withTime){
		TimeFormatTypeEnum format = TimeFormatTypeEnum.yyyyMMdd;
		if(withTime){
			format = TimeFormatTypeEnum.yyyyMMdd_HHmmss;
		}

		String result = "永久有效";
		
		if(this.getValidToTime() != null){
			String validToTimeStr = DateUtils.format(this.getValidToTime(), format);
			result = validToTimeStr + " 之前";
		}else{
			result = "永久有效";
		}
		return result;
		

	}
	
	
	/**
	 * A null coupon leaves this object unchanged. Only template-level fields are copied;
	 * user-specific fields such as userId, couponNo, orderId and the bought-retail fields are left
	 * as they were. couponNumber takes the template's total count, and status takes its time
	 * status.
	 */
	public void initCouponProperties(Coupon coupon){
		if(coupon != null){
			this.setCouponId(coupon.getUid());
			this.setCouponType(coupon.getCouponType());
			this.setBrandId(coupon.getBrandId());
			this.setBrandName(coupon.getBrandName());
			this.setDeductionMoney(coupon.getDeductionMoney());
			this.setDiscount(coupon.getDiscount());
			this.setDescription(coupon.getDescription());
			this.setName(coupon.getName());
			this.setBellenixPointsPrice(coupon.getBellenixPointsPrice());
			this.setMemberLevelLimit(coupon.getMemberLevelLimit());
			this.setValidFromTime(coupon.getValidFromTime());
			this.setValidToTime(coupon.getValidToTime());
			this.setPayAmountLimit(coupon.getPayAmountLimit());
			this.setNeedPay(coupon.getNeedPay());
			this.setOnlyForBrand(coupon.getOnlyForBrand());
			this.setCouponForType(coupon.getCouponForType());
			this.setStatus(coupon.getTimeStatus());
			this.setIsNotStart(coupon.getIsNotStart());
			this.setIsExpired(coupon.getIsExpired());
			this.setIsTimeAvaliable(coupon.getIsTimeAvaliable());
			this.setCouponNumber(coupon.getTotalNumber());
			this.setTimeOutDaysAfterGet(coupon.getTimeOutDaysAfterGet());
			this.setPageId(coupon.getPageId());
			this.setUrl(coupon.getUrl());
			this.setBrandLogoImageId(coupon.getBrandLogoImageId());
			this.setBrandLogoImageUrl(coupon.getBrandLogoImageUrl());
		}
	}
	/**
	 * Overrides bellenixPointsPrice with the sale price and couponNumber with the bought or total
	 * count. Call it after initCouponProperties(Coupon), or those values are overwritten again.
	 * useBoughtNumber is unboxed, so it must not be null.
	 */
	public void initCouponProperties(SaleCoupon saleCoupon, Boolean useBoughtNumber){
		// A null saleCoupon leaves the values from the template untouched.
		if(saleCoupon != null){
			this.setBellenixPointsPrice(saleCoupon.getPrice());
			if(useBoughtNumber){
				this.setCouponNumber(saleCoupon.getBoughtNumber());
			}else{
				this.setCouponNumber(saleCoupon.getTotalNumber());
			}
			
		}
	}

	
	public void setBoughtRetailId(Long boughtRetailId) {
		this.boughtRetailId = boughtRetailId;
	}

	public void setBoughtRetailName(String boughtRetailName) {
		this.boughtRetailName = boughtRetailName;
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

	public void setConfirmUserId(Long confirmUserId) {
		this.confirmUserId = confirmUserId;
	}

	
	public void setCouponForType(Integer couponForType) {
		this.couponForType = couponForType;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public void setCouponNo(String couponNo) {
		this.couponNo = couponNo;
	}

	
	public void setCouponNumber(Integer couponNumber) {
		this.couponNumber = couponNumber;
	}

	public void setCouponType(Integer couponType) {
		this.couponType = couponType;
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

	public void setIsExpired(Boolean isExpired) {
		this.isExpired = isExpired;
	}

	public void setIsNotStart(Boolean isNotStart) {
		this.isNotStart = isNotStart;
	}

	public void setIsTimeAvaliable(Boolean isTimeAvaliable) {
		this.isTimeAvaliable = isTimeAvaliable;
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


	public void setOnlyForBrand(Boolean onlyForBrand) {
		this.onlyForBrand = onlyForBrand;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setOutCouponNo(String outCouponNo) {
		this.outCouponNo = outCouponNo;
	}

	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}

	public void setPayAmountLimit(Float payAmountLimit) {
		this.payAmountLimit = payAmountLimit;
	}

	public void setSaleCouponId(Long saleCouponId) {
		this.saleCouponId = saleCouponId;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	
	public void setTimeOutDaysAfterGet(Integer timeOutDaysAfterGet) {
		this.timeOutDaysAfterGet = timeOutDaysAfterGet;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	
	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
	}

	
	public void setUserShakeId(Long userShakeId) {
		this.userShakeId = userShakeId;
	}

	@Override
	public void setValidFromTime(Timestamp validFromTime) {
		this.validFromTime = validFromTime;
	}

	@Override
	public void setValidToTime(Timestamp validToTime) {
		this.validToTime = validToTime;
	}
}
