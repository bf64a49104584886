package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * Lists the sources of point changes by integer code, with 99 as the catch-all; getByCode resolves
 * a stored code through a map built lazily on the first call.
 */
public enum PointSourceTypeEnum {
	
	NEW_USER(1, "新用户注册赠送"),
	COMPLETE_QUESTIONNAIRE(2, "做问卷奖励"),
	PAY(3, "支付奖励"),
	BUY_COUPON(4, "购买优惠券"),
	BUY_SALE_COUPON(5, "购买秒杀优惠券"),
	FROM_SHARE(6, "抢分享"),
	SHAKE(7, "摇一摇"),
	OTHER(99, "其它");

	private static volatile Map<Integer, PointSourceTypeEnum> map;
	private Integer code;
	private String description;

	private PointSourceTypeEnum(Integer code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * The new map is filled before it is assigned to the volatile field, and the field is never
	 * reset to null, so the second read always finds a full map. Example: getByCode(7) returns
	 * SHAKE, getByCode(8) returns null.
	 */
	public static PointSourceTypeEnum getByCode(Integer integer) {
		if (PointSourceTypeEnum.map == null) {
			Map<Integer, PointSourceTypeEnum> built = new HashMap<Integer, PointSourceTypeEnum>();
			for (PointSourceTypeEnum pste : PointSourceTypeEnum.values()) {
				built.put(pste.getCode(), pste);
			}
			PointSourceTypeEnum.map = built;
		}
		return PointSourceTypeEnum.map.get(integer);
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
