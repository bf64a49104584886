/*
 * Holds a user's last action, last use time and location as a plain bean whose setters store their
 * arguments unchanged.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.Date;

public class UserUse extends BasicDomain {
	private static final long serialVersionUID = -2009602562462001502L;
	
	private String lastAction;
	/**
	 * The Date is stored by reference, so later changes to the passed object show through
	 * getLastUseTime.
	 */
	private Date lastUseTime;
	/**
	 * Latitude and longitude are set separately, and nothing checks that both are present or
	 * within valid ranges.
	 */
	private Double latitude;
	/**
	 * City code, id and name are independent fields; nothing keeps them describing the same city.
	 */
	private String locationCityCode;
	private Long locationCityId;
	private String locationCityName;
	private Double longitude;
	
	public String getLastAction() {
		return lastAction;
	}
	public Date getLastUseTime() {
		return lastUseTime;
	}
	public Double getLatitude() {
		return latitude;
	}
	public String getLocationCityCode() {
		return locationCityCode;
	}
	public Long getLocationCityId() {
		return locationCityId;
	}
	public String getLocationCityName() {
		return locationCityName;
	}
	public Double getLongitude() {
		return longitude;
	}
	public void setLastAction(String lastAction) {
		this.lastAction = lastAction;
	}
	public void setLastUseTime(Date lastUseTime) {
		this.lastUseTime = lastUseTime;
	}
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLocationCityCode(String locationCityCode) {
		this.locationCityCode = locationCityCode;
	}
	public void setLocationCityId(Long locationCityId) {
		this.locationCityId = locationCityId;
	}
	public void setLocationCityName(String locationCityName) {
		this.locationCityName = locationCityName;
	}
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	

}
