/*
 * Links a user to a Label, holding each side both as an id and as an object; nothing here keeps
 * each id and object in step.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;

public class FollowLabel extends BasicDomain {

	private static final long serialVersionUID = 6535369402238249148L;

	/**
	 * May stay null when only labelId is filled, and the reverse.
	 */
	private Label label;

	private Long labelId;

	private User user;

	private Long userId;

	public Label getLabel() {
		return label;
	}

	public Long getLabelId() {
		return labelId;
	}

	public User getUser() {
		return user;
	}

	public Long getUserId() {
		return userId;
	}

	public void setLabel(Label label) {
		this.label = label;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
