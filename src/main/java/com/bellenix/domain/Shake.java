/*
 * Holds the settings of one shake campaign: how many shakes a day are allowed, points per shake,
 * daily and hourly shake windows, validity period, online flag and the coupons that can be won.
 * The time checks in getIsExpired, getIsNotStart and getIsTimeAvaliable compare validFromTime and
 * validToTime against the server time held by the UserSession singleton, so both timestamps must
 * be set before any of them is called. processDescription and processRule rewrite their text in
 * place and are meant to be called after the raw text is set.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellatia.wish.util.UserSession;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.ITimeStatusDomain;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Shake extends BasicDomain implements IOnlineDomain, ITimeStatusDomain{

	/**
	 * Version stamp for the serialized form; changing it makes instances serialized under the old
	 * value unreadable.
	 */
	private static final long serialVersionUID = -2088619941496429457L;

	/**
	 * Starts as false from the constructor; the other Boolean flags start as null until set.
	 */
	private Boolean alwaysRequestServerShakeHourly;
	
	private Integer allShakeNumberOneDay;
	
	private Boolean canShakedCouponsManyTimes;
	
	private String description;
	
	private Integer freeShakeNumberOneDay;
	
	private Integer bellenixPointsPerShake;
	
	private Boolean isOnline;
	
	private String name;
	
	private Timestamp onlineTime;
	
	private Boolean onlyCanShakeHourly;
	
	private String rule;
	
	private Time shakeEndTimeDaily;
	
	/**
	 * Defaults to 8 in the constructor while the start second defaults to 58; nothing in this
	 * class checks how the two relate.
	 */
	private Integer shakeHourlyEndSecond;
	
	private String shakeHourlySecondLimit;
	
	private Integer shakeHourlyStartSecond;
	
	private Time shakeStartTimeDaily;
	
	private String shakeTimeLimitDaily;
	
	private Timestamp validFromTime;
	
	private Timestamp validToTime;
	
	/**
	 * Starts as an empty list from the constructor, so callers can add coupons without a null
	 * check unless setCoupons has replaced it.
	 */
	private List<ShakeCoupon> coupons;

	/**
	 * Stored as given; nothing here derives it from the validity times used by getIsTimeAvaliable.
	 */
	private Integer timeStatus;
	
	/**
	 * Sets the defaults: a whole-day window from 00:00:00 to 23:59:59, hourly seconds 58 and 8, no
	 * forced server request and an empty coupon list.
	 */
	public Shake() {
		super();
		// The three-int java.sql.Time constructor takes hour, minute and second, so this is
		// midnight and the next line is the last second of the day.
		this.shakeStartTimeDaily = new Time(0, 0, 0);
		this.shakeEndTimeDaily = new Time(23, 59, 59);
		this.shakeHourlyStartSecond = 58;
		this.shakeHourlyEndSecond = 8;
		this.alwaysRequestServerShakeHourly = false;
		this.coupons = new ArrayList<ShakeCoupon>();
	}

	public Integer getAllShakeNumberOneDay() {
		return allShakeNumberOneDay;
	}

	public Boolean getAlwaysRequestServerShakeHourly() {
		return alwaysRequestServerShakeHourly;
	}

	public Boolean getCanShakedCouponsManyTimes() {
		return canShakedCouponsManyTimes;
	}

	public List<ShakeCoupon> getCoupons() {
		return coupons;
	}

	public String getDescription() {
		return description;
	}

	public Integer getFreeShakeNumberOneDay() {
		return freeShakeNumberOneDay;
	}

	public Integer getBellenixPointsPerShake() {
		return bellenixPointsPerShake;
	}

	/**
	 * Expired only when the end time is strictly before server time; at exactly the end
	 * millisecond the shake is not yet expired. A null validToTime fails here.
	 */
	@Override
	public Boolean getIsExpired() {
		return this.getValidToTime().getTime() < UserSession.getInstance().getServerTime().getTime();
	}
	
	/**
	 * Not started only when the start time is strictly after server time, so the start millisecond
	 * itself counts as started.
	 */
	@Override
	public Boolean getIsNotStart() {
		return this.getValidFromTime().getTime() > UserSession.getInstance().getServerTime().getTime();
	}
	
	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}

	/**
	 * True when the server time lies inside the closed range from start to end. Example: validFrom
	 * 1000 ms, validTo 5000 ms, server 5000 gives available; server 5001 gives expired, so false.
	 */
	@Override
	public Boolean getIsTimeAvaliable() {
		return !this.getIsNotStart() && !this.getIsExpired();
	}
	
	public String getName() {
		return name;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public Boolean getOnlyCanShakeHourly() {
		return onlyCanShakeHourly;
	}

	public String getRule() {
		return rule;
	}

	public Time getShakeEndTimeDaily() {
		return shakeEndTimeDaily;
	}

	public Integer getShakeHourlyEndSecond() {
		return shakeHourlyEndSecond;
	}

	public String getShakeHourlySecondLimit() {
		return shakeHourlySecondLimit;
	}

	public Integer getShakeHourlyStartSecond() {
		return shakeHourlyStartSecond;
	}

	public Time getShakeStartTimeDaily() {
		return shakeStartTimeDaily;
	}

	public String getShakeTimeLimitDaily() {
		return shakeTimeLimitDaily;
	}

	public Integer getTimeStatus() {
		return timeStatus;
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
	 * Turns each literal backslash-n pair in description into a real newline, repeating passes
	 * until one changes nothing. Example: text with two backslash-n pairs has both replaced in the
	 * first pass, the second pass finds no change and the loop ends. A null description fails on
	 * the first replace.
	 */
	public void processDescription() {
		String old = description;
		while (true) {
			description = old.replace("\\n", "\n");
			// Equality with the previous pass is the only exit, so at least two passes run
			// whenever any pair was replaced.
			if (old.equals(description)) {
				break;
			} else {
				old = description;
			}
		}
	}

	/**
	 * Same rewrite as processDescription, applied to rule; rule must be non-null.
	 */
	public void processRule() {
		String old = rule;
		while (true) {
			rule = old.replace("\\n", "\n");
			if (old.equals(rule)) {
				break;
			} else {
				old = rule;
			}
		}
	}

	public void setAllShakeNumberOneDay(Integer allShakeNumberOneDay) {
		this.allShakeNumberOneDay = allShakeNumberOneDay;
	}

	public void setAlwaysRequestServerShakeHourly(Boolean alwaysRequestServerShakeHourly) {
		this.alwaysRequestServerShakeHourly = alwaysRequestServerShakeHourly;
	}

	public void setCanShakedCouponsManyTimes(Boolean canShakedCouponsManyTimes) {
		this.canShakedCouponsManyTimes = canShakedCouponsManyTimes;
	}

	/**
	 * Replaces the list reference itself, so passing null removes the empty list the constructor
	 * set.
	 */
	public void setCoupons(List<ShakeCoupon> coupons) {
		this.coupons = coupons;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFreeShakeNumberOneDay(Integer freeShakeNumberOneDay) {
		this.freeShakeNumberOneDay = freeShakeNumberOneDay;
	}

	public void setBellenixPointsPerShake(Integer bellenixPointsPerShake) {
		this.bellenixPointsPerShake = bellenixPointsPerShake;
	}

	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setOnlyCanShakeHourly(Boolean onlyCanShakeHourly) {
		this.onlyCanShakeHourly = onlyCanShakeHourly;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setShakeEndTimeDaily(Time shakeEndTimeDaily) {
		this.shakeEndTimeDaily = shakeEndTimeDaily;
	}

	public void setShakeHourlyEndSecond(Integer shakeHourlyEndSecond) {
		this.shakeHourlyEndSecond = shakeHourlyEndSecond;
	}

	public void setShakeHourlySecondLimit(String shakeHourlySecondLimit) {
		this.shakeHourlySecondLimit = shakeHourlySecondLimit;
	}

	public void setShakeHourlyStartSecond(Integer shakeHourlyStartSecond) {
		this.shakeHourlyStartSecond = shakeHourlyStartSecond;
	}

	public void setShakeStartTimeDaily(Time shakeStartTimeDaily) {
		this.shakeStartTimeDaily = shakeStartTimeDaily;
	}

	public void setShakeTimeLimitDaily(String shakeTimeLimitDaily) {
		this.shakeTimeLimitDaily = shakeTimeLimitDaily;
	}

	public void setTimeStatus(Integer timeStatus) {
		this.timeStatus = timeStatus;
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
