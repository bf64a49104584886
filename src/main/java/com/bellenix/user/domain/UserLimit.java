/*
 * Holds per-user limits for new-user benefits, a remaining free shake count and a daily
 * questionnaire allowance, as plain nullable fields with getters and setters. Only
 * questionnaireNumberOneDay has a starting value; the other fields stay null until set.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;
import java.util.Date;

public class UserLimit extends BasicDomain {
    private static final long serialVersionUID = 215407761946753085L;
    private Boolean newUserBenefit;
    private Boolean newUserShotShake;
    private Integer newUserLeftFreeShakeNumber;
    private Timestamp registeredTime;

    /**
     * Stored next to questionnaireLeftDay, but nothing in this class relates the two or resets the
     * count when the day changes.
     */
    private Integer questionnaireLeftNumber;
    private Date questionnaireLeftDay;

    /**
     * Starts at 10 for each new instance. questionnaireLeftNumber is not seeded from it here, so
     * it stays null until its own setter runs.
     */
    private Integer questionnaireNumberOneDay = 10;

    public Boolean getNewUserBenefit() {
        return newUserBenefit;
    }

    public Integer getNewUserLeftFreeShakeNumber() {
        return newUserLeftFreeShakeNumber;
    }

    public Boolean getNewUserShotShake() {
        return newUserShotShake;
    }

    public Date getQuestionnaireLeftDay() {
        return questionnaireLeftDay;
    }

    public Integer getQuestionnaireLeftNumber() {
        return questionnaireLeftNumber;
    }

    public Integer getQuestionnaireNumberOneDay() {
        return questionnaireNumberOneDay;
    }

    public Timestamp getRegisteredTime() {
        return registeredTime;
    }

    public void setNewUserBenefit(Boolean newUserBenefit) {
        this.newUserBenefit = newUserBenefit;
    }

    public void setNewUserLeftFreeShakeNumber(Integer newUserLeftFreeShakeNumber) {
        this.newUserLeftFreeShakeNumber = newUserLeftFreeShakeNumber;
    }

    public void setNewUserShotShake(Boolean newUserShotShake) {
        this.newUserShotShake = newUserShotShake;
    }

    public void setQuestionnaireLeftDay(Date questionnaireLeftDay) {
        this.questionnaireLeftDay = questionnaireLeftDay;
    }

    public void setQuestionnaireLeftNumber(Integer questionnaireLeftNumber) {
        this.questionnaireLeftNumber = questionnaireLeftNumber;
    }

    public void setQuestionnaireNumberOneDay(Integer questionnaireNumberOneDay) {
        this.questionnaireNumberOneDay = questionnaireNumberOneDay;
    }

    public void setRegisteredTime(Timestamp registeredTime) {
        this.registeredTime = registeredTime;
    }
}
