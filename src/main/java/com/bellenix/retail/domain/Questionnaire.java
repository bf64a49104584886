/*
 * Holds a questionnaire with its brand, mall and retail context, validity times, rewards and
 * questions, plus whether the current user has already answered it. The time-status getters read
 * the numeric timeStatus against TimeStatusEnum codes. Questions can also be looked up in groups
 * through a map keyed by a "questionId,optionId" string. setUserQuestionnaireId keeps userDid in
 * step with the user's questionnaire id.
 */
package com.bellenix.retail.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.enums.TimeStatusEnum;
import com.bellenix.model.IOnlineDomain;
import com.bellenix.model.IShowDomain;
import com.bellenix.model.ITimeStatusDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Questionnaire extends BasicDomain implements IOnlineDomain, IShowDomain,
	ITimeStatusDomain {

	private static final long serialVersionUID = 4505554042389663320L;

	private Integer doneNumber;
	private Long brandId;
	private Long cityId;
	private Long brandLogoImageId;
	private String brandLogoImageUrl;
	private Long mallId;
	private String mallName;
	private String description;
	private String name;
	private Boolean isOnline;
	private Timestamp onlineTime;
	private Long retailId;
	private String retailName;
	private Timestamp validFromTime;
	private Timestamp validToTime;
	private Integer timeStatus;
	private Integer totalNumber;
	private Integer type;
	private Integer memberPointsReward;
	private Integer bellenixPointsReward;
	private String questionnaireUrl;

	/**
	 * Starts false and is rewritten by setUserQuestionnaireId, but setUserDid can still set it
	 * apart from the id.
	 */
	private Boolean userDid = false; // 是否已经做过了
	private Long userQuestionnaireId;  // 假如已经做过了,对应的用户问卷id是啥

	/**
	 * Keys are built by getGroupQuestionMapKey; entries put in any other format are never found by
	 * getGroupQuestions.
	 */
	private Map<String, List<Question>> groupQuestionsMap = new HashMap<String, List<Question>>();
	private List<QuestionnaireCouponReward> rewards = new ArrayList<QuestionnaireCouponReward>();

	private List<Question> questions = new ArrayList<Question>();
	
	

	public Long getBrandId() {
		return brandId;
	}

	public Long getBrandLogoImageId() {
		return brandLogoImageId;
	}

	public String getBrandLogoImageUrl() {
		return brandLogoImageUrl;
	}

	public Long getCityId() {
		return cityId;
	}

	@Override
	public String getDescription() {
		return description;
	}

	public Integer getDoneNumber() {
		return doneNumber;
	}

	/**
	 * Joins the two ids with a comma through string concatenation: 12 and 34 give "12,34", and a
	 * null id gives the text "null", as in "null,34". getGroupQuestions depends on this format, so
	 * anything that fills groupQuestionsMap must build keys the same way.
	 */
	protected String getGroupQuestionMapKey(Long groupByQuestionId, Long questionOptionId) {
		return groupByQuestionId + "," + questionOptionId;
	}

	/**
	 * Returns null when no list is stored under the key, as HashMap.get does for a missing key.
	 */
	public List<Question> getGroupQuestions(Long groupByQuestionId, Long questionOptionId) {
		return groupQuestionsMap.get(getGroupQuestionMapKey(groupByQuestionId, questionOptionId));
	}

	public Map<String, List<Question>> getGroupQuestionsMap() {
		return groupQuestionsMap;
	}

	public Integer getBellenixPointsReward() {
		return bellenixPointsReward;
	}

	/**
	 * The enum code is the receiver of equals, so a null timeStatus gives false here and in the
	 * other two status getters instead of throwing.
	 */
	@Override
	public Boolean getIsExpired() {
		return TimeStatusEnum.EXPIRED.getCode().equals(timeStatus);
	}

	@Override
	public Boolean getIsNotStart() {
		return TimeStatusEnum.NOT_START.getCode().equals(timeStatus);
	}

	@Override
	public Boolean getIsOnline() {
		return isOnline;
	}

	@Override
	public Boolean getIsTimeAvaliable() {
		return TimeStatusEnum.STARTED.getCode().equals(timeStatus);
	}

	public Long getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public Integer getMemberPointsReward() {
		return memberPointsReward;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Timestamp getOnlineTime() {
		return onlineTime;
	}

	public String getQuestionnaireUrl() {
		return questionnaireUrl;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public Long getRetailId() {
		return retailId;
	}

	public String getRetailName() {
		return retailName;
	}
	
	public List<QuestionnaireCouponReward> getRewards() {
		return rewards;
	}
	
	public Integer getTimeStatus() {
		return timeStatus;
	}
	
	public Integer getTotalNumber() {
		return totalNumber;
	}

	public Integer getType() {
		return type;
	}

	public Boolean getUserDid() {
		return userDid;
	}

	public Long getUserQuestionnaireId() {
		return userQuestionnaireId;
	}

	@Override
	public Timestamp getValidFromTime() {
		return validFromTime;
	}

	@Override
	public Timestamp getValidToTime() {
		return validToTime;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setBrandLogoImageId(Long brandLogoImageId) {
		this.brandLogoImageId = brandLogoImageId;
	}

	public void setBrandLogoImageUrl(String brandLogoImageUrl) {
		this.brandLogoImageUrl = brandLogoImageUrl;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	public void setDoneNumber(Integer doneNumber) {
		this.doneNumber = doneNumber;
	}

	/**
	 * Replaces the whole map; passing null makes the next getGroupQuestions call throw a
	 * NullPointerException.
	 */
	public void setGroupQuestionsMap(Map<String, List<Question>> groupQuestionsMap) {
		this.groupQuestionsMap = groupQuestionsMap;
	}

	public void setBellenixPointsReward(Integer bellenixPointsReward) {
		this.bellenixPointsReward = bellenixPointsReward;
	}
	
	@Override
	public void setIsOnline(Boolean isOnline) {
		this.isOnline = isOnline;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public void setMemberPointsReward(Integer memberPointsReward) {
		this.memberPointsReward = memberPointsReward;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	@Override
	public void setOnlineTime(Timestamp onlineTime) {
		this.onlineTime = onlineTime;
	}

	public void setQuestionnaireUrl(String questionnaireUrl) {
		this.questionnaireUrl = questionnaireUrl;
	}

	/**
	 * Replaces the list that getQuestions returns; lists obtained earlier from getQuestions are no
	 * longer read by this object.
	 */
	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}

	public void setRewards(List<QuestionnaireCouponReward> rewards) {
		this.rewards = rewards;
	}

	public void setTimeStatus(Integer timeStatus) {
		this.timeStatus = timeStatus;
	}

	public void setTotalNumber(Integer totalNumber) {
		this.totalNumber = totalNumber;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserDid(Boolean userDid) {
		this.userDid = userDid;
	}

	/**
	 * Derives userDid from whether the id is null, so calling setUserDid after this can make the
	 * two disagree; set the id last if the flag should follow it.
	 */
	public void setUserQuestionnaireId(Long userQuestionnaireId) {
		this.userQuestionnaireId = userQuestionnaireId;
		
		if (this.userQuestionnaireId != null) {
			userDid = true;
		} else {
			userDid = false;
		}
	}

	@Override
	public void setValidFromTime(Timestamp validFromTime) {
		this.validFromTime = validFromTime;
	}

	@Override
	public void setValidToTime(Timestamp validToTime) {
		this.validToTime = validToTime;
	}
}
