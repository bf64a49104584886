/*
 * Lists data kinds, each with an integer code and a short text label, and resolves a received code
 * to its constant through a lookup map built on first use.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum JDataTypeEnum {
	UNKNOWN(0,"unknown"),
	CHAT(1,"chat"),
	GROUPCHAT(2,"groupchat"),
	INVITATION(3,"invite"),
	GROUPUPDATE(4,"groupupdate"),
	GROUPSLOADED(5,"groupsloaded");
	
	private static volatile Map<Integer,JDataTypeEnum> map;
	private Integer code;
	private String description;
	JDataTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	public static JDataTypeEnum getByCode(Integer integer){
		// Reads the volatile field once into a local and fills a new map completely before
		// assigning it, so other threads see either null or a full map; racing first calls may
		// each build an equal map, and whichever is stored last stays. getByCode(3) gives
		// INVITATION, and null or an unlisted code gives null.
		Map<Integer,JDataTypeEnum> m=map;
		if(m==null){
			m=new HashMap<Integer, JDataTypeEnum>();
			for(JDataTypeEnum jdte:JDataTypeEnum.values()){
				m.put(jdte.getCode(), jdte);
			}
			map=m;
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
