/*
 * Links a brand, and optionally a retailer, to a numeric type id. All three fields start null and
 * have no checks.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * 品牌类型
 */
public class BrandType extends BasicDomain {

	private static final long serialVersionUID = -4789480833082873744L;
	
	/** 品牌ID */
	private Long brandId;
	
	/**
	 * No link to brandId is enforced; either field may be set alone.
	 */
	private Long retailId;
	
	/** 类型ID */
	private Integer typeId;
	
	// constructor
	
	public BrandType() {
		super();;
	}

	public Long getBrandId() {
		return brandId;
	}
	
	public Long getRetailId() {
		return retailId;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}
	
}
