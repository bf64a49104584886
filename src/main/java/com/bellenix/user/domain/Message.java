/*
 * Holds one message record: who it is for and from, a title, content, url, read flag and type
 * code. It also carries optional ids for the thing it refers to, such as a comment, feed, coupon,
 * order, sale, page or group. Most references are plain Long ids, while comment, feed, fromUser
 * and page are also held as objects. Every field is independent and nullable, and nothing here
 * checks which ids go with which type.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Page;
import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;

public class Message extends BasicDomain {
	/**
	 * Java serialization compares this on read, so changing it breaks reading instances written
	 * before.
	 */
	private static final long serialVersionUID = -7222037166255253304L;

	private Long activityId;

	private Long brandId;

	/**
	 * The Comment object and commentId are separate fields; setting one leaves the other
	 * unchanged.
	 */
	private Comment comment;
	private Long commentId;

	private Long communicationId;

	private String content;

	private Long couponId;

	/**
	 * The feed object sits beside feedId; nothing copies one into the other.
	 */
	private Feed feed;
	private Long feedId;

	private User fromUser;
	private Long fromUserId;

	private Long groupId;

	/**
	 * Boxed: a new message has null here, not false, so test it with Boolean.TRUE.equals rather
	 * than by unboxing.
	 */
	private Boolean isRead;

	private Long mallId;

	private Long orderId;

	/**
	 * page is an object, while pageType and pageUuid are separate values; nothing here derives one
	 * from another.
	 */
	private Page page;

	private Integer pageType;

	private String pageUuid;

	private Long retailId;

	private Long saleCouponId;

	private Long saleId;
	
	private Long shakeId;
	
	private String title;

	/**
	 * A bare Integer code; no constants or checks for its values appear here, and null is allowed.
	 */
	private Integer type;

	private String url;

	private Long userCouponId;

	/**
	 * Sits beside fromUserId and fromUser, so a message holds two user references; nothing checks
	 * that they differ.
	 */
	private Long userId;

	public Long getActivityId() {
		return activityId;
	}

	public Long getBrandId() {
		return brandId;
	}

	public Comment getComment() {
		return comment;
	}

	public Long getCommentId() {
		return commentId;
	}

	public Long getCommunicationId() {
		return communicationId;
	}

	public String getContent() {
		return content;
	}

	public Long getCouponId() {
		return couponId;
	}

	public Feed getFeed() {
		return feed;
	}

	public User getFromUser() {
		return fromUser;
	}

	public Long getGroupId() {
		return groupId;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public Long getMallId() {
		return mallId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public Page getPage() {
		return page;
	}

	public Integer getPageType() {
		return pageType;
	}

	public String getPageUuid() {
		return pageUuid;
	}

	public Long getRetailId() {
		return retailId;
	}

	public Long getSaleCouponId() {
		return saleCouponId;
	}

	public Long getSaleId() {
		return saleId;
	}

	public Long getShakeId() {
		return shakeId;
	}

	public String getTitle() {
		return title;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Long getUserCouponId() {
		return userCouponId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public void setCommunicationId(Long communicationId) {
		this.communicationId = communicationId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCouponId(Long couponId) {
		this.couponId = couponId;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setFromUser(User fromUser) {
		this.fromUser = fromUser;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}

	public void setPageUuid(String pageUuid) {
		this.pageUuid = pageUuid;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setSaleCouponId(Long saleCouponId) {
		this.saleCouponId = saleCouponId;
	}

	public void setSaleId(Long saleId) {
		this.saleId = saleId;
	}

	public void setShakeId(Long shakeId) {
		this.shakeId = shakeId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserCouponId(Long userCouponId) {
		this.userCouponId = userCouponId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
