package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * State of a coupon that a user holds.
 */
public enum UserCouponStatusEnum {
	NORMAL(1, "未使用"),
	REQUEST_TO_USE(2, "申请使用"),
	USED(3, "已使用");

	private static Map<Integer, UserCouponStatusEnum> map;
	private Integer code;
	private String description;

	private UserCouponStatusEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns null for a null or unknown code.
	 */
	public static synchronized UserCouponStatusEnum getByCode(Integer code) {
		if (map == null) {
			map = new HashMap<Integer, UserCouponStatusEnum>();
			for (UserCouponStatusEnum e : values()) {
				map.put(e.getCode(), e);
			}
		}
		return map.get(code);
	}

	public Integer getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
