/*
 * Enumerates app page kinds with integer codes and descriptions, and maps a stored code back to
 * its page constant through a lookup map built once on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum PageTypeEnum {
	/**
	 * Each code must be unique across all constants, including BANNER and EVENT at the end, or the
	 * later one replaces the earlier one in the map.
	 */
	RETAIL_LIST_PAGE(11,"商户列表首页"),
	RETAIL_HOME_PAGE(12,"商户详情页面"),
	RETAIL_INTRO_PAGE(13,"商户介绍页面"),
	RETAIL_ACTIVITY_PAGE(14,"商户活动页面"),
	
	BRAND_INTRO_PAGE(21,"品牌介绍页面"),
	BRAND_ACTIVITY_PAGE(22,"品牌活动页面"),
	
	MALL_LIST_PAGE(31,"首页，商场列表页面"),
	MALL_HOME_PAGE(32,"商场主页"),
	MALL_ACTIVITY_PAGE(33,"商场活动页面"),
	
	ORDER_SUCCESSFULLY_PAGE(41,"订单成功页面"),
	
	COUPON_DETAIL_PAGE(51,"优惠页面"),
	COUPON_PAGE(52,"优惠图文页面"),
	
	SHAKE_DETAIL_PAGE(61,"摇一摇页面"),
	SHAKE_PAGE(62,"摇一摇图文页面"),
	
	MEMBER_DETAIL_PAGE(71,"会员详情页面"),
	
	MESSAGE_PAGE(81,"消息页面"),
	
	HOW_TO_PLAY(888,"玩转微愿"),
	ABOUT_US(999,"消息页面"),
	
	/**
	 * 广告
	 */
	BANNER(777, "广告页面"),
	
	/**
	 * 活动
	 */
	EVENT(778, "活动页面");
	
	/**
	 * Volatile, so a map assigned by one thread becomes visible whole to other threads.
	 */
	private static volatile Map<Integer,PageTypeEnum> map;
	private Integer code;
	private String description;
	PageTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	/**
	 * Builds the full map locally before publishing it; concurrent first calls may build
	 * duplicates, which are equal. getByCode(777) returns BANNER, and getByCode(100) returns null.
	 */
	public static PageTypeEnum getByCode(Integer integer){
		if(map==null){
			Map<Integer,PageTypeEnum> built=new HashMap<Integer, PageTypeEnum>();
			for(PageTypeEnum pte:PageTypeEnum.values()){
				built.put(pte.getCode(), pte);
			}
			map=built;
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
