/*
 * Holds one row of group data as plain mutable fields, which GroupInfoDBDao copies to and from the
 * GROUP_INFO_DB table column by column. Every field is a boxed type, so null stands for an SQL
 * NULL. The id field stays null until the DAO writes back the row id generated on insert.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;
import java.util.Date;

public class GroupInfoDB implements Serializable {

    /**
     * Primary key; null before the first insert, when the AUTOINCREMENT column assigns a value
     * that the DAO stores back here.
     */
    private Long id;
    private String title;
    private String description;
    private Long uid;
    /**
     * Both Date fields are persisted as epoch milliseconds in INTEGER columns, and the getters
     * return the held instance itself, so a caller mutating the returned Date changes this entity
     * too.
     */
    private Date validToTime;
    private String loginUserUuid;
    private Date validFromTime;
    private Integer feedsNumber;
    private Integer bonusNumber;
    private Integer type;

    public GroupInfoDB() {
    }

    /**
     * Sets only the key and leaves every other field null, enough to identify a row for a
     * key-based lookup or delete.
     */
    public GroupInfoDB(Long id) {
        this.id = id;
    }

    /**
     * Parameter order equals the column order 0 to 9 that readEntity passes in; several neighbours
     * share a type (Long, String, Integer), so swapping two of them still compiles but silently
     * misassigns values.
     */
    public GroupInfoDB(Long id, String title, String description, Long uid, Date validToTime, String loginUserUuid, Date validFromTime, Integer feedsNumber, Integer bonusNumber, Integer type) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.uid = uid;
        this.validToTime = validToTime;
        this.loginUserUuid = loginUserUuid;
        this.validFromTime = validFromTime;
        this.feedsNumber = feedsNumber;
        this.bonusNumber = bonusNumber;
        this.type = type;
    }

    public Integer getBonusNumber() {
        return bonusNumber;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public Long getId() {
        return id;
    }

    public String getLoginUserUuid() {
        return loginUserUuid;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public Date getValidFromTime() {
        return validFromTime;
    }

    public Date getValidToTime() {
        return validToTime;
    }

    public void setBonusNumber(Integer bonusNumber) {
        this.bonusNumber = bonusNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLoginUserUuid(String loginUserUuid) {
        this.loginUserUuid = loginUserUuid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setValidFromTime(Date validFromTime) {
        this.validFromTime = validFromTime;
    }

    public void setValidToTime(Date validToTime) {
        this.validToTime = validToTime;
    }
}
