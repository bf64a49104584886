package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps integer brand category codes, including -1 for all categories, to enum constants with
 * descriptions; getByCode does the reverse lookup through a lazily built map.
 */
public enum BrandTypeEnum {

	ALL(-1, "全部"),
	SHOPPING(1, "购物"),
	FOOD(2, "美食"),
	ENTERTAINMENT(3, "休闲");

	private static Map<Integer, BrandTypeEnum> map;
	private Integer code;
	private String description;

	private BrandTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Synchronized so only one thread builds the map and none reads it half-filled. Example:
	 * getByCode(-1) returns ALL; null or an unknown code returns null.
	 */
	public static synchronized BrandTypeEnum getByCode(Integer integer) {
		if (BrandTypeEnum.map == null) {
			BrandTypeEnum.map = new HashMap<Integer, BrandTypeEnum>();
			for (BrandTypeEnum bte : BrandTypeEnum.values()) {
				BrandTypeEnum.map.put(bte.getCode(), bte);
			}
		}
		return BrandTypeEnum.map.get(integer);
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
