package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * How much the app logs, as the server's config sets it (ResponseObject.logType, 3 by default).
 */
public enum LogTypeEnum {
	NONE(1, "不记录"),
	ERROR(2, "只记录错误"),
	ALL(3, "全部记录");

	private static Map<Integer, LogTypeEnum> map;
	private Integer code;
	private String description;

	private LogTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Returns null for a null or unknown code.
	 */
	public static synchronized LogTypeEnum getByCode(Integer code) {
		if (map == null) {
			map = new HashMap<Integer, LogTypeEnum>();
			for (LogTypeEnum e : values()) {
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
