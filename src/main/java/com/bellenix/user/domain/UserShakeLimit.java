/*
 * Tracks a user's shake allowance and the coupons already drawn. Counters are changed in place by
 * addOneShakedNumber and removeOneShakeLeftNumber and read by fetchCanShake. Drawn coupons live in
 * two linked forms: setShakedCoupons parses the string into shakedCouponsMap, and getShakedCoupons
 * rebuilds the string from that map, so after parsing the map is what counts.
 */
package com.bellenix.user.domain;

import android.text.TextUtils;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UserShakeLimit extends BasicDomain {
	private static final long serialVersionUID = -8112170850031557954L;
	
	private Long mallId;
	private Long retailId;
	private Long shakeId;
	private Boolean canNotShake;
	private Boolean canNotShakeCoupon;
	private Timestamp shakedDay;
	private Integer allShakeNumberOneDay;
	private Integer bellenixPointsPerShake;
	private Integer freeShakeNumberOneDay;
	private Integer shakeLeftNumber;
	private Integer shakedNumber;
	private String shakedCoupons;
	private Boolean shakedImport;
	/**
	 * Starts empty so parsing can clear it at once; setShakedCouponsMap replaces it with the given
	 * map itself.
	 */
	private Map<Long, Integer> shakedCouponsMap = new HashMap<Long, Integer>();
	private Long userId;
	
	/**
	 * A null count is treated as zero, so the first call yields 1.
	 */
	public void addOneShakedNumber() {
		if(shakedNumber == null) {
			shakedNumber = 0;
		}
		shakedNumber++;
	}
	/**
	 * Both canNotShake and shakeLeftNumber are unboxed here, so both must be set before the call;
	 * with canNotShake false and shakeLeftNumber 2 the result is true, and at 0 or below it is
	 * false.
	 */
	public boolean fetchCanShake() {
		if(canNotShake == true || shakeLeftNumber <= 0) {
			return false;
		}
		return true;
	}
	
	public Integer getAllShakeNumberOneDay() {
		return allShakeNumberOneDay;
	}
	public Boolean getCanNotShake() {
		return canNotShake;
	}
	public Boolean getCanNotShakeCoupon() {
		return canNotShakeCoupon;
	}
	public Integer getFreeShakeNumberOneDay() {
		return freeShakeNumberOneDay;
	}
	public Integer getBellenixPointsPerShake() {
		return bellenixPointsPerShake;
	}
	public Long getMallId() {
		return mallId;
	}
	public Long getRetailId() {
		return retailId;
	}
	public Long getShakeId() {
		return shakeId;
	}
	public Integer getShakeLeftNumber() {
		return shakeLeftNumber;
	}
	// serialized as "couponId:count;couponId:count;"
	public String getShakedCoupons() {
		// Every call overwrites the stored string from the map, so a string passed to
		// setShakedCoupons is not returned verbatim; an empty or null map gives an empty string.
		if(shakedCouponsMap == null || shakedCouponsMap.size() == 0) {
			shakedCoupons = "";
		}else {
			try {
				Set<Long> couponId = shakedCouponsMap.keySet();
				StringBuilder sb = new StringBuilder();
				// Keys come out in HashMap order, so {12=3, 40=1} may serialize as "12:3;40:1;" or
				// in the reverse order.
				for(Long coupon : couponId) {
					sb.append(coupon);
					sb.append(":");
					sb.append(shakedCouponsMap.get(coupon));
					sb.append(";");
				}
				shakedCoupons = sb.toString();
			}catch(Exception e) {
				shakedCoupons = "";
			}
		}
		return shakedCoupons;
	}
	
	public Map<Long, Integer> getShakedCouponsMap() {
		return shakedCouponsMap;
	}
	public Timestamp getShakedDay() {
		return shakedDay;
	}
	public Boolean getShakedImport() {
		return shakedImport;
	}
	public Integer getShakedNumber() {
		return shakedNumber;
	}
	public Long getUserId() {
		return userId;
	}
	public void removeOneShakeLeftNumber() {
		// A null count is treated as zero, so the first call yields -1; there is no lower bound,
		// and fetchCanShake reports false at or below zero.
		if(shakeLeftNumber == null) {
			shakeLeftNumber = 0;
		}
		shakeLeftNumber--;
	}
	public void setAllShakeNumberOneDay(Integer allShakeNumberOneDay) {
		this.allShakeNumberOneDay = allShakeNumberOneDay;
	}
	public void setCanNotShake(Boolean canNotShake) {
		this.canNotShake = canNotShake;
	}
	public void setCanNotShakeCoupon(Boolean canNotShakeCoupon) {
		this.canNotShakeCoupon = canNotShakeCoupon;
	}
	public void setFreeShakeNumberOneDay(Integer freeShakeNumberOneDay) {
		this.freeShakeNumberOneDay = freeShakeNumberOneDay;
	}
	public void setBellenixPointsPerShake(Integer bellenixPointsPerShake) {
		this.bellenixPointsPerShake = bellenixPointsPerShake;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setShakeId(Long shakeId) {
		this.shakeId = shakeId;
	}
	public void setShakeLeftNumber(Integer shakeLeftNumber) {
		this.shakeLeftNumber = shakeLeftNumber;
	}
	public void setShakedCoupons(String shakedCoupons) {
		this.shakedCoupons = shakedCoupons;
		try {
			// Clearing first means each call replaces entries rather than merging them.
			shakedCouponsMap.clear();
			if(!TextUtils.isEmpty(this.shakedCoupons)) {
				// String.split drops the empty piece after a trailing ';'. Example: "7:2;9;7:4"
				// gives {7=4}, because "9" lacks a count and is skipped and the later 7 wins. A
				// non-numeric part throws NumberFormatException, which is caught, keeping the
				// entries parsed before it.
				String[] couponIdAndNumbers = this.shakedCoupons.split(";");
				if(couponIdAndNumbers != null) {
					for(String couponIdAndNumber : couponIdAndNumbers) {
						String[] couponIdAndNumberArray = couponIdAndNumber.split(":");
						if(couponIdAndNumberArray != null && couponIdAndNumberArray.length >= 2) {
							shakedCouponsMap.put(Long.valueOf(couponIdAndNumberArray[0]), Integer.valueOf(couponIdAndNumberArray[1]));	
						}
					}
				}
			}
		}catch(Exception e) {
		}
	}
	public void setShakedCouponsMap(Map<Long, Integer> shakedCouponsMap) {
		this.shakedCouponsMap = shakedCouponsMap;
	}
	public void setShakedDay(Timestamp shakedDay) {
		this.shakedDay = shakedDay;
	}
	public void setShakedImport(Boolean shakedImport) {
		this.shakedImport = shakedImport;
	}
	public void setShakedNumber(Integer shakedNumber) {
		this.shakedNumber = shakedNumber;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
	
	
	
	

}
