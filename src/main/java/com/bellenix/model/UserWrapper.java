/*
 * Bundles one user's record with related per-user objects into a single holder that can be passed
 * around or printed as one. These objects are the level, limit, settings, chat data, linked social
 * accounts, messages and shop data. Each field is read or written on its own. Nothing here loads
 * them, checks them or keeps them consistent with each other, so any field other than messages may
 * be null.
 */
package com.bellenix.model;

import com.bellenix.chat.domain.UserChatInfo;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.Message;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserLevel;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserMemberLevelUp;
import com.bellenix.user.domain.UserQqInfo;
import com.bellenix.user.domain.UserSetting;
import com.bellenix.user.domain.UserWechatInfo;
import com.bellenix.user.domain.UserWeiboInfo;

import java.util.ArrayList;
import java.util.List;

public class UserWrapper extends BasicDomain {

	/**
	 * Java serialization compares this value when reading, so changing it makes instances written
	 * earlier unreadable.
	 */
	private static final long serialVersionUID = -5640529611645775864L;

	private UserChatInfo chatInfo; // Chat Info

	private UserLevel level;

	private UserLimit limit;
	
	/**
	 * Starts as an empty list rather than null, and getMessages hands out this same list, so
	 * callers fill it in place.
	 */
	private List<Message> messages = new ArrayList<Message>();

	private UserQqInfo qqInfo;

	private UserSetting setting;
	
	 /**
	  * Kept apart from messages: nothing here counts the list, so this can differ from
	  * messages.size() or be null.
	  */
	 private Integer unreadMessageNumber;

	private User user;

	private UserWechatInfo wechatInfo;

	private UserWeiboInfo weiboInfo;

	/**
	 * The other version's shop: the user's coupons, memberships, coin account and last level-up;
	 * null where the reply does not tell of them.
	 */
	private List<UserCoupon> coupons;

	private List<UserMember> members;
	private UserBellenixMember bellenixMember;

	private UserMemberLevelUp levelUp;

	public List<UserCoupon> getCoupons() {
		return coupons;
	}

	public List<UserMember> getMembers() {
		return members;
	}

	public UserBellenixMember getBellenixMember() {
		return bellenixMember;
	}

	public UserMemberLevelUp getLevelUp() {
		return levelUp;
	}

	public UserChatInfo getChatInfo() {
		return chatInfo;
	}

	public UserLevel getLevel() {
		return level;
	}

	public UserLimit getLimit() {
		return limit;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public UserQqInfo getQqInfo() {
		return qqInfo;
	}

	public UserSetting getSetting() {
		return setting;
	}

	public Integer getUnreadMessageNumber() {
		return unreadMessageNumber;
	}

	public User getUser() {
		return user;
	}

	public UserWechatInfo getWechatInfo() {
		return wechatInfo;
	}

	public UserWeiboInfo getWeiboInfo() {
		return weiboInfo;
	}

	public void setChatInfo(UserChatInfo chatInfo) {
		this.chatInfo = chatInfo;
	}

	public void setLevel(UserLevel level) {
		this.level = level;
	}

	public void setLimit(UserLimit limit) {
		this.limit = limit;
	}

	public void setQqInfo(UserQqInfo qqInfo) {
		this.qqInfo = qqInfo;
	}

	public void setSetting(UserSetting setting) {
		this.setting = setting;
	}

	public void setUnreadMessageNumber(Integer unreadMessageNumber) {
		this.unreadMessageNumber = unreadMessageNumber;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWechatInfo(UserWechatInfo wechatInfo) {
		this.wechatInfo = wechatInfo;
	}

	public void setWeiboInfo(UserWeiboInfo weiboInfo) {
		this.weiboInfo = weiboInfo;
	}

	@Override
	public String toString() {
		// Joins ten fields in a fixed order. Null fields print as "null", and messages prints
		// through List.toString, which calls each Message's toString, so a long message list
		// yields a long string.
		return "UserWrapper{" +
				"user=" + user +
				", limit=" + limit +
				", level=" + level +
				", messages=" + messages +
				", unreadMessageNumber=" + unreadMessageNumber +
				", chatInfo=" + chatInfo +
				", setting=" + setting +
				", wechatInfo=" + wechatInfo +
				", qqInfo=" + qqInfo +
				", weiboInfo=" + weiboInfo +
				'}';
	}
}
