/*
 * Holds 27 label attributes as plain mutable fields with a getter and setter each, and contains no
 * logic of its own. Every field is a boxed type, so null marks a value that was never set, and all
 * of them start null unless the full constructor is used. Every field type is itself Serializable,
 * so a whole instance can go through Java serialization.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;

public class HotLabelInfoDB implements Serializable {

    /**
     * Identifier of the record; nothing here assigns it, so it stays null until a caller sets it.
     */
    private Long id;
    private String name;
    private String description;
    private String logoImageUrl;
    /**
     * Kept apart from the Integer feedsNumber below, and nothing keeps the two in step: setting
     * one leaves the other unchanged.
     */
    private String feedsNumberStr;
    private String shareUrl;
    private String categoryString;
    /**
     * A String, unlike the Long identifier fields further down.
     */
    private String countryId;
    private String uuid;
    private Integer from;
    private Integer type;
    /**
     * hotOrder, latestOrder and recommendOrder are separate Integer values; this class neither
     * sorts by them nor checks their range.
     */
    private Integer hotOrder;
    private Integer latestOrder;
    private Integer recommendOrder;
    private Integer feedsNumber;
    private Integer style;
    /**
     * The accessors are named getXPercent and setXPercent, so JavaBeans introspection keeps the
     * property name as "XPercent" (two leading capitals are not lower-cased), which matters to any
     * mapper that matches properties by name.
     */
    private Float xPercent;
    private Float yPercent;
    /**
     * Boolean rather than boolean, so null is a third state distinct from false; the accessors
     * getIsNew and getIsFollowing give bean property names "isNew" and "isFollowing".
     */
    private Boolean isNew;
    private Boolean isFollowing;
    /**
     * From uid to parentId, seven Long identifier fields; this class neither checks them nor links
     * them to other objects.
     */
    private Long uid;
    private Long logoImageId;
    private Long createdUserId;
    private Long createdInFeedId;
    private Long createdAdminId;
    private Long updatedAdminId;
    private Long parentId;

    /**
     * Leaves every field null.
     */
    public HotLabelInfoDB() {
    }

    /**
     * Sets only the identifier; all other fields stay null.
     */
    public HotLabelInfoDB(Long id) {
        this.id = id;
    }

    /**
     * Takes all 27 values in field declaration order; with nine Strings, seven Integers and seven
     * Longs, adjacent parameters often share a type, so swapped arguments compile and silently
     * land in the wrong field.
     */
    public HotLabelInfoDB(Long id, String name, String description, String logoImageUrl, String feedsNumberStr, String shareUrl, String categoryString, String countryId, String uuid, Integer from, Integer type, Integer hotOrder, Integer latestOrder, Integer recommendOrder, Integer feedsNumber, Integer style, Float xPercent, Float yPercent, Boolean isNew, Boolean isFollowing, Long uid, Long logoImageId, Long createdUserId, Long createdInFeedId, Long createdAdminId, Long updatedAdminId, Long parentId) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.logoImageUrl = logoImageUrl;
        this.feedsNumberStr = feedsNumberStr;
        this.shareUrl = shareUrl;
        this.categoryString = categoryString;
        this.countryId = countryId;
        this.uuid = uuid;
        this.from = from;
        this.type = type;
        this.hotOrder = hotOrder;
        this.latestOrder = latestOrder;
        this.recommendOrder = recommendOrder;
        this.feedsNumber = feedsNumber;
        this.style = style;
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.isNew = isNew;
        this.isFollowing = isFollowing;
        this.uid = uid;
        this.logoImageId = logoImageId;
        this.createdUserId = createdUserId;
        this.createdInFeedId = createdInFeedId;
        this.createdAdminId = createdAdminId;
        this.updatedAdminId = updatedAdminId;
        this.parentId = parentId;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public String getCountryId() {
        return countryId;
    }

    public Long getCreatedAdminId() {
        return createdAdminId;
    }

    public Long getCreatedInFeedId() {
        return createdInFeedId;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public String getDescription() {
        return description;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public String getFeedsNumberStr() {
        return feedsNumberStr;
    }

    public Integer getFrom() {
        return from;
    }

    public Integer getHotOrder() {
        return hotOrder;
    }

    public Long getId() {
        return id;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    /**
     * Using the result directly as a condition unboxes it, which throws NullPointerException when
     * the flag was never set.
     */
    public Boolean getIsNew() {
        return isNew;
    }

    public Integer getLatestOrder() {
        return latestOrder;
    }

    public Long getLogoImageId() {
        return logoImageId;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public Integer getRecommendOrder() {
        return recommendOrder;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Integer getStyle() {
        return style;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public Long getUpdatedAdminId() {
        return updatedAdminId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Assigning the result to a float unboxes it and throws NullPointerException if the value is
     * null.
     */
    public Float getXPercent() {
        return xPercent;
    }

    public Float getYPercent() {
        return yPercent;
    }

    public void setCategoryString(String categoryString) {
        this.categoryString = categoryString;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCreatedAdminId(Long createdAdminId) {
        this.createdAdminId = createdAdminId;
    }

    public void setCreatedInFeedId(Long createdInFeedId) {
        this.createdInFeedId = createdInFeedId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public void setFeedsNumberStr(String feedsNumberStr) {
        this.feedsNumberStr = feedsNumberStr;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public void setHotOrder(Integer hotOrder) {
        this.hotOrder = hotOrder;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public void setLatestOrder(Integer latestOrder) {
        this.latestOrder = latestOrder;
    }

    public void setLogoImageId(Long logoImageId) {
        this.logoImageId = logoImageId;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setRecommendOrder(Integer recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUpdatedAdminId(Long updatedAdminId) {
        this.updatedAdminId = updatedAdminId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Accepts null, which clears the value, and does not check the range.
     */
    public void setXPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public void setYPercent(Float yPercent) {
        this.yPercent = yPercent;
    }
}
