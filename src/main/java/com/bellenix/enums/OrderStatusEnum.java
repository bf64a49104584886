package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists order payment states with integer codes and descriptions; getByCode resolves a stored code
 * through a map built on first use. Codes do not follow declaration order, so lookups must go
 * through the code, not the ordinal.
 */
public enum OrderStatusEnum {
	CREATED(1, "创建"),
	REQUEST_PAY(11, "请求支付"),
	WAIT_PAY(15, "等待支付"),
	PAY_SUCCESSCULLY(2, "支付成功"),
	PAY_CANCELLED(3, "支付取消"),
	PAY_FAILED(4, "支付失败"),
	PAY_CASH_SUCCESSCULLY(5, "已现金支付"),
	PAY_EXPIRED(9, "支付失效");
	private static volatile Map<Integer, OrderStatusEnum> map;
	private Integer code;
	private String description;

	private OrderStatusEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Example: getByCode(2) returns PAY_SUCCESSCULLY although its ordinal is 3; getByCode(11)
	 * returns REQUEST_PAY. The map is filled locally and published through the volatile field only
	 * when complete.
	 */
	public static OrderStatusEnum getByCode(Integer integer) {
		Map<Integer, OrderStatusEnum> m = OrderStatusEnum.map;
		if (m == null) {
			m = new HashMap<Integer, OrderStatusEnum>();
			for (OrderStatusEnum ose : OrderStatusEnum.values()) {
				m.put(ose.getCode(), ose);
			}
			OrderStatusEnum.map = m;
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
