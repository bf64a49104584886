/*
 * Holds the app's newest release details: plain version strings for iOS and Android, plus a full
 * AppVersion record for Android. The class has no logic, and each setter overwrites its field.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

public class AppInfo extends BasicDomain{
	
	private static final long serialVersionUID = 3026001270102454452L;

	private String lastestIOSVersion;
	
	private String lastestAndroidVersion;
	
	/**
	 * Separate from lastestAndroidVersion above, and setting one does not touch the other.
	 */
	private AppVersion latestAndroidVersion;

	public String getLastestAndroidVersion() {
		return lastestAndroidVersion;
	}

	public String getLastestIOSVersion() {
		return lastestIOSVersion;
	}

	public AppVersion getLatestAndroidVersion() {
		return latestAndroidVersion;
	}

	public void setLastestAndroidVersion(String lastestAndroidVersion) {
		this.lastestAndroidVersion = lastestAndroidVersion;
	}

	public void setLastestIOSVersion(String lastestIOSVersion) {
		this.lastestIOSVersion = lastestIOSVersion;
	}

	public void setLatestAndroidVersion(AppVersion latestAndroidVersion) {
		this.latestAndroidVersion = latestAndroidVersion;
	}
}
