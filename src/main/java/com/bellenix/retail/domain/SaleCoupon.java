/*
 * Links one coupon to a sale with its price, stock and display order, and counts purchases. buyOne
 * raises boughtNumber and isEnough compares it with totalNumber, and both treat a null count as
 * zero.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class SaleCoupon extends BasicDomain {

	private static final long serialVersionUID = -4950924252461072287L;

	private Long saleId;
	
	private Long couponId;
	
	/**
	 * The object fields coupon and brand are set separately from couponId, brandId and brandName,
	 * and no setter keeps them in step.
	 */
	private Coupon coupon;
	
	private Long brandId;
	
	private String brandName;
	
	private Brand brand;
	
	private Integer price;
	
	private Integer totalNumber;
	
	private Integer displayOrder;
	
	private Integer userBuyLimitNumber;
	
	private Integer boughtNumber;
	
	public SaleCoupon(){
		
	}

	/**
	 * A null count becomes 0 first, so the first call leaves boughtNumber at 1 instead of throwing
	 * on unboxing.
	 */
	public void buyOne(){
		if(boughtNumber == null){
			boughtNumber = 0;
		}
		boughtNumber ++;
	}
	
	public Integer getBoughtNumber() {
		return boughtNumber;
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

	public Coupon getCoupon() {
		return coupon;
	}

	public Long getCouponId() {
		return couponId;
	}

	public Integer getDisplayOrder() {
		return displayOrder;
	}

	public Integer getPrice() {
		return price;
	}

	public Long getSaleId() {
		return saleId;
	}

	public Integer getTotalNumber() {
		return totalNumber;
	}

	public Integer getUserBuyLimitNumber() {
		return userBuyLimitNumber;
	}

	/**
	 * Returns true while stock remains: a total of 10 with 9 bought gives true, and 10 bought
	 * gives false. A null totalNumber counts as 0, so the result is then always false. bought is
	 * compared by magnitude, so -3 behaves like 3. userBuyLimitNumber is not considered.
	 */
	public boolean isEnough(){
		int total = 0;
		int bought = 0;
		
		if(getBoughtNumber() != null){
			bought = getBoughtNumber().intValue();
		}
		
		if(getTotalNumber() != null){
			total = getTotalNumber().intValue();
		}
		
		if(total > Math.abs(bought)){
			return true;
		} else {
			return false;
		}
		
	}
	
	public void setBoughtNumber(Integer boughtNumber) {
		this.boughtNumber = boughtNumber;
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

	public void setCoupon(Coupon coupon) {
		this.coupon = coupon;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
	}

	public void setPrice(Integer price) {
		this.price = price;
	}

	public void setSaleId(Long saleId) {
		this.saleId = saleId;
	}

	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}

	public void setUserBuyLimitNumber(Integer userBuyLimitNumber) {
		this.userBuyLimitNumber = userBuyLimitNumber;
	}
	
	
	
}
