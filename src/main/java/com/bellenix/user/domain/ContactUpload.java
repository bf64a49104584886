/*
 * Records one contact upload: two counts, a hash string, the owner's id and a list of Contact
 * entries, keyed by the inherited uid.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class ContactUpload extends BasicDomain {

	private static final long serialVersionUID = 4379564341626942960L;

	/**
	 * Set on its own; nothing here keeps it equal to any list size.
	 */
	private Integer contactsNumber;

	private Integer newRegisteredNumber;

	/**
	 * Starts empty, not null, but setRegisteredContacts stores whatever list it gets, null
	 * included, and the getter returns that same list.
	 */
	private List<Contact> registeredContacts = new ArrayList<Contact>();

	private String uploadHash;

	private Long userId;

	public Integer getContactsNumber() {
		return contactsNumber;
	}

	public Integer getNewRegisteredNumber() {
		return newRegisteredNumber;
	}

	public List<Contact> getRegisteredContacts() {
		return registeredContacts;
	}

	/**
	 * These overrides only forward to BasicDomain, so uid behaves exactly as inherited.
	 */
	@Override
	public Long getUid() {
		return super.getUid();
	}

	public String getUploadHash() {
		return uploadHash;
	}

	public Long getUserId() {
		return userId;
	}

	public void setContactsNumber(Integer contactsNumber) {
		this.contactsNumber = contactsNumber;
	}

	public void setNewRegisteredNumber(Integer newRegisteredNumber) {
		this.newRegisteredNumber = newRegisteredNumber;
	}

	public void setRegisteredContacts(List<Contact> registeredContacts) {
		this.registeredContacts = registeredContacts;
	}

	@Override
	public void setUid(Long uid) {
		super.setUid(uid);
	}

	public void setUploadHash(String uploadHash) {
		this.uploadHash = uploadHash;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
