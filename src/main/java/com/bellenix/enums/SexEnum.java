/*
 * Maps the two sex values to integer codes and display text, and resolves a code back to a
 * constant through a lookup map filled on first call.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum SexEnum {
	MALE(1,"男"),
	FEMALE(2,"女");
	
	private static Map<Integer,SexEnum> map;
	private Integer code;
	private String sexStr;
	SexEnum(Integer code,String sex){
		this.code=code;
		this.sexStr=sex;
	}
	/**
	 * Synchronized, so the map is built once; getByCode(1) gives MALE, and anything else but 2
	 * gives null.
	 */
	public static synchronized SexEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, SexEnum>();
			for(SexEnum se:SexEnum.values()){
				map.put(se.getCode(), se);
			}
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public String getSexStr() {
		return sexStr;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	/**
	 * Writes the same field that getSexStr reads.
	 */
	public void setSex(String sexStr) {
		this.sexStr = sexStr;
	}
}
