/*
 * Maps integer action codes to action kinds, each with a display description. getByCode builds a
 * lookup map on first use and answers later calls from it, returning null for unknown codes.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum ActionTypeEnum {

	OPEN_RETAIL(11, "打开商户"),
	OPEN_H5(21, "打开H5"),
	OPEN_ACTIVITY(22, "打开活动"),
	OPEN_BRAND_INTRO(23, "打开品牌故事"),
	OPEN_QUESTIONNAIRE(31, "打开问卷"),
	OPEN_SHAKE(41, "打开摇一摇"),
	OPEN_COUPON(51, "打开优惠");

	private static volatile Map<Integer, ActionTypeEnum> map;
	private Integer code;
	private String description;

	private ActionTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * The map is filled completely in a local variable before being published through the volatile
	 * field, so readers see either null or a full map; two racing threads may each build one, and
	 * both are equal. Example: getByCode(41) returns OPEN_SHAKE, getByCode(40) returns null.
	 */
	public static ActionTypeEnum getByCode(Integer integer) {
		Map<Integer, ActionTypeEnum> current = ActionTypeEnum.map;
		if (current == null) {
			current = new HashMap<Integer, ActionTypeEnum>();
			for (ActionTypeEnum ate : ActionTypeEnum.values()) {
				current.put(ate.getCode(), ate);
			}
			ActionTypeEnum.map = current;
		}
		return current.get(integer);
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
