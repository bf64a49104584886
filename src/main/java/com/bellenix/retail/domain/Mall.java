/*
 * Describes one mall as a mutable bean that extends BasicDomain and answers the location, online
 * and show interfaces through its name, description, online flag, online time and coordinate
 * accessors. Contact and route text, the logo image, display order, city and shake fields are
 * stored values with no logic. The two image lists start empty and have no setters, so callers
 * fill them by adding to the list the getter returns. The available-item counts and distance are
 * kept as given, not computed here.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.model.ILocation;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Mall extends BasicDomain  implements ILocation,IOnlineDomain,IShowDomain{
	
	private static final long serialVersionUID = -7311077213905716973L;
	
	private String name;
	private String address;

	private String route;
	private String telephone;
	private String description;
	private String onlineDesc;
	
	private Double latitude;
	private Double longitude;
	
	/**
	 * Starts at -1 instead of null, so a new Mall reports -1 until setDistance stores another
	 * value; setDistance(null) can still make it null.
	 */
	private Double distance = -1d;
	
	private Boolean isOnline;
	
	private Timestamp onlineTime;
	
	private Long logoImageId;
	private String logoImageUrl;
	
	private Integer showOrder;

	/**
	 * These counts are plain stored numbers; nothing in this class derives them from coupons,
	 * activities or questionnaires, so they stay null until set.
	 */
	private Integer availableCouponNumber;
	private Integer availableActivityNumber;
	private Integer availableQuestionnaireNumber;
	
	private Long cityId;
	
	/**
	 * Each getter returns this same list object, not a copy, so anything added through
	 * getMainImages or getHomeImages changes the Mall itself.
	 */
	private List<ObjectImage> mainImages = new ArrayList<ObjectImage>();
	private List<ObjectImage> homeImages = new ArrayList<ObjectImage>();
	
	private Long shakeId;
	private String shakeDescription;
	
	public String getAddress() {
		return address;
	}

	
	public Integer getAvailableActivityNumber() {
		return availableActivityNumber;
	}
	public Integer getAvailableCouponNumber() {
		return availableCouponNumber;
	}
	public Integer getAvailableQuestionnaireNumber() {
		return availableQuestionnaireNumber;
	}
	
	public Long getCityId() {
		return cityId;
	}
	@Override
	public String getDescription() {
		return description;
	}
	public Double getDistance() {
		return distance;
	}
	
	public List<ObjectImage> getHomeImages() {
		return homeImages;
	}
	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}
	
	@Override
	public Double getLatitude() {
		// Latitude and longitude are separate nullable Doubles; nothing checks their range or that
		// both are present.
		return latitude;
	}
	
	public Long getLogoImageId() {
		return logoImageId;
	}
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	
	@Override
	public Double getLongitude() {
		return longitude;
	}
	
	public List<ObjectImage> getMainImages() {
		return mainImages;
	}
	@Override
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
	public String getRoute() {
		return route;
	}
	public String getShakeDescription() {
		return shakeDescription;
	}


	public Long getShakeId() {
		return shakeId;
	}


	public Integer getShowOrder() {
		return showOrder;
	}

	public String getTelephone() {
		return telephone;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setAvailableActivityNumber(Integer availableActivityNumber) {
		this.availableActivityNumber = availableActivityNumber;
	}
	public void setAvailableCouponNumber(Integer availableCouponNumber) {
		this.availableCouponNumber = availableCouponNumber;
	}
	public void setAvailableQuestionnaireNumber(Integer availableQuestionnaireNumber) {
		this.availableQuestionnaireNumber = availableQuestionnaireNumber;
	}
	
	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	@Override
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setLogoImageId(Long logoImageId) {
		this.logoImageId = logoImageId;
	}
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}
	
	@Override
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	@Override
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

	public void setRoute(String route) {
		this.route = route;
	}
	public void setShakeDescription(String shakeDescription) {
		this.shakeDescription = shakeDescription;
	}

	public void setShakeId(Long shakeId) {
		this.shakeId = shakeId;
	}

	
	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
}
