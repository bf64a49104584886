/*
 * Lists chat message kinds with consecutive codes 0 to 10 and camel-case English descriptions, and
 * resolves a code to its constant through a map that is built once and cached.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天消息类型枚举
 *
 */
public enum ChatMessageTypeEnum {
	
	/**
	 * Codes must stay unique, because the lookup map keeps only the last constant put under a
	 * given code.
	 */
	UNKNOWN(0, "unknown"),
	CHAT(1, "chat"),
	GROUP_CHAT(2, "groupChat"),
	CREATE_CHAT_GROUP(3, "createChatGroup"),
	ADD_USERS(4, "addUsers"),
	DELETE_USERS(5, "deleteUsers"),
	RESET_GROUP_NAME(6, "resetGroupName"),
	QUIT(7, "quit"),
	SEND_FEED(8, "sendFeed"),
	VOTE_FEED(9, "voteFeed"),
	TIME(10, "time");
	
	private Integer code;
	private String description;
	
	private static Map<Integer, ChatMessageTypeEnum> map;
	
	private ChatMessageTypeEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static synchronized ChatMessageTypeEnum getByCode(Integer code){
		if (map==null){
			map = new HashMap<Integer, ChatMessageTypeEnum>();
			for (ChatMessageTypeEnum cmte : values()){
				map.put(cmte.getCode(), cmte);
			}
		}
		// For example, getByCode(8) gives SEND_FEED, while getByCode(11) and getByCode(null) give
		// null because neither key is in the map.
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
