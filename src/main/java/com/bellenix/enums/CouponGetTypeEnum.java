/*
 * Lists the ways a coupon can be obtained, each with an integer code and description; getByCode
 * turns a stored code back into the constant through a map built on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum CouponGetTypeEnum {

	BELLENIX_POINTS_BUY(1, "购买"),
	QUESTIONNAIRE(2, "问卷"),
	SALE_BUY(3, "秒杀"),
	MEMBER_LEVEL_UPGRADE(4, "会员升级"),
	SHAKE(5, "摇一摇"),
	SYSTEM_GIVE(6, "系统赠送"),
	/**
	 * Codes are not contiguous: 7 and 8 are unused, so getByCode(7) returns null.
	 */
	PAY(9, "支付");

	private static Map<Integer, CouponGetTypeEnum> map;
	private Integer code;
	private String description;

	private CouponGetTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Synchronized so the single map is built once and never read half-filled; unknown or null
	 * codes return null.
	 */
	public static synchronized CouponGetTypeEnum getByCode(Integer integer) {
		if (CouponGetTypeEnum.map == null) {
			CouponGetTypeEnum.map = new HashMap<Integer, CouponGetTypeEnum>();
			for (CouponGetTypeEnum cgte : CouponGetTypeEnum.values()) {
				CouponGetTypeEnum.map.put(cgte.getCode(), cgte);
			}
		}
		return CouponGetTypeEnum.map.get(integer);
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
