/*
 * Holds one image attached to an owning object, the type a Mall keeps in its main and home image
 * lists: the owner id, the image id and its URL, a separate url field, an action type and action
 * id, a display order, and a page id and type.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class ObjectImage extends BasicDomain {
	private static final long serialVersionUID = -6241555764372895706L;

	private Long objectId;
	private Integer actionType;
	private Long actionId;
	private Long imageId;
	/**
	 * url and imageUrl are independent strings; neither setter fills the other, and showOrder is
	 * only stored, with no sorting done here.
	 */
	private String url;
	private String imageUrl;
	private Integer showOrder;
	private Long pageId;
	private Integer pageType;

	public Long getActionId() {
		return actionId;
	}

	public Integer getActionType() {
		return actionType;
	}
	public Long getImageId() {
		return imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Long getObjectId() {
		return objectId;
	}

	public Long getPageId() {
		return pageId;
	}

	public Integer getPageType() {
		return pageType;
	}

	public Integer getShowOrder() {
		return showOrder;
	}
	public String getUrl() {
		return url;
	}
	
	public void setActionId(Long actionId) {
		this.actionId = actionId;
	}
	
	public void setActionType(Integer actionType) {
		this.actionType = actionType;
	}

	public void setImageId(Long imageId) {
		this.imageId = imageId;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}
	
	public void setPageId(Long pageId) {
		this.pageId = pageId;
	}
	public void setPageType(Integer pageType) {
		this.pageType = pageType;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	public void setUrl(String url) {
		this.url = url;
	}

}
