/*
 * Catalogues message kinds, each with an integer code grouped by tens and a description, and turns
 * a stored code back into its constant through a map built on the first lookup.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

public enum MessageTypeEnum {
	/**
	 * Codes must stay unique, because when the map is built a later constant with the same code
	 * replaces the earlier one.
	 */
	NORMAL(11,"消息"),
	
	NEW_COUPON(21,"新优惠券上线"),
	COUPON_USED(22,"优惠券已经使用"),
	COUPON_WILL_BE_EXPIRED(23,"优惠券即将过期"),
	
	NEW_QUESTIONNAIRE(31,"新问卷上线"),
	DETAIL_QUESTIONNAIRE(32,"打开一个问卷"),
	
	NEW_RETAIL(41,"新商户上线"),
	NEW_MEMBER(42,"新会员上线"),
	USER_MEMBER_LEVEL_UP(43,"会员升级"),
	
	NEW_MALL(51,"新购物中心上线"),
	
	ORDER_CAN_BE_PAID(61,"订单可以支付了"),
	ORDER_SUCCESSFULLY(62,"订单支付成功"),
	
	NEW_SALE_TODAY(71,"今日秒杀"),
	NEW_SALE_TOMORROW(72,"明日秒杀"),
	
	BRAND_INTRODUCTION(81,"品牌故事"),
	NEW_ACTIVITY(82,"活动"),
	
	SHAKE_RETAIL(91,"商户的摇一摇"),
	SHAKE_MALL(92,"购物中心的摇一摇"),
	
	MESSAGE_TYPE_ALL(100,"所有消息"),
	MESSAGE_TYPE_SYSTEM(101, "微愿消息"),
	MESSAGE_TYPE_VOTE(111, "投票消息"),
	MESSAGE_TYPE_COMMENT(121, "评论消息"),
	MESSAGE_TYPE_FOLLOWING(141, "被关注的消息"),
	MESSAGE_TYPE_LABEL(142, "标签消息"),
	MESSAGE_TYPE_WATCH(151,"手表登录扫描"),
	MESSAGE_OTHER(999,"其他消息");
	/**
	 * Volatile, so a map published by one thread is seen whole by the others.
	 */
	private static volatile Map<Integer,MessageTypeEnum> map;
	private Integer code;
	private String description;
	MessageTypeEnum(Integer code,String description){
		this.code=code;
		this.description=description;
	}
	/**
	 * Fills a local map before assigning the field, so no caller reads a half-built map;
	 * concurrent first calls may each build one, and all are equivalent. getByCode(121) gives
	 * MESSAGE_TYPE_COMMENT; an unlisted code or null gives null.
	 */
	public static MessageTypeEnum getByCode(Integer integer){
		if(map==null){
			Map<Integer,MessageTypeEnum> built=new HashMap<Integer, MessageTypeEnum>();
			for(MessageTypeEnum mte:MessageTypeEnum.values()){
				built.put(mte.getCode(), mte);
			}
			map=built;
		}
		return map.get(integer);
	}
	
	public Integer getCode() {
		return code;
	}
	public String getDescription() {
		return description;
	}
	/**
	 * The map keeps the codes it saw when it was built, so a code changed after the first lookup
	 * is still found only under its old value.
	 */
	public void setCode(Integer code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
