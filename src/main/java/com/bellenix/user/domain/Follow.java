/*
 * Holds one follow record for a user: its id, the owning user id, a follow type code, a following
 * flag and a related Retail object, all exposed through getter and setter pairs with no other
 * logic.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Retail;

public class Follow extends BasicDomain {
	private static final long serialVersionUID = 547214206371017646L;
	
	private Long followId;
	private Long userId;
	private Integer followType;
	private Boolean isFollow;
	
	/**
	 * Kept next to the ids; nothing in this class keeps the Retail object consistent with userId
	 * or followId.
	 */
	private Retail retail;

	public Long getFollowId() {
		return followId;
	}

	public Integer getFollowType() {
		return followType;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public Retail getRetail() {
		return retail;
	}

	public Long getUserId() {
		return userId;
	}

	public void setFollowId(Long followId) {
		this.followId = followId;
	}

	public void setFollowType(Integer followType) {
		this.followType = followType;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}

	public void setRetail(Retail retail) {
		this.retail = retail;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
