/*
 * Holds one answer option of a question, linked to its question only through questionId, with its
 * text, type code, display position and a result value plus a flag for showing it.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

public class QuestionOption extends BasicDomain {
	private static final long serialVersionUID = -4801859204937779783L;

	private Long questionId;
	private String content;
	private Integer optionType;
	private Integer showOrder;
	/**
	 * Starts at 0 and showResult starts at false, so an option with no value set reads as zero and
	 * hidden rather than null.
	 */
	private Float result = 0f;
	private Boolean showResult = false;


	public String getContent() {
		return content;
	}
	
	public Integer getOptionType() {
		return optionType;
	}

	public Long getQuestionId() {
		return questionId;
	}

	public Float getResult() {
		return result;
	}
	
	public Integer getShowOrder() {
		return showOrder;
	}

	public Boolean getShowResult() {
		return showResult;
	}


	public void setContent(String content) {
		this.content = content;
	}

	public void setOptionType(Integer optionType) {
		this.optionType = optionType;
	}
	
	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}
	
	public void setResult(Float result) {
		this.result = result;
	}
	
	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	
	public void setShowResult(Boolean showResult) {
		this.showResult = showResult;
	}
}
