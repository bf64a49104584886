package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeFormatTypeEnum;
import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.mallshow.util.DateUtils;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 零售商活动
 */
public class Activity extends BasicDomain implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible across compatible class changes.
	 */
	private static final long serialVersionUID = 392367645199142111L;
	
	/** 品牌ID */
	private Long brandId;

	/** 品牌名字 */
	private String brandName;
	
	/** 描述 */
	private String description;

	/** 图像ID */
	private Long imageId;

	/** 图像URL */
	private String imageUrl;

	/** 是否在线 */
	private Boolean isOnline;
	
	/** 品牌LOGO图像ID */
	private Long logoImageId;

	/** 品牌LOGO图像URL */
	private String logoImageUrl;
	
	/** 商场ID */
	private Long mallId;

	/** 商场名字 */
	private String mallName;
	
	/**
	 * Not used by any logic in this class.
	 */
	private String name;
	
	/** 在线时间 */
	private Timestamp onlineTime;
	
	/** 文章ID */
	private Long pageId;

	/** 零售商ID */
	private Long retailId;
	
	/** 零售商名字 */
	private String retailName;
	
	/**
	 * Holds a TimeStatusEnum code that is set separately from the validity timestamps. The three
	 * getIs* methods read only this field, so it can disagree with validFromTime and validToTime
	 * if it is not kept in step. A null value makes all three return false.
	 */
	private Integer timeStatus;
	
	/** URL */
	private String url;
	
	/** 有效起始时间 */
	private Timestamp validFromTime;
	
	/** 有效终止时间 */
	private Timestamp validToTime;

	public Activity() {
		
	}
	
	public Long getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}
	
	public String getDescription() {
		return description;
	}

	public Long getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Compares the enum code with the field, so the result is never null. A null timeStatus gives
	 * false.
	 */
	public Boolean getIsExpired() {

		return (TimeStatusEnum.EXPIRED.getCode().equals(this.timeStatus)) ? true
				: false;
	}

	public Boolean getIsNotStart() {
		return (TimeStatusEnum.NOT_START.getCode().equals(this.timeStatus)) ? true
				: false;
	}

	/**
	 * Unlike the getIs* methods, this returns the stored Boolean as is and may be null.
	 */
	public Boolean getIsOnline() {
		return this.isOnline;
	}

	public Boolean getIsTimeAvaliable() {
		return (TimeStatusEnum.STARTED.getCode().equals(this.timeStatus)) ? true
				: false;
	}

	public Long getLogoImageId() {
		return logoImageId;
	}

	public String getLogoImageUrl() {
		return logoImageUrl;
	}

	public Long getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public String getName() {
		return name;
	}

	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public Long getPageId() {
		return pageId;
	}
	
	public Long getRetailId() {
		return retailId;
	}
	
	public String getRetailName() {
		return retailName;
	}

	/**
	 * The raw code, possibly null; use the getIs* methods for boolean checks.
	 */
	public Integer getTimeStatus() {
		return this.timeStatus;
	}

	public String getUrl() {
		return url;
	}

	public Timestamp getValidFromTime() {
		return validFromTime;
	}

	public Timestamp getValidToTime() {
		return validToTime;
	}

	/**
	 * Builds one of four strings. With neither time set, it returns the default text. With only
	 * validToTime, it returns the formatted end plus " 之前". With both, it returns "从 from 到 to".
	 * With only validFromTime, it returns "从 from 开始". All times use the yyyyMMdd_HHmmss format
	 * type.
	 */
	public String getValidateTimeStr() {
		TimeFormatTypeEnum timeFormatTypeEnum = TimeFormatTypeEnum.yyyyMMdd_HHmmss;
		String timeStr = "永久有效";

		if (this.getValidToTime() != null) {
			timeStr = DateUtils.format(this.getValidToTime(),
					timeFormatTypeEnum) + " 之前";
			// 两者均有
			if (this.getValidFromTime() != null) {
				// Overwrites the end-only text built just above whenever a start time also exists.
				timeStr = "从 "
						+ DateUtils.format(this.getValidFromTime(),
								timeFormatTypeEnum)
						+ " 到 "
						+ DateUtils.format(this.getValidToTime(),
								timeFormatTypeEnum);
			}

		} else {
			// Without braces, this condition guards only the next assignment; a null start leaves
			// the default text.
			if (this.getValidFromTime() != null)
				timeStr = "从 "
						+ DateUtils.format(this.getValidFromTime(),
								timeFormatTypeEnum) + " 开始";
		}

		return timeStr;

	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}
	
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	
	public void setLogoImageId(Long logoImageId) {
		this.logoImageId = logoImageId;
	}

	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}
	
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}

	public void setTimeStatus(Integer timeStatus) {
		this.timeStatus = timeStatus;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	public void setValidFromTime(Timestamp validFromTime) {
		this.validFromTime = validFromTime;
	}

	public void setValidToTime(Timestamp validToTime) {
		this.validToTime = validToTime;
	}
	
}
