package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the two completion states of a questionnaire, codes 1 and 2, each with a description;
 * getByCode turns a stored code back into the constant through a lazily built map.
 */
public enum QuestionnaireStatusEnum {
	
	NOT_DONE(1, "未完成"),
	DONE(2, "已经完成");
	
	private static Map<Integer, QuestionnaireStatusEnum> map;
	private Integer code;
	private String description;
	
	private QuestionnaireStatusEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}
	
	/**
	 * Synchronized so only one thread fills the map and none reads it half-built. Example:
	 * getByCode(2) returns DONE, getByCode(0) returns null.
	 */
	public static synchronized QuestionnaireStatusEnum getByCode(Integer integer) {
		if (QuestionnaireStatusEnum.map == null) {
			QuestionnaireStatusEnum.map = new HashMap<Integer, QuestionnaireStatusEnum>();
			for (QuestionnaireStatusEnum qse : QuestionnaireStatusEnum.values()) {
				QuestionnaireStatusEnum.map.put(qse.getCode(), qse);
			}
		}
		return QuestionnaireStatusEnum.map.get(integer);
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
