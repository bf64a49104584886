/*
 * Lists group-member statuses with codes 11, 12, 91 and 99 and Chinese descriptions, and resolves
 * a code to its constant through getByCode.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户状态枚举
 *
 */
public enum ChatGroupUserStatusEnum {
	ONLINE(11, "正常在线"),
	OFFLINE(12, "正常不在线"),
	DELETED(91, "已经被踢"),
	QUITED(99, "已经退出");
	
	private Integer code;
	private String description;
	
	/**
	 * The map is filled on the first getByCode call and then kept. Class-level synchronization on
	 * getByCode builds it once, and later calls only read it.
	 */
	private static Map<Integer, ChatGroupUserStatusEnum> map;
	
	private ChatGroupUserStatusEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static synchronized ChatGroupUserStatusEnum getByCode(Integer code){
		if (map==null){
			map = new HashMap<Integer, ChatGroupUserStatusEnum>();
			for (ChatGroupUserStatusEnum cguse : values()){
				map.put(cguse.getCode(), cguse);
			}
		}
		// For example, getByCode(91) returns DELETED. Any code other than 11, 12, 91 or 99, and
		// null, is absent from the map, so the result is null.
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
