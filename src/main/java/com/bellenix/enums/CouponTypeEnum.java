package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists coupon kinds by integer code, with 99 as the catch-all; getByCode resolves a code through
 * a map built lazily on the first call.
 */
public enum CouponTypeEnum {

	DEDUCTION(1, "代金券"),
	DISCOUNT(2, "打折券"),
	EXCHANGE(3, "兑换券"),
	OTHER(99, "其它");

	private static Map<Integer, CouponTypeEnum> map;
	private Integer code;
	private String description;

	private CouponTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Synchronized so the map is built once and never read half-filled. Example: getByCode(99)
	 * returns OTHER, getByCode(4) returns null.
	 */
	public static synchronized CouponTypeEnum getByCode(Integer integer) {
		if (CouponTypeEnum.map == null) {
			CouponTypeEnum.map = new HashMap<Integer, CouponTypeEnum>();
			for (CouponTypeEnum cte : CouponTypeEnum.values()) {
				CouponTypeEnum.map.put(cte.getCode(), cte);
			}
		}
		return CouponTypeEnum.map.get(integer);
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
