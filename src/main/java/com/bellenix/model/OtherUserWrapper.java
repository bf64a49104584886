/*
 * Gathers one user's account data into a single serializable object. This includes the User,
 * WeChat info, coupons, cards, messages, orders, questionnaires, level and limit records. The list
 * fields start as empty ArrayLists and have getters but no setters, so callers fill them by adding
 * to the returned lists. The single-value fields start null and are set one by one.
 */
package com.bellenix.model;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.Message;
import com.bellenix.user.domain.Order;
import com.bellenix.user.domain.User;
import com.bellenix.user.domain.UserCoupon;
import com.bellenix.user.domain.UserBellenixMember;
import com.bellenix.user.domain.UserLimit;
import com.bellenix.user.domain.UserMember;
import com.bellenix.user.domain.UserMemberLevelUp;
import com.bellenix.user.domain.UserQuestionnaire;
import com.bellenix.user.domain.UserWechatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户原本的类
 */
public class OtherUserWrapper extends BasicDomain {
	
	/**
	 * Kept fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -5640529611645775864L;
	
	/** 用户原有红包券 */
	private List<UserCoupon> coupons = new ArrayList<UserCoupon>();
	
	/** 临时等级 */
	private UserBellenixMember bellenixMember;
	
	/** 升级政策 */
	private UserMemberLevelUp levelUp;
	
	/** 积分和额度 */
	private UserLimit limit;

	/** 用户拥有的零售商会员卡 */
	private List<UserMember> members = new ArrayList<UserMember>();
	
	/** 用户所有消息（商家、官方或抽奖消息） */
	private List<Message> messages = new ArrayList<Message>();
	
	/** 用户所有订单 */
	private List<Order> orders = new ArrayList<Order>();
	
	/** 用户所有问卷调查 */
	private List<UserQuestionnaire> questionnaires = new ArrayList<UserQuestionnaire>();
	
	/** 用户未读消息数 */
	private Integer unreadMessageNumber;
	
	/** 用户 */
	private User user;
	
	/** 微信 */
	private UserWechatInfo wechatInfo;

	// constructor
	
	public OtherUserWrapper() {
	
	}

	/**
	 * Sets the uid inherited from BasicDomain together with the user and WeChat info; every other
	 * single-value field stays null and every list stays empty.
	 */
	public OtherUserWrapper(Long uid, User user, UserWechatInfo wechatInfo) {
		super();
		this.uid = uid;
		this.user = user;
		this.wechatInfo = wechatInfo;
	}

	/**
	 * Returns the live list, not a copy; adding to it changes this wrapper, and the same holds for
	 * the other list getters.
	 */
	public List<UserCoupon> getCoupons() {
		return coupons;
	}

	public UserBellenixMember getBellenixMember() {
		return bellenixMember;
	}

	public UserMemberLevelUp getLevelUp() {
		return levelUp;
	}

	public UserLimit getLimit() {
		return limit;
	}

	public List<UserMember> getMembers() {
		return members;
	}

	public List<Message> getMessages() {
		return messages;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public List<UserQuestionnaire> getQuestionnaires() {
		return questionnaires;
	}

	/**
	 * Null until set; it is not computed from the messages list.
	 */
	public Integer getUnreadMessageNumber() {
		return unreadMessageNumber;
	}

	public User getUser() {
		return user;
	}
	
	public UserWechatInfo getWechatInfo() {
		return wechatInfo;
	}

	public void setBellenixMember(UserBellenixMember bellenixMember) {
		this.bellenixMember = bellenixMember;
	}

	public void setLevelUp(UserMemberLevelUp levelUp) {
		this.levelUp = levelUp;
	}

	public void setLimit(UserLimit limit) {
		this.limit = limit;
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
	
}
