/*
 * Gives each category type an Integer code and a Chinese description, and turns a code back into
 * its constant through a map that is built once and cached.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 分类类型
 *
 */
public enum CategoryTypeEnum {
	FEED(1, "微愿"),
	STICKER(2, "贴纸");
	
	/**
	 * Codes must be unique because getByCode puts every constant into its map under its code, so a
	 * repeated code would leave only the later constant reachable.
	 */
	private Integer code;
	private String description;
	
	private static Map<Integer, CategoryTypeEnum> map;
	
	private CategoryTypeEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	/**
	 * The lookup map is built on first call and reused; an unknown or null code returns null.
	 */
	public static synchronized CategoryTypeEnum getByCode(Integer code){
		// Because the method is synchronized, the null check and the fill run as one step. For
		// example, getByCode(2) yields STICKER.
		if (map==null){
			map = new HashMap<Integer, CategoryTypeEnum>();
			for (CategoryTypeEnum cte : values()){
				map.put(cte.getCode(), cte);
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
