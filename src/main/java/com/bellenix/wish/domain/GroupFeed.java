package com.bellenix.wish.domain;

import com.bellenix.common.domain.BasicDomain;

/**
 * Link row between a group and a feed. It has its own bonus flag and display position. The feed
 * field holds the loaded Feed for feedId; nothing here keeps the two in step.
 */
public class GroupFeed extends BasicDomain {

    private static final long serialVersionUID = 1020534897550348296L;
    private Long groupId;
    private Long feedId;
    private Feed feed;
    /**
     * A Boolean, so it can be null. Unboxing getIsBonus() straight into a boolean throws on null.
     */
    private Boolean isBonus;
    /**
     * Stays null until it is set; nothing here sorts groupFeeds by it or checks its range.
     */
    private Integer showOrder;

    /**
     * @return the feed
     */
    public Feed getFeed() {
        return this.feed;
    }

    /**
     * @return the feedId
     */
    public Long getFeedId() {
        return this.feedId;
    }

    /**
     * @return the groupId
     */
    public Long getGroupId() {
        return this.groupId;
    }

    /**
     * @return the isBonus
     */
    public Boolean getIsBonus() {
        return this.isBonus;
    }

    /**
     * @return the showOrder
     */
    public Integer getShowOrder() {
        return this.showOrder;
    }

    /**
     * @param feed the feed to set
     */
    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    /**
     * @param feedId the feedId to set
     */
    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    /**
     * @param groupId the groupId to set
     */
    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /**
     * @param isBonus the isBonus to set
     */
    public void setIsBonus(Boolean isBonus) {
        this.isBonus = isBonus;
    }

    /**
     * @param showOrder the showOrder to set
     */
    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

}
