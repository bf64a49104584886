package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists what a user can follow, each with an integer code and an English description; getByCode
 * resolves a stored code through a map built on first use and reused afterwards.
 */
public enum FollowTypeEnum {

	FOLLOW_RETAIL(1, "follow retail"),
	FOLLOW_MALL(2, "follow mall"),
	FOLLOW_BRAND(3, "follow brand"),
	FOLLOW_USER(4, "follow user");
	
	private static volatile Map<Integer, FollowTypeEnum> map;
	private Integer code;
	private String description;
	
	private FollowTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}
	
	/**
	 * The map is filled in a local variable and only then stored in the volatile field, so other
	 * threads never see a partial map; a race may build it twice with equal results. Unknown codes
	 * return null.
	 */
	public static FollowTypeEnum getByCode(Integer integer) {
		Map<Integer, FollowTypeEnum> m = FollowTypeEnum.map;
		if (m == null) {
			m = new HashMap<Integer, FollowTypeEnum>();
			for (FollowTypeEnum fte : FollowTypeEnum.values()) {
				m.put(fte.getCode(), fte);
			}
			FollowTypeEnum.map = m;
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
