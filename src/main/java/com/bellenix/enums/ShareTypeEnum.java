/*
 * Lists the targets a share action can use, each with an integer code and a label, and resolves a
 * received code back to its constant through a map built on the first lookup.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum ShareTypeEnum {
	WECHAT_FRIEND(1,"微信好友"),
	WECHAT_TIMELINE(2,"朋友圈"),
	WEIBO(3,"微博"),
	QQ_ZONE(4,"QQ空间"),
	QQ_FRIEND(5,"QQ好友"),
	SAVE_IMAGE(6,"保存图片"),
	COPY_URL(7,"复制链接");

	private static Map<Integer,ShareTypeEnum> map;
	private Integer code;
	private String description;
	ShareTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	/**
	 * Holds the class lock while the map is built and read; codes 1 to 7 each map to one constant,
	 * so getByCode(7) gives COPY_URL, and 8 or null gives null.
	 */
	public static synchronized ShareTypeEnum getByCode(Integer integer){
		if(map==null){
			map=new HashMap<Integer, ShareTypeEnum>();
			for(ShareTypeEnum ste:ShareTypeEnum.values()){
				map.put(ste.getCode(), ste);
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
