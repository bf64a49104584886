/*
 * Brand record displayed to users. It holds a description, logo, introduction page, member card,
 * summary strings and labels. It overrides the name, description, online flag and online time
 * accessors required by IOnlineDomain and IShowDomain. Only the labels list starts non-null; every
 * other field stays null until set.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 品牌
 */
public class Brand extends BasicDomain implements IOnlineDomain, IShowDomain {
	
	/**
	 * Fixed so serialized brands stay compatible across compatible class changes.
	 */
	private static final long serialVersionUID = -6551404551988249799L;
	
	/** 品牌拥有的优惠券描述 */
	private String couponDescription;
	
	/** 品牌描述 */
	private String description;
	
	/** 品牌介绍文章ID */
	private Long introductionPageId;
	
	/** 品牌介绍文章URL */
	private String introductionUrl;
	
	/** 是否在线 */
	private Boolean isOnline;
	
	/** 品牌标志ID */
	private Long logoImageId;
	
	/** 品牌标志URL */
	private String logoImageUrl;
	
	/** 品牌会员 */
	private Member member;
	
	/** 品牌拥有的会员卡描述 */
	private String memberDescription;
	
	/** 品牌名字 */
	private String name;
	
	/** 品牌门店数量 */
	private Integer onlineRetailNumber;
	
	/** 品牌在线时间 */
	private Timestamp onlineTime;
	
	/** 品牌拥有的问卷描述 */
	private String questionnaireDescription;
	
	/** 品牌门店数量描述 */
	private String retailsString;

	/** 品牌（零售商）的分类 */
	private List<Label> labels = new ArrayList<Label>();

	// constructor
	
	public Brand() {
		
	}
	
	public String getCouponDescription() {
		return couponDescription;
	}
	
	/**
	 * Overrides the IShowDomain or IOnlineDomain accessor, so interface-typed callers read this
	 * field.
	 */
	@Override
	public String getDescription() {
		return description;
	}
	
	public Long getIntroductionPageId() {
		return introductionPageId;
	}
	
	public String getIntroductionUrl() {
		return introductionUrl;
	}
	
	/**
	 * Returns the stored Boolean, which is null until setIsOnline is called.
	 */
	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}
	
	/**
	 * Returns the live list; adding to it changes this brand.
	 */
	public List<Label> getLabels() {
		return labels;
	}

	public Long getLogoImageId() {
		return logoImageId;
	}
	
	public String getLogoImageUrl() {
		return logoImageUrl;
	}
	
	/**
	 * Null until set; nothing here loads it.
	 */
	public Member getMember() {
		return member;
	}
	
	public String getMemberDescription() {
		return memberDescription;
	}
	
	@Override
	public String getName() {
		return name;
	}

	/**
	 * A stored count; it is not computed from labels or from retailsString.
	 */
	public Integer getOnlineRetailNumber() {
		return onlineRetailNumber;
	}
	
	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}
	
	public String getQuestionnaireDescription() {
		return questionnaireDescription;
	}

	/**
	 * A separate text field; it is not derived from onlineRetailNumber.
	 */
	public String getRetailsString() {
		return retailsString;
	}

	public void setCouponDescription(String couponDescription) {
		this.couponDescription = couponDescription;
	}
	
	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public void setIntroductionPageId(Long introductionPageId) {
		this.introductionPageId = introductionPageId;
	}
	
	public void setIntroductionUrl(String introductionUrl) {
		this.introductionUrl = introductionUrl;
	}

	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}
	
	/**
	 * Replaces the list reference rather than copying it; passing null makes getLabels return
	 * null.
	 */
	public void setLabels(List<Label> labels) {
		this.labels = labels;
	}

	public void setLogoImageId(Long logoImageId) {
		this.logoImageId = logoImageId;
	}
	
	public void setLogoImageUrl(String logoImageUrl) {
		this.logoImageUrl = logoImageUrl;
	}

	public void setMember(Member member) {
		this.member = member;
	}

	public void setMemberDescription(String memberDescription) {
		this.memberDescription = memberDescription;
	}
	
	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * No range check is made, so negative or null values are stored as given.
	 */
	public void setOnlineRetailNumber(Integer onlineRetailNumber) {
		this.onlineRetailNumber = onlineRetailNumber;
	}

	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setQuestionnaireDescription(String questionnaireDescription) {
		this.questionnaireDescription = questionnaireDescription;
	}

	public void setRetailsString(String retailsString) {
		this.retailsString = retailsString;
	}
	
}
