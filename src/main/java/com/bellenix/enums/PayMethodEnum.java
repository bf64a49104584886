package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists payment methods by integer code, with 9 for cash; getByCode turns a stored code back into
 * the constant through a map built on first use.
 */
public enum PayMethodEnum {
	ALI_PAY(1, "支付宝"),
	WECHAT_PAY(2, "微信"),
	CASH_PAY(9, "现金");
	
	private static volatile Map<Integer, PayMethodEnum> map;
	private Integer code;
	private String description;

	private PayMethodEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Builds the map in a local variable and stores it in the volatile field only when full, so
	 * concurrent readers never see it half-filled. Example: getByCode(9) returns CASH_PAY,
	 * getByCode(3) returns null.
	 */
	public static PayMethodEnum getByCode(Integer integer) {
		Map<Integer, PayMethodEnum> current = PayMethodEnum.map;
		if (current == null) {
			current = new HashMap<Integer, PayMethodEnum>();
			for (PayMethodEnum pme : PayMethodEnum.values()) {
				current.put(pme.getCode(), pme);
			}
			PayMethodEnum.map = current;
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
