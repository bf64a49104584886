package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the input kinds a question option can use, each with an integer code and description;
 * getByCode resolves a stored code through a map built on the first call.
 */
public enum QuestionOptionTypeEnum {

	RADIOBOX(1, "单选"),
	CHECKBOX(2, "多选"),
	SEGMENT_CONTROL(3, "11个选项"),
	TEXT(4, "文本框");

	private static Map<Integer, QuestionOptionTypeEnum> map;
	private Integer code;
	private String description;

	private QuestionOptionTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Synchronized so the map is built once and never read while being filled. Example:
	 * getByCode(3) returns SEGMENT_CONTROL; an unknown or null code returns null.
	 */
	public static synchronized QuestionOptionTypeEnum getByCode(Integer integer) {
		if (QuestionOptionTypeEnum.map == null) {
			QuestionOptionTypeEnum.map = new HashMap<Integer, QuestionOptionTypeEnum>();
			for (QuestionOptionTypeEnum qote : QuestionOptionTypeEnum.values()) {
				QuestionOptionTypeEnum.map.put(qote.getCode(), qote);
			}
		}
		return QuestionOptionTypeEnum.map.get(integer);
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
