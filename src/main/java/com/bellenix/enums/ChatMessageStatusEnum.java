/*
 * Lists the delivery states of a chat message with codes 0 to 3 and English descriptions, and maps
 * a code back to its constant through a cached lookup.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息状态枚举
 *
 */
public enum ChatMessageStatusEnum {
	
	/**
	 * UNKNOWN is a real constant with code 0. getByCode(0) returns it, while a code with no
	 * constant, such as 4, returns null rather than UNKNOWN.
	 */
	UNKNOWN(0, "unknown"),
	SENDING(1, "sending"),
	SENT(2, "sent"),
	FAILED(3, "failed");
	
	private Integer code;
	private String description;
	
	private static Map<Integer, ChatMessageStatusEnum> map;
	
	private ChatMessageStatusEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static synchronized ChatMessageStatusEnum getByCode(Integer code){
		// On the first call the map is built while holding the class lock, and later calls only
		// read the cached map.
		if (map==null){
			map = new HashMap<Integer, ChatMessageStatusEnum>();
			for (ChatMessageStatusEnum cmse : values()){
				map.put(cmse.getCode(), cmse);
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
