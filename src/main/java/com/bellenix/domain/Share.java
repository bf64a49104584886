/*
 * Carries the data for one share action: the page it comes from, a few optional target ids, a
 * separate title and description for each sharing channel named in the fields, the url and image
 * to share, and two counters. It holds no logic; apart from toString and the static id accessor,
 * every member only reads or writes one field.
 */
package com.bellenix.domain;

import com.bellenix.common.domain.BasicDomain;

public class Share extends BasicDomain {
    /**
     * Used by Java serialization to match stored instances to this class.
     */
    private static final long serialVersionUID = -3353353072795058774L;
    private String pageUuid;
    /**
     * Boxed, so it may be null and must be checked before unboxing to int.
     */
    private Integer pageType;
    private String viewName;
    /**
     * The brand, mall, retail and activity ids are boxed Longs; any of them may be null when not
     * set, and unboxing a null one throws NullPointerException.
     */
    private Long brandId;
    private Long mallId;
    private Long retailId;
    private Long activityId;
    /**
     * Each channel keeps its own title and description pair, except weiboContent, which is a
     * single text field.
     */
    private String wechatFriendTitle;
    private String wechatFriendDescription;
    private String wechatTimelineTitle;
    private String wechatTimelineDescription;
    private String weiboContent;
    private String qqFriendTitle;
    private String qqFriendDescription;
    private String qqZoneTitle;
    private String qqZoneDescription;
    /**
     * url, imageId and imageUrl are stored as given; nothing here checks that imageUrl matches
     * imageId.
     */
    private String url;
    private Long imageId;
    private String imageUrl;
    /**
     * Boxed Integer, null until setTotalBellenixPoints is called.
     */
    private Integer totalBellenixPoints;

    /**
     * Static, so it returns the same constant whatever instance it is reached through.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public Long getActivityId() {
        return activityId;
    }

    public Long getBrandId() {
        return brandId;
    }

    public Long getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Long getMallId() {
        return mallId;
    }

    public Integer getPageType() {
        return pageType;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public String getQqFriendDescription() {
        return qqFriendDescription;
    }

    public String getQqFriendTitle() {
        return qqFriendTitle;
    }

    public String getQqZoneDescription() {
        return qqZoneDescription;
    }

    public String getQqZoneTitle() {
        return qqZoneTitle;
    }

    public Long getRetailId() {
        return retailId;
    }

    public Integer getTotalBellenixPoints() {
        return totalBellenixPoints;
    }

    /**
     * totalNumber is declared just below this getter; the order of members in a class body makes
     * no difference to Java.
     */
    public Integer getTotalNumber() {
        return totalNumber;
    }

    /**
     * Set only through setTotalNumber, and printed last by toString.
     */
    private Integer totalNumber;

    public String getUrl() {
        return url;
    }

    public String getViewName() {
        return viewName;
    }

    public String getWechatFriendDescription() {
        return wechatFriendDescription;
    }

    public String getWechatFriendTitle() {
        return wechatFriendTitle;
    }

    public String getWechatTimelineDescription() {
        return wechatTimelineDescription;
    }

    public String getWechatTimelineTitle() {
        return wechatTimelineTitle;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public void setBrandId(Long brandId) {
        this.brandId = brandId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMallId(Long mallId) {
        this.mallId = mallId;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public void setQqFriendDescription(String qqFriendDescription) {
        this.qqFriendDescription = qqFriendDescription;
    }

    public void setQqFriendTitle(String qqFriendTitle) {
        this.qqFriendTitle = qqFriendTitle;
    }

    public void setQqZoneDescription(String qqZoneDescription) {
        this.qqZoneDescription = qqZoneDescription;
    }

    public void setQqZoneTitle(String qqZoneTitle) {
        this.qqZoneTitle = qqZoneTitle;
    }

    public void setRetailId(Long retailId) {
        this.retailId = retailId;
    }

    public void setTotalBellenixPoints(Integer totalBellenixPoints) {
        this.totalBellenixPoints = totalBellenixPoints;
    }

    public void setTotalNumber(Integer totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setWechatFriendDescription(String wechatFriendDescription) {
        this.wechatFriendDescription = wechatFriendDescription;
    }

    public void setWechatFriendTitle(String wechatFriendTitle) {
        this.wechatFriendTitle = wechatFriendTitle;
    }

    public void setWechatTimelineDescription(String wechatTimelineDescription) {
        this.wechatTimelineDescription = wechatTimelineDescription;
    }

    public void setWechatTimelineTitle(String wechatTimelineTitle) {
        this.wechatTimelineTitle = wechatTimelineTitle;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of every field: strings are wrapped in single quotes and numbers
        // are not, and null values print as the word null, so an unset pageUuid gives
        // pageUuid='null'. It does not call super.toString, so nothing from the parent class is
        // included.
        return "Share{" +
                "pageUuid='" + pageUuid + '\'' +
                ", pageType=" + pageType +
                ", viewName='" + viewName + '\'' +
                ", brandId=" + brandId +
                ", mallId=" + mallId +
                ", retailId=" + retailId +
                ", activityId=" + activityId +
                ", wechatFriendTitle='" + wechatFriendTitle + '\'' +
                ", wechatFriendDescription='" + wechatFriendDescription + '\'' +
                ", wechatTimelineTitle='" + wechatTimelineTitle + '\'' +
                ", wechatTimelineDescription='" + wechatTimelineDescription + '\'' +
                ", weiboContent='" + weiboContent + '\'' +
                ", qqFriendTitle='" + qqFriendTitle + '\'' +
                ", qqFriendDescription='" + qqFriendDescription + '\'' +
                ", qqZoneTitle='" + qqZoneTitle + '\'' +
                ", qqZoneDescription='" + qqZoneDescription + '\'' +
                ", url='" + url + '\'' +
                ", imageId=" + imageId +
                ", imageUrl='" + imageUrl + '\'' +
                ", totalBellenixPoints=" + totalBellenixPoints +
                ", totalNumber=" + totalNumber +
                '}';
    }
}
