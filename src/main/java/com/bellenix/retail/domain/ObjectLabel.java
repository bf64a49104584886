/*
 * Attaches a label to a brand, mall or retail id, keeping the labelId, a separate labelName and an
 * optional loaded Label object.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.domain.Label;

public class ObjectLabel extends BasicDomain {
	
	private static final long serialVersionUID = 4596980275817664605L;

	/**
	 * labelId, labelName and label are set independently, so a caller that changes one must update
	 * the others to keep them consistent.
	 */
	private Long labelId;
	private Long brandId;
	private Long mallId;
	private Long retailId;
	private String labelName;
	private Label label;
	
	public Long getBrandId() {
		return brandId;
	}
	
	public Label getLabel() {
		return label;
	}
	public Long getLabelId() {
		return labelId;
	}

	public String getLabelName() {
		return labelName;
	}

	public Long getMallId() {
		return mallId;
	}
	
	public Long getRetailId() {
		return retailId;
	}
	
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	
	public void setLabel(Label label) {
		this.label = label;
	}

	public void setLabelId(Long labelId) {
		this.labelId = labelId;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
}
