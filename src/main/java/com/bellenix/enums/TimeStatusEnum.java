package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Where now stands against a coupon's, questionnaire's or activity's valid period.
 */
public enum TimeStatusEnum {
	NOT_START(1, "未开始"),
	STARTED(2, "进行中"),
	EXPIRED(3, "已过期");

	private static Map<Integer, TimeStatusEnum> map;
	private Integer code;
	private String description;

	private TimeStatusEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns null for a null or unknown code.
	 */
	public static synchronized TimeStatusEnum getByCode(Integer code) {
		if (map == null) {
			map = new HashMap<Integer, TimeStatusEnum>();
			for (TimeStatusEnum e : values()) {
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
