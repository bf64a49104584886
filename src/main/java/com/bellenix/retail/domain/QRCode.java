/*
 * Holds the data for a QRCode as plain nullable fields with no logic: a type, the brand id, the
 * mall and retail ids with their names, a merchant user id and name, and a showPage flag.
 */
package com.bellenix.retail.domain;

import java.io.Serializable;

/**
 * Unlike the other beans here it implements Serializable directly instead of extending
 * BasicDomain, so it has only the fields declared in this class.
 */
public class QRCode implements Serializable {

	private static final long serialVersionUID = -4188923911985138672L;
	
	/**
	 * type is a Long, while the type and status codes in the other beans here are Integers.
	 */
	private Long type;

	private Long brandId;
	private Long mallId;
	private String mallName;
	private Long retailId;
	private String retailName;
	
	private Long merchantUserId;
	private String merchantUserName;
	
	private Boolean showPage;
	
	public Long getBrandId() {
		return brandId;
	}
	public Long getMallId() {
		return mallId;
	}
	public String getMallName() {
		return mallName;
	}
	public Long getMerchantUserId() {
		return merchantUserId;
	}
	
	public String getMerchantUserName() {
		return merchantUserName;
	}
	public Long getRetailId() {
		return retailId;
	}
	
	public String getRetailName() {
		return retailName;
	}
	
	public Boolean getShowPage() {
		return showPage;
	}
	public Long getType() {
		return type;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setMallName(String mallName) {
		this.mallName = mallName;
	}
	public void setMerchantUserId(Long merchantUserId) {
		this.merchantUserId = merchantUserId;
	}
	public void setMerchantUserName(String merchantUserName) {
		this.merchantUserName = merchantUserName;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}
	public void setShowPage(Boolean showPage) {
		this.showPage = showPage;
	}
	public void setType(Long type) {
		this.type = type;
	}
}
