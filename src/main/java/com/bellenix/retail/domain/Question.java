/*
 * Holds one question of a questionnaire: its title, display and mandatory flags, type codes,
 * display position and a list of QuestionOption entries. compareTo sorts questions by showOrder,
 * so a sorted list puts questions with no position first and the rest in ascending order. The
 * group-by question and option ids and the answered flag are plain values that nothing in this
 * class acts on.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.ArrayList;
import java.util.List;

public class Question extends BasicDomain implements Comparable<Question> {

	private static final long serialVersionUID = 7303177941459366988L;

	private Long questionnaireId;
	private Long groupByQuestionId;
	private Long groupByQuestionOptionId;
	private String title;
	private Boolean isShow;
	private Boolean mandatory;
	private Integer optionType;
	private Integer resultChartType;
	private Integer showOrder;
	/**
	 * Starts as false rather than null, so the getter returns false until a caller sets another
	 * value.
	 */
	private Boolean showResult = false;

	/**
	 * Starts as an empty list and has no setter, so callers fill it by adding to the list that
	 * getOptions returns.
	 */
	private List<QuestionOption> options = new ArrayList<QuestionOption>();

	private Boolean answered;  // 辅助变量, 这个问题用户是否已经做过了

	/**
	 * Orders by showOrder with unset positions first: 2 against 5 gives a negative result, null
	 * against 3 gives -1, two nulls give 0, and a null argument gives 1, so a null question sorts
	 * before this one.
	 */
	@Override
	public int compareTo(Question question) {
		if (question == null) {
			return 1;
		} else if (getShowOrder() == null) {
			return question.getShowOrder() == null ? 0 : -1;
		} else if (question.getShowOrder() == null) {
			return 1;
		} else {
			return getShowOrder().compareTo(question.getShowOrder());
		}
	}

	public Boolean getAnswered() {
		return answered;
	}

	public Long getGroupByQuestionId() {
		return groupByQuestionId;
	}

	public Long getGroupByQuestionOptionId() {
		return groupByQuestionOptionId;
	}

	public Boolean getIsShow() {
		return isShow;
	}

	public Boolean getMandatory() {
		return mandatory;
	}
	
	public Integer getOptionType() {
		return optionType;
	}

	public List<QuestionOption> getOptions() {
		return options;
	}
	
	public Long getQuestionnaireId() {
		return questionnaireId;
	}

	public Integer getResultChartType() {
		return resultChartType;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public Boolean getShowResult() {
		return showResult;
	}

	public String getTitle() {
		return title;
	}

	public void setAnswered(Boolean answered) {
		this.answered = answered;
	}

	public void setGroupByQuestionId(Long groupByQuestionId) {
		this.groupByQuestionId = groupByQuestionId;
	}

	public void setGroupByQuestionOptionId(Long groupByQuestionOptionId) {
		this.groupByQuestionOptionId = groupByQuestionOptionId;
	}

	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public void setMandatory(Boolean mandatory) {
		this.mandatory = mandatory;
	}

	public void setOptionType(Integer optionType) {
		this.optionType = optionType;
	}

	public void setQuestionnaireId(Long questionnaireId) {
		this.questionnaireId = questionnaireId;
	}

	public void setResultChartType(Integer resultChartType) {
		this.resultChartType = resultChartType;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public void setShowResult(Boolean showResult) {
		this.showResult = showResult;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
