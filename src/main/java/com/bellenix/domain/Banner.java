/*
 * Describes one banner: display text and image, ordering and timing numbers, a skip flag, a link,
 * and what it points at (a feed, a label, a page or a user). Each target is held both as an id or
 * key and as a loaded object, set through separate setters, so nothing here keeps the pair in
 * step. There is no logic beyond get and set.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Feed;

public class Banner extends BasicDomain{
	
	private Long feedId;
	
	private Feed feed;
	
	private Long labelId;
	
	private Label label;
	
	/**
	 * Integer code; this class gives its values no meaning and checks none.
	 */
	private Integer actionType;
	
	private String name;
	
	private String description;
	
	private Long imageId;
	
	private String imageUrl;
	
	/**
	 * A nullable Integer; no sorting happens in this class.
	 */
	private Integer showOrder;
	
	private Integer pageType;
	
	/**
	 * Links to the Page through a string key rather than a numeric id, unlike feedId and labelId.
	 */
	private String pageUuid;
	
	private Page page;
	
	/**
	 * Boxed with no default, so getCanSkip returns null until it is set.
	 */
	private Boolean canSkip;
	
	private String url;
	
	/**
	 * showTime and showIntervalTime are raw Long values with no unit stated or checked here.
	 */
	private Long showTime;
	
	private User user;
	
	private Long showIntervalTime;

	public Integer getActionType() {
		return actionType;
	}

	public Boolean getCanSkip() {
		return canSkip;
	}

	public String getDescription() {
		return description;
	}

	public Feed getFeed() {
		return feed;
	}

	public Long getFeedId() {
		return feedId;
	}

	public Long getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Label getLabel() {
		return label;
	}

	public Long getLabelId() {
		return labelId;
	}

	public String getName() {
		return name;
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

	public Long getShowIntervalTime() {
		return showIntervalTime;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public Long getShowTime() {
		return showTime;
	}

	public String getUrl() {
		return url;
	}

	public User getUser() {
		return user;
	}

	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setCanSkip(Boolean canSkip) {
		this.canSkip = canSkip;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setFeedId(Long feedId) {
		this.feedId = feedId;
	}

	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setShowIntervalTime(Long showIntervalTime) {
		this.showIntervalTime = showIntervalTime;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public void setShowTime(Long showTime) {
		this.showTime = showTime;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUser(User user) {
		this.user = user;
	}

}
