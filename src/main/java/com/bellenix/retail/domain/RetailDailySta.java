/*
 * Holds one row of per-day figures for a brand, retail and mall combination as plain nullable
 * fields, with a getter and setter for each and a toString that prints them all. No method
 * computes, checks or links any value. Every figure, including the week, month and rolling
 * variants, is whatever the caller set, and any field left unset stays null.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class RetailDailySta extends BasicDomain {

	/**
	 * Java serialization checks this value, so changing it makes previously serialized instances
	 * of this class fail to deserialize.
	 */
	private static final long serialVersionUID = -2425997396537506881L;

	/**
	 * The three ids are wrapper types, so an unset id is null rather than zero, and code that
	 * unboxes it will throw.
	 */
	private Long brandId;

	private Long retailId;

	private Long mallId;

	/**
	 * Kept as a free-form String with no format parsed or checked here, so sorting or comparing
	 * rows by it follows string order, not date order.
	 */
	private String day;
	
	/**
	 * This and the next four fields form one family (base, Week, Last7, Month, Last30). They are
	 * stored independently and none is derived from another, so the caller must fill them together
	 * to keep them consistent.
	 */
	private Long orderNum;
	
	private Long orderNumWeek;
	
	private Long orderNumLast7;
	
	private Long orderNumMonth;
	
	private Long orderNumLast30;
	
	/**
	 * Same five-way family as orderNum, filled field by field, with nothing tying it to the
	 * orderNum values.
	 */
	private Long orderPnum;
	
	private Long orderPnumWeek;
	
	private Long orderPnumLast7;
	
	private Long orderPnumMonth;
	
	private Long orderPnumLast30;
	
	/**
	 * Money figures are Float, which holds whole numbers exactly only up to 16777216; for example,
	 * 16777217 is stored as 16777216. Cents are lost well before that, so large sums are
	 * approximate.
	 */
	private Float money;
	
	private Float moneyWeek;
	
	private Float moneyLast7;
	
	private Float moneyMonth;
	
	private Float moneyLast30;
	
	private Float maxOrderMoney;
	
	/**
	 * The remaining counters are independent Long values with no defaults, so a null means never
	 * set, not zero.
	 */
	private Long newMember;
	
	private Long browse;
	
	private Long browsePnum;
	
	private Long favorite;
	
	private Long showDetail;
	
	private Long usedCoupon;
	
	private Long usedCouponPnum;
	
	private Long sendCoupon;
	
	private Long sendCouponPnum;
	
	private Long questionnaire;
	
	private Long scan;

	/**
	 * Accessors are listed alphabetically, getters first and setters after, not in field order.
	 */
	public Long getBrandId() {
		return brandId;
	}

	public Long getBrowse() {
		return browse;
	}

	public Long getBrowsePnum() {
		return browsePnum;
	}

	public String getDay() {
		return day;
	}

	public Long getFavorite() {
		return favorite;
	}

	public Long getMallId() {
		return mallId;
	}

	public Float getMaxOrderMoney() {
		return maxOrderMoney;
	}

	public Float getMoney() {
		return money;
	}

	public Float getMoneyLast30() {
		return moneyLast30;
	}

	public Float getMoneyLast7() {
		return moneyLast7;
	}

	public Float getMoneyMonth() {
		return moneyMonth;
	}

	public Float getMoneyWeek() {
		return moneyWeek;
	}

	public Long getNewMember() {
		return newMember;
	}

	public Long getOrderNum() {
		return orderNum;
	}

	public Long getOrderNumLast30() {
		return orderNumLast30;
	}

	public Long getOrderNumLast7() {
		return orderNumLast7;
	}

	public Long getOrderNumMonth() {
		return orderNumMonth;
	}

	public Long getOrderNumWeek() {
		return orderNumWeek;
	}

	public Long getOrderPnum() {
		return orderPnum;
	}

	public Long getOrderPnumLast30() {
		return orderPnumLast30;
	}

	public Long getOrderPnumLast7() {
		return orderPnumLast7;
	}

	public Long getOrderPnumMonth() {
		return orderPnumMonth;
	}

	public Long getOrderPnumWeek() {
		return orderPnumWeek;
	}

	public Long getQuestionnaire() {
		return questionnaire;
	}

	public Long getRetailId() {
		return retailId;
	}

	public Long getScan() {
		return scan;
	}

	public Long getSendCoupon() {
		return sendCoupon;
	}

	public Long getSendCouponPnum() {
		return sendCouponPnum;
	}

	public Long getShowDetail() {
		return showDetail;
	}

	public Long getUsedCoupon() {
		return usedCoupon;
	}

	public Long getUsedCouponPnum() {
		return usedCouponPnum;
	}

	/**
	 * Setters store the argument as given, including null, with no range or sign check.
	 */
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setBrowse(Long browse) {
		this.browse = browse;
	}

	public void setBrowsePnum(Long browsePnum) {
		this.browsePnum = browsePnum;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setFavorite(Long favorite) {
		this.favorite = favorite;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setMaxOrderMoney(Float maxOrderMoney) {
		this.maxOrderMoney = maxOrderMoney;
	}

	public void setMoney(Float money) {
		this.money = money;
	}

	public void setMoneyLast30(Float moneyLast30) {
		this.moneyLast30 = moneyLast30;
	}

	public void setMoneyLast7(Float moneyLast7) {
		this.moneyLast7 = moneyLast7;
	}

	public void setMoneyMonth(Float moneyMonth) {
		this.moneyMonth = moneyMonth;
	}

	public void setMoneyWeek(Float moneyWeek) {
		this.moneyWeek = moneyWeek;
	}

	public void setNewMember(Long newMember) {
		this.newMember = newMember;
	}

	public void setOrderNum(Long orderNum) {
		this.orderNum = orderNum;
	}

	public void setOrderNumLast30(Long orderNumLast30) {
		this.orderNumLast30 = orderNumLast30;
	}

	public void setOrderNumLast7(Long orderNumLast7) {
		this.orderNumLast7 = orderNumLast7;
	}

	public void setOrderNumMonth(Long orderNumMonth) {
		this.orderNumMonth = orderNumMonth;
	}

	public void setOrderNumWeek(Long orderNumWeek) {
		this.orderNumWeek = orderNumWeek;
	}

	public void setOrderPnum(Long orderPnum) {
		this.orderPnum = orderPnum;
	}

	public void setOrderPnumLast30(Long orderPnumLast30) {
		this.orderPnumLast30 = orderPnumLast30;
	}

	public void setOrderPnumLast7(Long orderPnumLast7) {
		this.orderPnumLast7 = orderPnumLast7;
	}

	public void setOrderPnumMonth(Long orderPnumMonth) {
		this.orderPnumMonth = orderPnumMonth;
	}

	public void setOrderPnumWeek(Long orderPnumWeek) {
		this.orderPnumWeek = orderPnumWeek;
	}

	public void setQuestionnaire(Long questionnaire) {
		this.questionnaire = questionnaire;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setScan(Long scan) {
		this.scan = scan;
	}

	public void setSendCoupon(Long sendCoupon) {
		this.sendCoupon = sendCoupon;
	}

	public void setSendCouponPnum(Long sendCouponPnum) {
		this.sendCouponPnum = sendCouponPnum;
	}

	public void setShowDetail(Long showDetail) {
		this.showDetail = showDetail;
	}

	public void setUsedCoupon(Long usedCoupon) {
		this.usedCoupon = usedCoupon;
	}

	public void setUsedCouponPnum(Long usedCouponPnum) {
		this.usedCouponPnum = usedCouponPnum;
	}

	@Override
	public String toString() {
		// Every field of this class appears, with null values printed as "null" and day wrapped in
		// single quotes. Nothing from BasicDomain is included because super.toString() is not
		// called.
		return "RetailDailySta{" +
				"brandId=" + brandId +
				", retailId=" + retailId +
				", mallId=" + mallId +
				", day='" + day + '\'' +
				", orderNum=" + orderNum +
				", orderNumWeek=" + orderNumWeek +
				", orderNumLast7=" + orderNumLast7 +
				", orderNumMonth=" + orderNumMonth +
				", orderNumLast30=" + orderNumLast30 +
				", orderPnum=" + orderPnum +
				", orderPnumWeek=" + orderPnumWeek +
				", orderPnumLast7=" + orderPnumLast7 +
				", orderPnumMonth=" + orderPnumMonth +
				", orderPnumLast30=" + orderPnumLast30 +
				", money=" + money +
				", moneyWeek=" + moneyWeek +
				", moneyLast7=" + moneyLast7 +
				", moneyMonth=" + moneyMonth +
				", moneyLast30=" + moneyLast30 +
				", maxOrderMoney=" + maxOrderMoney +
				", newMember=" + newMember +
				", browse=" + browse +
				", browsePnum=" + browsePnum +
				", favorite=" + favorite +
				", showDetail=" + showDetail +
				", usedCoupon=" + usedCoupon +
				", usedCouponPnum=" + usedCouponPnum +
				", sendCoupon=" + sendCoupon +
				", sendCouponPnum=" + sendCouponPnum +
				", questionnaire=" + questionnaire +
				", scan=" + scan +
				'}';
	}
}
