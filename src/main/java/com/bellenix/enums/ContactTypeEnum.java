package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps integer contact channel codes to enum constants whose descriptions are lowercase channel
 * names; getByCode resolves a code through a map built on the first call.
 */
public enum ContactTypeEnum {

	SMS(1, "sms"),
	EMAIL(2, "email"),
	WECHAT(3, "wechat");
	
	private static Map<Integer, ContactTypeEnum> map;
	private Integer code;
	private String description;
	
	private ContactTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}
	
	/**
	 * Synchronized so the map is built once and is never read while being filled. Example:
	 * getByCode(2) returns EMAIL, getByCode(4) returns null.
	 */
	public static synchronized ContactTypeEnum getByCode(Integer integer) {
		if (ContactTypeEnum.map == null) {
			ContactTypeEnum.map = new HashMap<Integer, ContactTypeEnum>();
			for (ContactTypeEnum cte : ContactTypeEnum.values()) {
				ContactTypeEnum.map.put(cte.getCode(), cte);
			}
		}
		return ContactTypeEnum.map.get(integer);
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
