/*
 * Associates integer codes with date and time pattern strings, so callers can store a code and
 * later fetch the matching pattern through getByCode and getFormat.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum TimeFormatTypeEnum {
	yyyyMMdd_HHmmss(1,"yyyy-MM-dd HH:mm:ss"),
	yyyyMMdd(2,"yyyy-MM-dd"),
	HHmmss(3, "HH:mm:ss"),
	MMdd_HHmm(4,"MM-dd HH:mm"),
	dd(5 ,"dd"),
	yyyyMMdd_HHmm(6,"yyyy-MM-dd HH:mm");
	
	private static Map<Integer,TimeFormatTypeEnum> map;
	private Integer code;
	/**
	 * Pattern text, such as "yyyy-MM-dd" for code 2, returned unchanged by getFormat.
	 */
	private String format;
	TimeFormatTypeEnum(Integer code,String format){
		this.code=code;
		this.format=format;
	}
	/**
	 * Lazily fills the map under the class lock; getByCode(4) yields MMdd_HHmm with format "MM-dd
	 * HH:mm", and unknown codes yield null.
	 */
	public static synchronized TimeFormatTypeEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, TimeFormatTypeEnum>();
			for(TimeFormatTypeEnum tfte:TimeFormatTypeEnum.values()){
				map.put(tfte.getCode(), tfte);
			}
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public String getFormat() {
		return format;
	}
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setFormat(String format) {
		this.format = format;
	}
}
