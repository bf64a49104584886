/*
 * Holds one uploaded contact entry: its name and phone data, the owning user and upload by id, and
 * a linked User held both as an id and as an object.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class Contact extends BasicDomain {

	private static final long serialVersionUID = -6242842289203562725L;

	private Long contactUploadId;

	/**
	 * Kept beside contactUserId with nothing tying the two, so code that sets one must set the
	 * other or they drift apart.
	 */
	private User contactUser;

	private Long contactUserId;

	private Integer countryCode;

	/**
	 * Stored separately from phone and countryCode; no method here derives it from them.
	 */
	private String e164;

	/**
	 * Boxed, so null is possible, and unboxing it in a condition throws NullPointerException.
	 */
	private Boolean isNew;

	private String name;

	private String phone;

	private Long userId;

	public Long getContactUploadId() {
		return contactUploadId;
	}

	public User getContactUser() {
		return contactUser;
	}

	public Long getContactUserId() {
		return contactUserId;
	}

	public Integer getCountryCode() {
		return countryCode;
	}

	public String getE164() {
		return e164;
	}

	public Boolean getIsNew() {
		return isNew;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public Long getUserId() {
		return userId;
	}

	public void setContactUploadId(Long contactUploadId) {
		this.contactUploadId = contactUploadId;
	}

	public void setContactUser(User contactUser) {
		this.contactUser = contactUser;
	}

	public void setContactUserId(Long contactUserId) {
		this.contactUserId = contactUserId;
	}

	public void setCountryCode(Integer countryCode) {
		this.countryCode = countryCode;
	}

	public void setE164(String e164) {
		this.e164 = e164;
	}

	public void setIsNew(Boolean isNew) {
		this.isNew = isNew;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
