/*
 * Describes a time-limited sale with a name, description, online flag and validity window, and
 * owns a list of SaleCoupon entries. The expiry, not-started and availability checks compare the
 * window against the current clock on every call. timeStatus is a stored value that nothing here
 * recomputes.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;
import com.bellenix.model.ITimeStatusDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sale extends BasicDomain implements IOnlineDomain, IShowDomain, ITimeStatusDomain{

	private static final long serialVersionUID = 813197563265214320L;

	private String name;
	
	private String description;
	
	/**
	 * 判断是否上线
	 */
	private Boolean isOnline;
	
	/**
	 * 上线时间
	 */
	private Timestamp onlineTime;
	
	/**
	 * Both bounds must be set before any time check runs, because those checks call getTime() on
	 * them and a null bound throws NullPointerException.
	 */
	private Timestamp validFromTime;
	
	private Timestamp validToTime;
	
	/**
	 * 时间状态
	 * @see ITimeStatusDomain
	 */
	private Integer timeStatus;
	
	/**
	 * Starts as an empty list and has no setter, so callers add entries through the list returned
	 * by getSaleCoupons.
	 */
	private List<SaleCoupon> saleCoupons = new ArrayList<SaleCoupon>();
	
	private Date day;

	public Date getDay() {
		return day;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Boolean getIsExpired() {
		// The comparison is strictly less than, so at exactly the validToTime millisecond the sale
		// is not yet expired, matching isAvailable, which still counts that instant.
		if(this.getValidToTime().getTime() < System.currentTimeMillis()){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Boolean getIsNotStart() {
		if(this.getValidFromTime().getTime() > System.currentTimeMillis()){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}

	@Override
	public Boolean getIsTimeAvaliable() {
		return this.isAvailable();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public List<SaleCoupon> getSaleCoupons() {
		return saleCoupons;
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

	public boolean isAvailable() {
		boolean isAvailable = false;
		long currentTime = System.currentTimeMillis();
		// Both ends are inclusive. With from=1000 and to=2000, now=2000 gives true and now=2001
		// gives false, which is when getIsExpired turns true. If validFromTime is after
		// validToTime, the result is never true.
		if(getValidFromTime().getTime() <= currentTime
				 && getValidToTime().getTime() >= currentTime ){
			isAvailable = true;
		}
		return isAvailable;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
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
