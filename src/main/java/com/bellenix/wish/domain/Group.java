package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A titled set of feeds with a validity window. Its feeds are kept as GroupFeed link rows in
 * groupFeeds.
 */
public class Group extends BasicDomain {

    private static final long serialVersionUID = -6122470905040584408L;
    private String title;
    private String description;
    private Integer feedsNumber;
    private Integer bonusNumber;
    private Integer type;
    private Timestamp validFromTime;
    private Timestamp validToTime;

    /**
     * Starts as an empty list, so reading it on a fresh Group never gives null. setGroupFeeds can
     * still replace it with null.
     */
    private List<GroupFeed> groupFeeds = new ArrayList<GroupFeed>();

    /**
     * @return the bonusNumber
     */
    public Integer getBonusNumber() {
        // A null count reads as 0, so callers can unbox it or do arithmetic without a null check.
        // The setter still stores null as given.
        return this.bonusNumber == null ? 0 : this.bonusNumber;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @return the feedsNumber
     */
    public Integer getFeedsNumber() {
        // Same rule as getBonusNumber: a feedsNumber that was never set reads as 0.
        return this.feedsNumber == null ? 0 : this.feedsNumber;
    }

    /**
     * @return the groupFeeds
     */
    public List<GroupFeed> getGroupFeeds() {
        // Returns the stored list itself, not a copy. Changes made through it change this Group.
        return this.groupFeeds;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * @return the type
     */
    public Integer getType() {
        return this.type;
    }

    /**
     * @return the validFromTime
     */
    public Timestamp getValidFromTime() {
        return this.validFromTime;
    }

    /**
     * @return the validToTime
     */
    public Timestamp getValidToTime() {
        return this.validToTime;
    }

    /**
     * Compares by uid only, so two groups with different titles or feeds are the same group if
     * their uids match. If either uid is null, or group is null, the result is false, even when
     * this is compared with itself.
     */
    public boolean isSameGroup(Group group) {

        if ((group == null) || (group.getUid() == null) || (this.getUid() == null)) {

            return false;
        }

        return group.getUid().equals(this.getUid());
    }

    /**
     * @param bonusNumber the bonusNumber to set
     */
    public void setBonusNumber(Integer bonusNumber) {
        this.bonusNumber = bonusNumber;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param feedsNumber the feedsNumber to set
     */
    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    /**
     * @param groupFeeds the groupFeeds to set
     */
    public void setGroupFeeds(List<GroupFeed> groupFeeds) {
        this.groupFeeds = groupFeeds;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @param validFromTime the validFromTime to set
     */
    public void setValidFromTime(Timestamp validFromTime) {
        this.validFromTime = validFromTime;
    }

    /**
     * @param validToTime the validToTime to set
     */
    public void setValidToTime(Timestamp validToTime) {
        this.validToTime = validToTime;
    }

    /**
     * Prints the raw fields, so an unset count shows as null here while its getter gives 0.
     * Printing groupFeeds calls toString on every GroupFeed in the list.
     */
    @Override
    public String toString() {
        return "Group{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", feedsNumber=" + feedsNumber +
                ", bonusNumber=" + bonusNumber +
                ", type=" + type +
                ", validFromTime=" + validFromTime +
                ", validToTime=" + validToTime +
                ", groupFeeds=" + groupFeeds +
                '}';
    }
}
