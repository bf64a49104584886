/*
 * Describes a page: view name, type, target object id, content, title and urls, plus share info
 * held both as shareId and as a Share object. The setters are independent, so shareId and share
 * can disagree unless callers set both.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

public class Page extends BasicDomain{
	
	private String viewName;
	
	/**
	 * An Integer code with no values defined in this class.
	 */
	private Integer type;
	
	private Long objectId;
	
	private Long shareId;
	
	private Share share;
	
	private String content;
	
	private String title;
	
	private String url;
	
	/**
	 * Separate from url, and neither value is derived from the other.
	 */
	private String shareUrl;

	public String getContent() {
		return content;
	}

	public Long getObjectId() {
		return objectId;
	}

	public Share getShare() {
		return share;
	}

	public Long getShareId() {
		return shareId;
	}

	public String getShareUrl() {
		return shareUrl;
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

	public String getViewName() {
		return viewName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	public void setShareId(Long shareId) {
		this.shareId = shareId;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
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

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	
}
