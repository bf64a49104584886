package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the integer online flag, 0 or 1, to OFFLINE or ONLINE; getByCode turns a stored flag back
 * into the constant through a lazily built map.
 */
public enum OnlineEnum {

	OFFLINE(0, "offline"),
	ONLINE(1, "online");	

	private static volatile Map<Integer, OnlineEnum> map;
	private Integer code;
	private String description;

	private OnlineEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Builds the map locally before publishing it through the volatile field, so readers see null
	 * or a full map. Example: getByCode(1) returns ONLINE; getByCode(2) or null returns null.
	 */
	public static OnlineEnum getByCode(Integer integer) {
		Map<Integer, OnlineEnum> m = OnlineEnum.map;
		if (m == null) {
			m = new HashMap<Integer, OnlineEnum>();
			for (OnlineEnum oe : OnlineEnum.values()) {
				m.put(oe.getCode(), oe);
			}
			OnlineEnum.map = m;
		}
		return m.get(integer);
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
