/*
 * Assigns each page an Integer code and a snake_case page name, and resolves a code to its
 * constant through a map built on first use. Codes run from 1 to 59 in declaration order with no
 * gaps. getByCode therefore returns a constant for any value in that range and null for anything
 * else. Blank lines group the constants by area of the app.
 */
package com.bellenix.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据统计 - 页面类型
 *
 */
public enum DataStaPageTypeEnum {
	/**
	 * Sign-up, login and password-recovery pages use codes 1 to 3.
	 */
	DATA_STA_PAGE_TYPE_REGISTER(1,"register"),
	DATA_STA_PAGE_TYPE_LOGIN(2,"login"),
	DATA_STA_PAGE_TYPE_FORGET_PASSWORD(3,"forget_password"),
	
	/**
	 * Feed list and detail pages use codes 4 to 8.
	 */
	DATA_STA_PAGE_TYPE_SYSTEM_FEEDS(4,"system_feeds"),
	DATA_STA_PAGE_TYPE_FOLLOWING_FEEDS(5,"following_feeds"),
	DATA_STA_PAGE_TYPE_USER_FEEDS(6,"user_feeds"),
	DATA_STA_PAGE_TYPE_FEEDS_DETAIL(7,"feeds_detail"),
	DATA_STA_PAGE_TYPE_FEED_DETAIL(8,"feed_detail"),
	
	/**
	 * Search, sharing, comment and report pages use codes 9 to 15.
	 */
	DATA_STA_PAGE_TYPE_SEARCH(9,"search"),
	DATA_STA_PAGE_TYPE_SEARCH_USER_AND_LABEL(10,"search_user"),
	DATA_STA_PAGE_TYPE_SEARCH_LABEL(11,"search_label"),
	DATA_STA_PAGE_TYPE_SHARE_FEED(12,"share_feed"),
	DATA_STA_PAGE_TYPE_SHARE_USER(13,"share_user"),
	DATA_STA_PAGE_TYPE_COMMENTS(14,"comments"),
	DATA_STA_PAGE_TYPE_REPORT_FEED(15,"report_feed"),
	
	/**
	 * Another user's profile and follow lists use codes 16 to 19; the matching pages for the
	 * current user use codes 22 to 25.
	 */
	DATA_STA_PAGE_TYPE_PROFILE_OTHER(16,"profile_other"),
	DATA_STA_PAGE_TYPE_OTHER_FOLLOWERS(17,"other_followers"),
	DATA_STA_PAGE_TYPE_OTHER_FOLLOWING(18,"other_following"),
	DATA_STA_PAGE_TYPE_SHARE_OTHER_PROFILE(19,"share_other_profile"),
	
	DATA_STA_PAGE_TYPE_FOUND(20,"found"),
	DATA_STA_PAGE_TYPE_LABEL_DETAIL(21,"label_detail"),
	
	DATA_STA_PAGE_TYPE_PROFILE_MINE(22,"profile_mine"),
	DATA_STA_PAGE_TYPE_MINE_FOLLOWERS(23,"mine_followers"),
	DATA_STA_PAGE_TYPE_MINE_FOLLOWING(24,"mine_following"),
	DATA_STA_PAGE_TYPE_SHARE_MINE_PROFILE(25,"share_mine_profile"),
	
	DATA_STA_PAGE_TYPE_SETTING(26,"setting"),
	DATA_STA_PAGE_TYPE_HOW_TO_PLAY(27,"how_to_play"),
	DATA_STA_PAGE_TYPE_CONTACT_US(28,"contact_us"),
	DATA_STA_PAGE_TYPE_MY_VOTED_FEEDS(29,"my_voted_feeds"),
	DATA_STA_PAGE_TYPE_SUGGESTION(30,"suggestion"),
	
	/**
	 * The message page and its four sub-lists use codes 31 to 35.
	 */
	DATA_STA_PAGE_TYPE_MESSAGES(31,"messages"),
	DATA_STA_PAGE_TYPE_MESSAGES_VOTES(32,"votes_messages"),
	DATA_STA_PAGE_TYPE_MESSAGES_COMMENTS(33,"comments_messages"),
	DATA_STA_PAGE_TYPE_MESSAGES_FOLLOWING(34,"following_messages"),
	DATA_STA_PAGE_TYPE_MESSAGES_SYSTEM(35,"system_messages"),

	DATA_STA_PAGE_TYPE_PROFILE_EDIT(36,"edit_profile"),
	DATA_STA_PAGE_TYPE_PROFILE_EDIT_NAME(37,"edit_name"),
	DATA_STA_PAGE_TYPE_PROFILE_EDIT_USER_NAME(38,"edit_user_name"),
	DATA_STA_PAGE_TYPE_PROFILE_EDIT_INTRODUCTION(39,"edit_introduction"),
	DATA_STA_PAGE_TYPE_MY_QRCODE(40,"my_qrcode"),
	DATA_STA_PAGE_TYPE_SCAN(41,"scan"),
	
	/**
	 * Feed-creation pages use codes 42 to 47. Codes follow declaration order, so create_feed_1 is
	 * 42, search_web is 43 and create_feed_2 is 44.
	 */
	DATA_STA_PAGE_TYPE_CREATE_FEED_1(42,"create_feed_1"),
	DATA_STA_PAGE_TYPE_SEARCH_WEB(43,"search_web"),
	DATA_STA_PAGE_TYPE_CREATE_FEED_2(44,"create_feed_2"),
	DATA_STA_PAGE_TYPE_ADD_STICKERS(45,"add_stickers"),
	DATA_STA_PAGE_TYPE_SHARE_CREATED_FEED(46,"share_created_feed"),
	DATA_STA_PAGE_TYPE_HOW_TO(47,"how_to"),
	
	DATA_STA_PAGE_TYPE_ADD_FRIENDS(48,"add_friends"),
	DATA_STA_PAGE_TYPE_ADD_FRIENDS_ADDRESS_BOOK(49,"add_friends_address_book"),
	DATA_STA_PAGE_TYPE_ADD_FRIENDS_WEIBO(50,"add_friends_weibo"),
	
	DATA_STA_PAGE_TYPE_USER_LEVEL(51,"user_level"),
	DATA_STA_PAGE_TYPE_WATER_MARK(52,"water_mark"),
	DATA_STA_PAGE_TYPE_MORE_TOPIC(53,"more_topic"),
	DATA_STA_PAGE_TYPE_ABOUT_US(54,"about_us"),
	
	/**
	 * Chat pages use codes 55 to 59. A new constant needs a code not used above, because the
	 * lookup map keeps only the last constant stored under each code.
	 */
	DATA_STA_PAGE_TYPE_CHAT_GROUP(55,"chat_group"),
	DATA_STA_PAGE_TYPE_CHOOSE_FRIENDS(56,"choose_friends"),
	DATA_STA_PAGE_TYPE_CHAT_VIEW(57,"chat_view"),
	DATA_STA_PAGE_TYPE_CHAT_GROUP_INFO(58,"group_info"),
	DATA_STA_PAGE_TYPE_EDIT_GROUP_NAME(59,"group_name");
	
	private Integer code;
	private String pageName;
	
	private static Map<Integer, DataStaPageTypeEnum> map;
	
	private DataStaPageTypeEnum(Integer code, String pageName){
		this.code = code;
		this.pageName = pageName;
	}

	public static synchronized DataStaPageTypeEnum getByCode(Integer code){
		// The class lock ensures one caller stores all 59 entries before any lookup reads them.
		// For example, getByCode(41) yields DATA_STA_PAGE_TYPE_SCAN and getByCode(0) yields null.
		if (map==null){
			map = new HashMap<Integer, DataStaPageTypeEnum>();
			for (DataStaPageTypeEnum dspte : values()){
				map.put(dspte.getCode(), dspte);
			}
		}
		return map.get(code);
	}
	
	public Integer getCode() {
		return code;
	}

	public String getPageName() {
		return pageName;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
		
}
