/*
 * Describes one app release (name, code, download link, type, submit time, notes) and two update
 * flags. It is a plain bean whose values are only stored and returned, with no parsing or
 * comparison.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;

public class AppVersion extends BasicDomain{

	private static final long serialVersionUID = 290304862094893040L;
	
	private String versionName;
	
	/**
	 * Kept as a String, so nothing here orders or compares version codes; any comparison happens
	 * outside this class.
	 */
	private String versionCode;
	
	private String appName;
	
	private String downloadUrl;
	
	private Integer appType;
	
	private Timestamp submitTime;
	
	private String releaseNote;
	
	/**
	 * Starts FALSE, but setForceUpdate accepts null, so getForceUpdate can return null after such
	 * a call.
	 */
	private Boolean isForceUpdate = Boolean.FALSE;
	
	private Boolean shouldUpdate = Boolean.FALSE;

	public String getAppName() {
		return appName;
	}

	public Integer getAppType() {
		return appType;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * The getter and setter drop the "is" prefix of the field name, so bean introspection sees the
	 * property as forceUpdate, not isForceUpdate.
	 */
	public Boolean getForceUpdate() {
		return isForceUpdate;
	}

	public String getReleaseNote() {
		return releaseNote;
	}

	public Boolean getShouldUpdate() {
		return shouldUpdate;
	}

	public Timestamp getSubmitTime() {
		return submitTime;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setForceUpdate(Boolean isForceUpdate) {
		this.isForceUpdate = isForceUpdate;
	}

	public void setReleaseNote(String releaseNote) {
		this.releaseNote = releaseNote;
	}

	public void setShouldUpdate(Boolean shouldUpdate) {
		this.shouldUpdate = shouldUpdate;
	}

	public void setSubmitTime(Timestamp submitTime) {
		this.submitTime = submitTime;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
	
}
