/*
 * Holds one user's questionnaire submission with its answers and checks it for completeness.
 * completeAllQuestions indexes the answers by question id, then walks the questionnaire's
 * questions: each top-level question must be answered, and when an answer picks an option, the
 * questions grouped under that option must be answered too.
 */
package com.bellenix.user.domain;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.Question;
import com.bellenix.retail.domain.Questionnaire;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jackson leaves null fields out of the JSON, so unset ids and strings do not appear in serialized
 * output.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class UserQuestionnaire extends BasicDomain {
	private static final long serialVersionUID = -6814801453384211478L;
	
	private Long brandId;
	private Long mallId;
	private Long questionnaireId;
	private Long retailId;
	private Long userId;
	private Boolean getReward;
	private String cookieUuid;
	private String submitWechatOpenId;
	private String submitIp;
	private String retailName;
	/**
	 * Starts as an empty list, so completeAllQuestions sees non-null answers unless
	 * setAnswers(null) is called; setAnswers stores the given list itself.
	 */
	private List<UserQuestionAnswer> answers = new ArrayList<UserQuestionAnswer>();
	
	public boolean completeAllQuestions(Questionnaire questionnaire) {
		// Maps question id to the chosen option id, or to Boolean.TRUE when the answer has no
		// option; for duplicate question ids the last answer wins.
		Map<Long, Object> answerMap = new HashMap<Long, Object>();
		if(answers != null) {
			for(UserQuestionAnswer answer:answers) {
				answerMap.put(answer.getQuestionId(), answer.getQuestionOptionId()==null?Boolean.TRUE:answer.getQuestionOptionId());
			}
			
			if(questionnaire.getQuestions() != null) {
				for(Question question:questionnaire.getQuestions()) {
					// Questions carrying both group ids are follow-ups, required only through
					// their parent's chosen option below.
					if(question.getGroupByQuestionId() != null && question.getGroupByQuestionOptionId() != null) {
						continue;
					}
					Object answerOption = answerMap.get(question.getUid());
					if(answerOption == null) {
						return false;
					} else {
						// Example: question 1 answered with option 5, whose group holds questions
						// 2 and 3; answers for 1 and 2 alone give false because 3 is absent. A
						// TRUE marker is not a Long, so it skips this check.
						if(answerOption instanceof Long) {
							// every question grouped under the chosen option must be answered
							List<Question> groupQuestions = questionnaire.getGroupQuestions(question.getUid(), (Long) answerOption);
							if(groupQuestions != null) {
								boolean answered = true;
								for(Question groupQuestion:groupQuestions) {
									Object answer = answerMap.get(groupQuestion.getUid());
									if(answer == null) {
										answered = false;
										break;
									}
								}
								if(!answered) {
									return false;
								}
							}
						}
					}
				}
				// Reached once every top-level question passed; answers for questions outside the
				// questionnaire are ignored.
				return true;
			}
		} else {
			// With answers null, only a questionnaire with at least one question fails; non-null
			// answers with null questions fall through to true.
			if(answers == null && questionnaire.getQuestions() != null && questionnaire.getQuestions().size() > 0) {
				return false;
			}
		}
		return true;
	}
	
	public List<UserQuestionAnswer> getAnswers() {
		return answers;
	}
	public Long getBrandId() {
		return brandId;
	}
	public String getCookieUuid() {
		return cookieUuid;
	}
	public Boolean getGetReward() {
		return getReward;
	}
	public Long getMallId() {
		return mallId;
	}
	public Long getQuestionnaireId() {
		return questionnaireId;
	}
	public Long getRetailId() {
		return retailId;
	}
	public String getRetailName() {
		return retailName;
	}
	public String getSubmitIp() {
		return submitIp;
	}
	public String getSubmitWechatOpenId() {
		return submitWechatOpenId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setAnswers(List<UserQuestionAnswer> answers) {
		this.answers = answers;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public void setCookieUuid(String cookieUuid) {
		this.cookieUuid = cookieUuid;
	}
	public void setGetReward(Boolean getReward) {
		this.getReward = getReward;
	}
	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}
	public void setQuestionnaireId(Long questionnaireId) {
		this.questionnaireId = questionnaireId;
	}
	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}
	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}
	public void setSubmitIp(String submitIp) {
		this.submitIp = submitIp;
	}
	public void setSubmitWechatOpenId(String submitWechatOpenId) {
		this.submitWechatOpenId = submitWechatOpenId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}

}
