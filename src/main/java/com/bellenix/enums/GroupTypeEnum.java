/*
 * Lists user group types with codes 1, 2 and 9, and looks a code up through a map that is cached
 * lazily without a lock.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户分组类型
 *
 */
public enum GroupTypeEnum {
	SYSTEM(1, "system"),
	FOUND(2, "found"),
	OTHER(9, "other");
	
	private Integer code;
	private String description;
	
	private static volatile Map<Integer, GroupTypeEnum> map;
	
	private GroupTypeEnum(Integer code, String description){
		this.code = code;
		this.description = description;
	}

	public static GroupTypeEnum getByCode(Integer code){
		// The volatile field is read once into a local, so the null check and the lookup use the
		// same map. Two threads may both see null and each build a full map, but the maps are
		// equivalent, and the volatile write publishes only a completely filled one.
		Map<Integer, GroupTypeEnum> m = map;
		if (m==null){
			m = new HashMap<Integer, GroupTypeEnum>();
			for (GroupTypeEnum gte : values()){
				m.put(gte.getCode(), gte);
			}
			map = m;
		}
		// For example, getByCode(9) returns OTHER, while getByCode(3) and getByCode(null) return
		// null.
		return m.get(code);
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
