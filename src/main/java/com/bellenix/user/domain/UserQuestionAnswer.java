/*
 * Holds one answer within a submitted questionnaire, linked to it by userQuestionnaireId; nothing
 * here requires either questionOptionId or content to be set.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

public class UserQuestionAnswer extends BasicDomain {
	private static final long serialVersionUID = 7453678012945492598L;
	
	private Long questionId;
	/**
	 * UserQuestionnaire.completeAllQuestions treats a null option id as an answer with no chosen
	 * option, so no grouped follow-up questions are checked for it.
	 */
	private Long questionOptionId;
	private Long userQuestionnaireId;
	private String content;
	
	public String getContent() {
		return content;
	}
	public Long getQuestionId() {
		return questionId;
	}
	public Long getQuestionOptionId() {
		return questionOptionId;
	}
	public Long getUserQuestionnaireId() {
		return userQuestionnaireId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}
	public void setQuestionOptionId(Long questionOptionId) {
		this.questionOptionId = questionOptionId;
	}
	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
	} 

}
