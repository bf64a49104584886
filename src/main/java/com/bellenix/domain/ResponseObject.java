/*
 * Wraps a server reply: a result string with a code and message, current and other user wrappers,
 * an untyped data payload, tokens, server time and client IP, plus feature flags, tab badge counts
 * and client settings. Several settings fields duplicate Config's with the same defaults, and a
 * Config can also be attached, so one reply can carry both copies. Nothing here derives one field
 * from another, and toString prints them all.
 */
package com.bellenix.domain;

import com.bellenix.model.UserWrapper;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

public class ResponseObject implements Serializable{

	private static final long serialVersionUID = 7471183684145390638L;
	
	/**
	 * Reference values for result; the class does not check that result holds one of them, and
	 * isSuccessful is a separate flag that is not set from it.
	 */
	public static final String SUCCESS = "success";
	
	public static final String FAILED = "failed";
	
	private String result;
	
	/**
	 * Boxed and unset by default, so getCode returns null unless a caller sets it.
	 */
	private Integer code;
	
	private String message;
	
	private UserWrapper currentUser;
	
	private UserWrapper otherUser;
	
	/**
	 * Any object can be put here, so readers must cast it to the type they expect; a wrong cast
	 * fails at runtime with ClassCastException.
	 */
	private Object data;
	
	private String token;
	
	private String etoken;
	
	/**
	 * Stamped with the current time when the object is constructed, not when it is serialized or
	 * sent. For example, a reply built at time t and sent 200 ms later still reads t.
	 */
	private Timestamp serverTime = new Timestamp(System.currentTimeMillis());
	
	private String clientIP;
	
	private Boolean showPayment;
	
	private Boolean showSale;
	
	/**
	 * Defaults to FALSE, the opposite of Config's default of TRUE, and the two are set separately.
	 */
	private Boolean requestCurrentCityByIP = Boolean.FALSE;
	
	/**
	 * Both feed request flags default to TRUE, so they stay on unless a caller turns them off.
	 */
	private Boolean requestSystemFeeds = Boolean.TRUE;
	
	private Boolean requestCommunityFeeds = Boolean.TRUE;
	
	/**
	 * The three badge counts are null until set; there is no zero default.
	 */
	private Integer systemTabBadgeNumber;
	
	private Integer foundTabBadgeNumber;
	
	private Integer followingTabBadgeNumber;
	
	/**
	 * The same default template as Config.searchImagesPath, but changing one does not change the
	 * other.
	 */
	private String searchImagesPath = "http://pic.sogou.com/pics?query=QUERY_STRING&mood=0&picformat=0&mode=1&di=0&w=05002100&dr=1&leftp=44230501&start=START_ITEM&reqType=ajax&tn=0&reqFrom=result";
	
	private Integer logType = 3;
	
	private Map<String, String> locales;
	
	/**
	 * An optional nested Config whose own defaults can differ from the flat fields here, as
	 * requestCurrentCityByIP shows.
	 */
	private Config config;
	
	/**
	 * The defaults of 10 mirror Config and are stored without checks.
	 */
	private Integer maxAddLabelsNumber = 10;
	
	private Integer maxAddStickersNumber = 10;
	
	/**
	 * Null until set, and never computed from result or code.
	 */
	private Boolean isSuccessful;

	public String getClientIP() {
		return clientIP;
	}

	public Integer getCode() {
		return code;
	}

	public Config getConfig() {
		return config;
	}

	public UserWrapper getCurrentUser() {
		return currentUser;
	}

	public Object getData() {
		return data;
	}

	public String getEtoken() {
		return etoken;
	}

	public Integer getFollowingTabBadgeNumber() {
		return followingTabBadgeNumber;
	}

	public Integer getFoundTabBadgeNumber() {
		return foundTabBadgeNumber;
	}

	public Boolean getIsSuccessful() {
		return isSuccessful;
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

	public String getMessage() {
		return message;
	}

	public UserWrapper getOtherUser() {
		return otherUser;
	}

	public Boolean getRequestCommunityFeeds() {
		return requestCommunityFeeds;
	}

	public Boolean getRequestCurrentCityByIP() {
		return requestCurrentCityByIP;
	}

	public Boolean getRequestSystemFeeds() {
		return requestSystemFeeds;
	}

	public String getResult() {
		return result;
	}

	public String getSearchImagesPath() {
		return searchImagesPath;
	}

	public Timestamp getServerTime() {
		return serverTime;
	}

	public Boolean getShowPayment() {
		return showPayment;
	}

	public Boolean getShowSale() {
		return showSale;
	}

	public Integer getSystemTabBadgeNumber() {
		return systemTabBadgeNumber;
	}

	public String getToken() {
		return token;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setConfig(Config config) {
		this.config = config;
	}

	public void setCurrentUser(UserWrapper currentUser) {
		this.currentUser = currentUser;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public void setEtoken(String etoken) {
		this.etoken = etoken;
	}

	public void setFollowingTabBadgeNumber(Integer followingTabBadgeNumber) {
		this.followingTabBadgeNumber = followingTabBadgeNumber;
	}

	public void setFoundTabBadgeNumber(Integer foundTabBadgeNumber) {
		this.foundTabBadgeNumber = foundTabBadgeNumber;
	}

	public void setIsSuccessful(Boolean isSuccessful) {
		this.isSuccessful = isSuccessful;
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

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOtherUser(UserWrapper otherUser) {
		this.otherUser = otherUser;
	}

	public void setRequestCommunityFeeds(Boolean requestCommunityFeeds) {
		this.requestCommunityFeeds = requestCommunityFeeds;
	}

	public void setRequestCurrentCityByIP(Boolean requestCurrentCityByIP) {
		this.requestCurrentCityByIP = requestCurrentCityByIP;
	}

	public void setRequestSystemFeeds(Boolean requestSystemFeeds) {
		this.requestSystemFeeds = requestSystemFeeds;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSearchImagesPath(String searchImagesPath) {
		this.searchImagesPath = searchImagesPath;
	}

	public void setShowPayment(Boolean showPayment) {
		this.showPayment = showPayment;
	}

	public void setShowSale(Boolean showSale) {
		this.showSale = showSale;
	}

	public void setSystemTabBadgeNumber(Integer systemTabBadgeNumber) {
		this.systemTabBadgeNumber = systemTabBadgeNumber;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * Builds the text by plain concatenation: string fields are wrapped in single quotes, others
	 * print bare, data prints through its own toString, and the nested config prints its full
	 * Config.toString output.
	 */
	@Override
	public String toString() {
		return "ResponseObject{" +
				"result='" + result + '\'' +
				", code=" + code +
				", message='" + message + '\'' +
				", currentUser=" + currentUser +
				", otherUser=" + otherUser +
				", data=" + data +
				", token='" + token + '\'' +
				", etoken='" + etoken + '\'' +
				", serverTime=" + serverTime +
				", clientIP='" + clientIP + '\'' +
				", showPayment=" + showPayment +
				", showSale=" + showSale +
				", requestCurrentCityByIP=" + requestCurrentCityByIP +
				", requestSystemFeeds=" + requestSystemFeeds +
				", requestCommunityFeeds=" + requestCommunityFeeds +
				", systemTabBadgeNumber=" + systemTabBadgeNumber +
				", foundTabBadgeNumber=" + foundTabBadgeNumber +
				", followingTabBadgeNumber=" + followingTabBadgeNumber +
				", searchImagesPath='" + searchImagesPath + '\'' +
				", logType=" + logType +
				", locales=" + locales +
				", config=" + config +
				", maxAddLabelsNumber=" + maxAddLabelsNumber +
				", maxAddStickersNumber=" + maxAddStickersNumber +
				", isSuccessful=" + isSuccessful +
				'}';
	}
}
