/*
 * Identifies the purpose of a user verification code (register, find password or bind phone) by
 * integer code and text tag, and resolves codes back through a map filled on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum UserCodeTypeEnum {
	REGISTER_VERIFICATION_CODE(1,"REGISTER"),
	FIND_PASSWORD_VERIFICATION_CODE(2,"FIND_PASSWORD"),
	BAND_CELLPHONE(3,"BAND");
	
	private static Map<Integer,UserCodeTypeEnum> map;
	private Integer code;
	private String description;
	UserCodeTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	/**
	 * Synchronized on the class, so the map is built once; getByCode(3) returns BAND_CELLPHONE,
	 * while 0, 4 or null returns null.
	 */
	public static synchronized UserCodeTypeEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, UserCodeTypeEnum>();
			for(UserCodeTypeEnum ucte:UserCodeTypeEnum.values()){
				map.put(ucte.getCode(), ucte);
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
