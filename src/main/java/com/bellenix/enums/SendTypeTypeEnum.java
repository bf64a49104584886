/*
 * Distinguishes sending by message from sending by call by integer code, and resolves a code to
 * its constant through a lazily filled map.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum SendTypeTypeEnum {
	MESSAGE(1,"MESSAGE"),
	CALL(2,"CALL");
	
	private static Map<Integer,SendTypeTypeEnum> map;
	private Integer code;
	private String description;
	SendTypeTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	/**
	 * The class lock makes the first call build the map exactly once; getByCode(2) returns CALL,
	 * while 0 or null returns null.
	 */
	public static synchronized SendTypeTypeEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, SendTypeTypeEnum>();
			for(SendTypeTypeEnum stte:SendTypeTypeEnum.values()){
				map.put(stte.getCode(), stte);
			}
		}
		return map.get(integer);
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
