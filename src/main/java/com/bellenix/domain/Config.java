/*
 * Bundles client settings in one Serializable object: app version info, feature flags, numeric
 * limits, text maps, found-page buttons, opening banners and timing values. Several fields have
 * built-in defaults, so a freshly built Config already carries limits and flags. The list, map and
 * timing fields stay null until set. Setters replace values wholesale and do no checks, and
 * toString prints every field.
 */
package com.bellenix.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Config implements Serializable{

	private static final long serialVersionUID = -947958550531321674L;
	
	private AppInfo appInfo;
	
	/**
	 * Defaults to TRUE here, whereas ResponseObject's field of the same name defaults to FALSE;
	 * the two are not linked.
	 */
	private Boolean requestCurrentCityByIP = Boolean.TRUE;
	
	/**
	 * A URL template holding the literal tokens QUERY_STRING and START_ITEM; this class never
	 * replaces them, so any substitution happens wherever the path is used.
	 */
	private String searchImagesPath = "http://pic.sogou.com/pics?query=QUERY_STRING&mood=0&picformat=0&mode=1&di=0&w=05002100&dr=1&leftp=44230501&start=START_ITEM&reqType=ajax&tn=0&reqFrom=result";
	
	/**
	 * Default 3 with no meaning defined in this class; the same default appears in ResponseObject.
	 */
	private Integer logType = 3;
	
	/**
	 * Both add limits default to 10 and are not enforced here, so a setter can store zero, a
	 * negative number or null.
	 */
	private Integer maxAddLabelsNumber = 10;
	
	private Integer maxAddStickersNumber = 10;
	
	private Integer showFeaturedPageIntroduction = 1;
	
	/**
	 * Default 19; the value is only stored, with no bound checks.
	 */
	private Integer maxChatGroupUsersNumber = 19;
	
	/**
	 * Default 18 items per page, but setFeedPageSize accepts any Integer, including null or zero,
	 * so readers need to guard before dividing or paging with it.
	 */
	private Integer feedPageSize = 18;
	
	private Boolean showRemoveVoted = Boolean.FALSE;
	
	/**
	 * The three String maps start null and are stored by reference, so later changes made through
	 * the caller's map show up here.
	 */
	private Map<String, String> locales;
	
	private List<Button> foundButtons;

	/**
	 * Opening minimum and maximum show times are independent Longs with no unit and no check that
	 * the minimum does not exceed the maximum.
	 */
	private Long openingMinShowTime;
	
	private Long openingMaxShowTime; 
	
	private Map<String, String> updates;
	
	private List<Banner> openingBanners;
	
	private Map<String, String> notifications;
	
	private Long autoShowNextFeedTime;

	/**
	 * A static accessor that exposes the serialization id as a plain long.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public Long getAutoShowNextFeedTime() {
		return autoShowNextFeedTime;
	}
	
	public Integer getFeedPageSize() {
		return feedPageSize;
	}

	public List<Button> getFoundButtons() {
		return foundButtons;
	}

	public Map<String, String> getLocales() {
		return locales;
	}

	public Integer getLogType() {
		return logType;
	}

	public Integer getMaxAddLabelsNumber() {
		return maxAddLabelsNumber;
	}

	public Integer getMaxAddStickersNumber() {
		return maxAddStickersNumber;
	}

	public Integer getMaxChatGroupUsersNumber() {
		return maxChatGroupUsersNumber;
	}

	public Map<String, String> getNotifications() {
		return notifications;
	}

	public List<Banner> getOpeningBanners() {
		return openingBanners;
	}

	public Long getOpeningMaxShowTime() {
		return openingMaxShowTime;
	}

	public Long getOpeningMinShowTime() {
		return openingMinShowTime;
	}

	public Boolean getRequestCurrentCityByIP() {
		return requestCurrentCityByIP;
	}

	public String getSearchImagesPath() {
		return searchImagesPath;
	}

	public Integer getShowFeaturedPageIntroduction() {
		return showFeaturedPageIntroduction;
	}

	public Boolean getShowRemoveVoted() {
		return showRemoveVoted;
	}

	public Map<String, String> getUpdates() {
		return updates;
	}
	
	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setAutoShowNextFeedTime(Long autoShowNextFeedTime) {
		this.autoShowNextFeedTime = autoShowNextFeedTime;
	}
	
	public void setFeedPageSize(Integer feedPageSize) {
		this.feedPageSize = feedPageSize;
	}
	
	public void setFoundButtons(List<Button> foundButtons) {
		this.foundButtons = foundButtons;
	}

	public void setLocales(Map<String, String> locales) {
		this.locales = locales;
	}

	public void setLogType(Integer logType) {
		this.logType = logType;
	}

	public void setMaxAddLabelsNumber(Integer maxAddLabelsNumber) {
		this.maxAddLabelsNumber = maxAddLabelsNumber;
	}

	public void setMaxAddStickersNumber(Integer maxAddStickersNumber) {
		this.maxAddStickersNumber = maxAddStickersNumber;
	}

	public void setMaxChatGroupUsersNumber(Integer maxChatGroupUsersNumber) {
		this.maxChatGroupUsersNumber = maxChatGroupUsersNumber;
	}

	public void setNotifications(Map<String, String> notifications) {
		this.notifications = notifications;
	}

	public void setOpeningBanners(List<Banner> openingBanners) {
		this.openingBanners = openingBanners;
	}

	public void setOpeningMaxShowTime(Long openingMaxShowTime) {
		this.openingMaxShowTime = openingMaxShowTime;
	}

	public void setOpeningMinShowTime(Long openingMinShowTime) {
		this.openingMinShowTime = openingMinShowTime;
	}

	public void setRequestCurrentCityByIP(Boolean requestCurrentCityByIP) {
		this.requestCurrentCityByIP = requestCurrentCityByIP;
	}

	public void setSearchImagesPath(String searchImagesPath) {
		this.searchImagesPath = searchImagesPath;
	}

	public void setShowFeaturedPageIntroduction(Integer showFeaturedPageIntroduction) {
		this.showFeaturedPageIntroduction = showFeaturedPageIntroduction;
	}

	public void setShowRemoveVoted(Boolean showRemoveVoted) {
		this.showRemoveVoted = showRemoveVoted;
	}

	public void setUpdates(Map<String, String> updates) {
		this.updates = updates;
	}
	
	/**
	 * Concatenates every field; nested objects, lists and maps print through their own toString,
	 * and null fields print as "null".
	 */
	@Override
	public String toString() {
		return "Config{" +
				"appInfo=" + appInfo +
				", requestCurrentCityByIP=" + requestCurrentCityByIP +
				", searchImagesPath='" + searchImagesPath + '\'' +
				", logType=" + logType +
				", maxAddLabelsNumber=" + maxAddLabelsNumber +
				", maxAddStickersNumber=" + maxAddStickersNumber +
				", showFeaturedPageIntroduction=" + showFeaturedPageIntroduction +
				", maxChatGroupUsersNumber=" + maxChatGroupUsersNumber +
				", feedPageSize=" + feedPageSize +
				", showRemoveVoted=" + showRemoveVoted +
				", locales=" + locales +
				", foundButtons=" + foundButtons +
				", openingMinShowTime=" + openingMinShowTime +
				", openingMaxShowTime=" + openingMaxShowTime +
				", updates=" + updates +
				", openingBanners=" + openingBanners +
				", notifications=" + notifications +
				", autoShowNextFeedTime=" + autoShowNextFeedTime +
				'}';
	}
}
