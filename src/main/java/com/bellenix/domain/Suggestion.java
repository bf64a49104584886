package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * Records one piece of user feedback: the text, the user who sent it, the brand, mall and retail
 * it concerns, integer codes for its type and source, a handled marker and the points reward
 * granted for it. It is a plain bean with getters and setters and no logic of its own.
 */
public class Suggestion extends BasicDomain {

	private static final long serialVersionUID = -6054765061854267076L;
	
	private Long brandId;
	
	/**
	 * An Integer code rather than a Boolean, so it may be null until set; its values are not
	 * defined in this class.
	 */
	private Integer handled;
	
	/**
	 * Points reward for the suggestion, stored as given with no range check here.
	 */
	private Integer bellenixPointsReward;
	
	private Long mallId;
	
	private Long retailId;
	
	/**
	 * Plain integer codes; this class does not tie them to any enum.
	 */
	private Integer sourceType;
	
	private String suggestion;
	
	private Integer suggestionType;
	
	private Long userId;

	public Long getBrandId() {
		return brandId;
	}

	public Integer getHandled() {
		return handled;
	}

	public Integer getBellenixPointsReward() {
		return bellenixPointsReward;
	}

	public Long getMallId() {
		return mallId;
	}

	public Long getRetailId() {
		return retailId;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public Integer getSuggestionType() {
		return suggestionType;
	}

	public Long getUserId() {
		return userId;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setHandled(Integer handled) {
		this.handled = handled;
	}

	public void setBellenixPointsReward(Integer bellenixPointsReward) {
		this.bellenixPointsReward = bellenixPointsReward;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public void setSuggestionType(Integer suggestionType) {
		this.suggestionType = suggestionType;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
}
