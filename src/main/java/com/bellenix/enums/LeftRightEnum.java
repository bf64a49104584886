/*
 * Names a side (none, left or right) by integer code and resolves a code back to its constant.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum LeftRightEnum {
	NONE(0),
	LEFT(1),
	RIGHT(2);
	
	private static Map<Integer,LeftRightEnum> map;
	private Integer code;
	LeftRightEnum(Integer code){
		this.code=code;
	}
	/**
	 * Builds the map once under the class lock; getByCode(0) gives NONE and any unlisted code
	 * gives null.
	 */
	public static synchronized LeftRightEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, LeftRightEnum>();
			for(LeftRightEnum lre:LeftRightEnum.values()){
				map.put(lre.getCode(), lre);
			}
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
}
