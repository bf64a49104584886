/*
 * A city record (name, code, province and country ids) that also carries the online fields of
 * IOnlineDomain: an online flag, an online time and a description. It only stores values, and the
 * interface methods are plain getters and setters.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.model.IOnlineDomain;

import java.sql.Timestamp;

public class City extends BasicDomain implements IOnlineDomain {

	private static final long serialVersionUID = -1240436385463808538L;
	
	
	private String name;
	
	private String code;
	
	/**
	 * Province and country are referenced by Integer ids, not objects, so no lookup happens here.
	 */
	private Integer provinceId;
	
	private Integer countryId;
	
	private Timestamp onlineTime;
	
	/**
	 * No default, so getIsOnline returns null until set, unlike isUserLocated, which starts FALSE.
	 */
	private Boolean isOnline;
	
	private String onlineDesc;
	
	/**
	 * Defaults to FALSE, though setIsUserLocated can still store null.
	 */
	private Boolean isUserLocated = Boolean.FALSE;

	public String getCode() {
		return code;
	}

	public Integer getCountryId() {
		return countryId;
	}

	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}

	public Boolean getIsUserLocated() {
		return isUserLocated;
	}

	public String getName() {
		return name;
	}

	public String getOnlineDesc() {
		return onlineDesc;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public Integer getProvinceId() {
		return provinceId;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCountryId(Integer countryId) {
		this.countryId = countryId;
	}

	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setIsUserLocated(Boolean isUserLocated) {
		this.isUserLocated = isUserLocated;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOnlineDesc(String onlineDesc) {
		this.onlineDesc = onlineDesc;
	}

	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setProvinceId(Integer provinceId) {
		this.provinceId = provinceId;
	}
}
