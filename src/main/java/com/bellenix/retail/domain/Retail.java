/*
 * Holds one retail shop with its brand, mall, city, floor, coordinates, contact details, online
 * flags, counts of available coupons, activities and questionnaires, and attached Brand, Follow
 * and Member objects. Apart from getAddress, every method only reads or writes its field.
 * getAddress builds a display address from the mall name and floor when none is set, and stores it
 * in the address field.
 */
package com.bellenix.retail.domain;

import android.text.TextUtils;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;
import com.bellenix.user.domain.Follow;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Retail extends BasicDomain implements IOnlineDomain, IShowDomain {

	private static final long serialVersionUID = -3369033942279700265L;
	private String description;
	private Boolean isOnline;
	private Timestamp onlineTime;
	private Long mainImageId;
	private String mainImageUrl;
	private Long brandId;
	private String brandName;
	private String name;
	private Long mallId;
	private String mallName;
	private String route;
	private Long cityId;
	private String cityName;
	private Integer floor;
	/**
	 * Set only through its setter; getAddress builds its own local floor text and leaves this
	 * field unchanged.
	 */
	private String floorString;
	private String shakeDescription;
	private Long shakeId;
	private String telephone;
	private String openTime;
	private Float averagePrice;
	private String address;
	private Integer shakeOrder;
	private String introductionUrl;
	private Long introductionPageId;

	private Double latitude;  // 纬度
	private Double longitude;  // 经度

	private Integer showOrder;
	private Boolean isPayOnline;
	private Timestamp payOnlineTime;

	/**
	 * Starts as true, while isPayOnline and isOnline start as null.
	 */
	private Boolean isReviewOnline = true;

	/**
	 * Starts as an empty list, so getDetailImages returns a list rather than null until
	 * setDetailImages is given null.
	 */
	private List<ObjectImage> detailImages=new ArrayList<ObjectImage>();

	private Integer availableCouponNumber;
	private Integer availableActivityNumber;
	private Integer availableQuestionnaireNumber;
	private Integer tab1Index;
	private Integer tab2Index;
	private Integer tab3Index;
	private Integer tab4Index;

	//外键
	private Brand brand;

	// 冗余字段
	private Integer userMemberLevel;
	private Integer followerUserNumber;
	private Boolean isFollower;
	private Follow follow;
	private Member member;
	
	// 没有地址时由商场名和楼层拼出, 如 "xxF" 或 "Bxx"
	public String getAddress() {
		// TextUtils.isEmpty treats both null and "" as empty, so either one triggers the rebuild.
		if (TextUtils.isEmpty(address)) {
			Integer floor = getFloor();
			String floorString = "";
			// Null and 0 both leave the floor text empty, so the address is just the mall name.
			if (floor == null || floor == 0) {
			} else {
				if (floor > 0) {
					floorString = floor + "F";
				} else {
					// Negating a negative floor gives the basement number: floor -2 gives "B2".
					// Integer.MIN_VALUE negates to itself because of overflow, which gives
					// "B-2147483648".
					floorString = "B" + (-floor);
				}
			}
			// Stores the result, so later calls return it without rebuilding and later changes to
			// floor or mallName do not change it. Concatenation turns a null mallName into the
			// text "null": mall name null with floor 3 gives "null3F".
			address = mallName + floorString;
		}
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

	public Float getAveragePrice() {
		return averagePrice;
	}

	public Brand getBrand() {
		return brand;
	}

	public Long getBrandId() {
		return brandId;
	}

	public String getBrandName() {
		return brandName;
	}

	public Long getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public List<ObjectImage> getDetailImages() {
		return detailImages;
	}

	public Integer getFloor() {
		return floor;
	}

	public String getFloorString() {
		return floorString;
	}

	public Follow getFollow() {
		return follow;
	}

	public Integer getFollowerUserNumber() {
		return followerUserNumber;
	}

	public Long getIntroductionPageId() {
		return introductionPageId;
	}

	public String getIntroductionUrl() {
		return introductionUrl;
	}

	public Boolean getIsFollower() {
		return isFollower;
	}

	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}

	public Boolean getIsPayOnline() {
		return isPayOnline;
	}

	public Boolean getIsReviewOnline() {
		return isReviewOnline;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Long getMainImageId() {
		return mainImageId;
	}

	public String getMainImageUrl() {
		return mainImageUrl;
	}

	public Long getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public Member getMember() {
		return member;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public String getOpenTime() {
		return openTime;
	}

	public Timestamp getPayOnlineTime() {
		return payOnlineTime;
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

	public Integer getShakeOrder() {
		return shakeOrder;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public Integer getTab1Index() {
		return tab1Index;
	}
	public Integer getTab2Index() {
		return tab2Index;
	}
	public Integer getTab3Index() {
		return tab3Index;
	}
	public Integer getTab4Index() {
		return tab4Index;
	}
	public String getTelephone() {
		return telephone;
	}

	public Integer getUserMemberLevel() {
		return userMemberLevel;
	}

	/**
	 * Passing null or "" makes the next getAddress call rebuild the address from mallName and
	 * floor.
	 */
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

	public void setAveragePrice(Float averagePrice) {
		this.averagePrice = averagePrice;
	}

	public void setBrand(Brand brand) {
		this.brand = brand;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}	
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Does not clear an address that getAddress has already built, so call setAddress(null) as
	 * well for a new floor to show.
	 */
	public void setFloor(Integer floor) {
		this.floor = floor;
	}
	public void setFloorString(String floorString) {
		this.floorString = floorString;
	}
	public void setFollow(Follow follow) {
		this.follow = follow;
	}
	public void setFollowerUserNumber(Integer followerUserNumber) {
		this.followerUserNumber = followerUserNumber;
	}
	public void setIntroductionPageId(Long introductionPageId) {
		this.introductionPageId = introductionPageId;
	}

	public void setIntroductionUrl(String introductionUrl) {
		this.introductionUrl = introductionUrl;
	}
	public void setIsFollower(Boolean isFollower) {
		this.isFollower = isFollower;
	}
	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	public void setIsPayOnline(Boolean isPayOnline) {
		this.isPayOnline = isPayOnline;
	}

	public void setIsReviewOnline(Boolean isReviewOnline) {
		this.isReviewOnline = isReviewOnline;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setMainImageId(Long mainImageId) {
		this.mainImageId = mainImageId;
	}

	public void setMainImageUrl(String mainImageUrl) {
		this.mainImageUrl = mainImageUrl;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	/**
	 * Like setFloor, this leaves an address that getAddress has already built unchanged.
	 */
	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}
	
	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}
	public void setPayOnlineTime(Timestamp payOnlineTime) {
		this.payOnlineTime = payOnlineTime;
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

	public void setShakeOrder(Integer shakeOrder) {
		this.shakeOrder = shakeOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	
	public void setTab1Index(Integer tab1Index) {
		this.tab1Index = tab1Index;
	}

	public void setTab2Index(Integer tab2Index) {
		this.tab2Index = tab2Index;
	}
	
	public void setTab3Index(Integer tab3Index) {
		this.tab3Index = tab3Index;
	}
	
	public void setTab4Index(Integer tab4Index) {
		this.tab4Index = tab4Index;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public void setUserMemberLevel(Integer userMemberLevel) {
		this.userMemberLevel = userMemberLevel;
	}
	
}
