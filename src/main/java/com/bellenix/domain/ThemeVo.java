/*
 * Describes a theme or label that can nest: childLabels holds further ThemeVo objects, and isGroup
 * marks a record as a group. Besides the name and logo image urls, it carries ordering, level and
 * counter fields plus flags such as isNew, isAd and isFollowing. Every member except toString only
 * reads or writes one field, and toString prints the whole tree, each child through its own
 * toString.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

import java.util.List;

public class ThemeVo extends BasicDomain {
    private String name;
    /**
     * Defaults to 1 rather than null, though setType can still store null.
     */
    private Integer type = 1;
    private Integer hotOrder;
    private Integer latestOrder;
    private Integer recommendOrder;
    private String logoImageUrl;
    /**
     * Two thumbnail url variants kept beside logoImageUrl; nothing here keeps the three in step.
     */
    private String thumbLogoImageUrl1;
    private String thumbLogoImageUrl2;
    /**
     * An Integer here, whereas Sticker keeps updatedAdminId as a Long.
     */
    private Integer updatedAdminId;
    private Integer feedsNumber;
    private Integer level;
    private Integer commonLevel;
    private Integer effectStatus;
    private Integer hotPossibility;
    private Integer defaultReviewLevel;
    private Integer votesNumber;
    private Integer labelsNumber;
    private Integer subjectType;
    /**
     * isNew and isAd have no default, so their getters may return null; isFollowing and isGroup
     * start as false.
     */
    private Boolean isNew;
    private Boolean isAd;
    private Integer childLabelShowOrder;
    private String shareUrl;
    private Boolean isFollowing = false;
    /**
     * A text form of the vote count, held apart from votesNumber; neither setter updates the
     * other.
     */
    private String votesNumberString;

    /**
     * Children are of this same type, so a child may have its own childLabels; the field is null
     * until setChildLabels is called.
     */
    private List<ThemeVo> childLabels;
    private Boolean isGroup = false;

    /**
     * Accessors for the is-prefixed Boolean fields drop the prefix (getAd, getNew, getFollowing),
     * except getIsGroup and setIsGroup, which keep it; bean-style tools derive property names from
     * these method names.
     */
    public Boolean getAd() {
        return isAd;
    }

    public Integer getChildLabelShowOrder() {
        return childLabelShowOrder;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up here.
     */
    public List<ThemeVo> getChildLabels() {
        return childLabels;
    }

    public Integer getCommonLevel() {
        return commonLevel;
    }

    public Integer getDefaultReviewLevel() {
        return defaultReviewLevel;
    }

    public Integer getEffectStatus() {
        return effectStatus;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    /**
     * False by default, but may be null after setFollowing(null).
     */
    public Boolean getFollowing() {
        return isFollowing;
    }

    public Integer getHotOrder() {
        return hotOrder;
    }

    public Integer getHotPossibility() {
        return hotPossibility;
    }

    public Boolean getIsGroup() {
        return isGroup;
    }

    public Integer getLabelsNumber() {
        return labelsNumber;
    }

    public Integer getLatestOrder() {
        return latestOrder;
    }

    public Integer getLevel() {
        return level;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getName() {
        return name;
    }

    public Boolean getNew() {
        return isNew;
    }

    public Integer getRecommendOrder() {
        return recommendOrder;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getSubjectType() {
        return subjectType;
    }

    public String getThumbLogoImageUrl1() {
        return thumbLogoImageUrl1;
    }

    public String getThumbLogoImageUrl2() {
        return thumbLogoImageUrl2;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUpdatedAdminId() {
        return updatedAdminId;
    }

    public Integer getVotesNumber() {
        return votesNumber;
    }

    public String getVotesNumberString() {
        return votesNumberString;
    }

    /**
     * Stores the argument in isAd even though the parameter is spelled isAD.
     */
    public void setAd(Boolean isAD) {
        this.isAd = isAD;
    }

    /**
     * Stores into childLabelShowOrder; the parameter is named showOrder.
     */
    public void setChildLabelShowOrder(Integer showOrder) {
        this.childLabelShowOrder = showOrder;
    }

    public void setChildLabels(List<ThemeVo> childLabels) {
        this.childLabels = childLabels;
    }

    public void setCommonLevel(Integer commonLevel) {
        this.commonLevel = commonLevel;
    }

    public void setDefaultReviewLevel(Integer defaultReviewLevel) {
        this.defaultReviewLevel = defaultReviewLevel;
    }

    public void setEffectStatus(Integer effectStatus) {
        this.effectStatus = effectStatus;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    /**
     * Assigns the field without this, since the parameter name following differs from isFollowing.
     */
    public void setFollowing(Boolean following) {
        isFollowing = following;
    }

    public void setHotOrder(Integer hotOrder) {
        this.hotOrder = hotOrder;
    }

    public void setHotPossibility(Integer hotPossibility) {
        this.hotPossibility = hotPossibility;
    }

    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    public void setLabelsNumber(Integer labelsNumber) {
        this.labelsNumber = labelsNumber;
    }

    public void setLatestOrder(Integer latestOrder) {
        this.latestOrder = latestOrder;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same pattern: the parameter aNew is stored in isNew.
     */
    public void setNew(Boolean aNew) {
        isNew = aNew;
    }

    public void setRecommendOrder(Integer recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubjectType(Integer subjectType) {
        this.subjectType = subjectType;
    }

    public void setThumbLogoImageUrl1(String thumbLogoImageUrl1) {
        this.thumbLogoImageUrl1 = thumbLogoImageUrl1;
    }

    public void setThumbLogoImageUrl2(String thumbLogoImageUrl2) {
        this.thumbLogoImageUrl2 = thumbLogoImageUrl2;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdatedAdminId(Integer updatedAdminId) {
        this.updatedAdminId = updatedAdminId;
    }

    public void setVotesNumber(Integer votesNumber) {
        this.votesNumber = votesNumber;
    }

    public void setVotesNumberString(String votesNumberString) {
        this.votesNumberString = votesNumberString;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order; the childLabels list's own toString calls each
        // child's toString, so nested labels print recursively, for example
        // childLabels=[ThemeVo{name='...', ...}]. The tree must not contain a cycle for this to
        // return.
        return "ThemeVo{" +
                "name='" + name + '\'' +
                ", type=" + type +
                ", hotOrder=" + hotOrder +
                ", latestOrder=" + latestOrder +
                ", recommendOrder=" + recommendOrder +
                ", logoImageUrl='" + logoImageUrl + '\'' +
                ", thumbLogoImageUrl1='" + thumbLogoImageUrl1 + '\'' +
                ", thumbLogoImageUrl2='" + thumbLogoImageUrl2 + '\'' +
                ", updatedAdminId=" + updatedAdminId +
                ", feedsNumber=" + feedsNumber +
                ", level=" + level +
                ", commonLevel=" + commonLevel +
                ", effectStatus=" + effectStatus +
                ", hotPossibility=" + hotPossibility +
                ", defaultReviewLevel=" + defaultReviewLevel +
                ", votesNumber=" + votesNumber +
                ", labelsNumber=" + labelsNumber +
                ", subjectType=" + subjectType +
                ", isNew=" + isNew +
                ", isAd=" + isAd +
                ", childLabelShowOrder=" + childLabelShowOrder +
                ", shareUrl='" + shareUrl + '\'' +
                ", isFollowing=" + isFollowing +
                ", votesNumberString='" + votesNumberString + '\'' +
                ", childLabels=" + childLabels +
                ", isGroup=" + isGroup +
                '}';
    }
}
