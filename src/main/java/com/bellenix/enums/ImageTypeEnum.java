/*
 * Pairs each image kind with an integer code and a file suffix, and resolves a code back to its
 * constant through a lookup map that is filled on the first getByCode call.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum ImageTypeEnum {
	JPG(1,".jpg"),
	PNG(2,".png");
	
	private static Map<Integer,ImageTypeEnum> map;
	private Integer code;
	private String suffixes;
	ImageTypeEnum(Integer code,String suffixes){
		this.code=code;
		this.suffixes=suffixes;
	}
	/**
	 * Synchronized on the class, so only one caller builds the map; getByCode(2) returns PNG,
	 * while an unlisted code such as 3, or null, returns null.
	 */
	public static synchronized ImageTypeEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, ImageTypeEnum>();
			for(ImageTypeEnum ite:ImageTypeEnum.values()){
				map.put(ite.getCode(), ite);
			}
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public String getSuffixes() {
		return suffixes;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setSuffixes(String suffixes) {
		this.suffixes = suffixes;
	}
}
