/*
 * Names the two vote sides, LEFT as 1 and RIGHT as 2, each with a Chinese label, and maps a code
 * back to its side.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 微愿投票
 *
 */
public enum FeedVoteEnum {
	LEFT(1, "左"),
	RIGHT(2, "右");
	
	private Integer code;
	private String description;
	
	private static Map<Integer, FeedVoteEnum> map;
	
	private FeedVoteEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static synchronized FeedVoteEnum getByCode(Integer code){
		// The map is built once while holding the class lock. getByCode(1) returns LEFT, and any
		// other code except 2, including null, returns null.
		if (map==null){
			map = new HashMap<Integer, FeedVoteEnum>();
			for (FeedVoteEnum fve : values()){
				map.put(fve.getCode(), fve);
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

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}
		
}
