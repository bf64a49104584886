/*
 * Holds one label record as a Serializable greenDAO entity. It has the same attributes stored by
 * HotLabelInfoDBDao's table plus key, categoryId and feedId, with feedId also serving as the link
 * to a FeedInfoDB. Plain getters and setters carry the values. A session injected through
 * __setDaoSession enables lazy loading of the related FeedInfoDB and the delete, update and
 * refresh shortcuts, which forward to LabelInfoDBDao. The session and DAO fields are transient, so
 * a new or deserialized instance is detached: the shortcuts throw DaoException, as does
 * getFeedInfoDB whenever it has to load.
 */
package com.bellatia.wish.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;

public class LabelInfoDB implements Serializable {

    private Long id;
    private String key;
    private String name;
    private String description;
    private String logoImageUrl;
    private String feedsNumberStr;
    private String categoryString;
    private String countryId;
    private String uuid;
    private String shareUrl;
    private Integer from;
    private Integer type;
    private Integer hotOrder;
    private Integer latestOrder;
    private Integer recommendOrder;
    private Integer feedsNumber;
    private Integer style;
    private Float xPercent;
    private Float yPercent;
    private Boolean isNew;
    private Boolean isFollowing;
    private Long uid;
    private Long logoImageId;
    private Long createdUserId;
    private Long createdInFeedId;
    private Long createdAdminId;
    private Long updatedAdminId;
    private Long parentId;
    private Long categoryId;
    /**
     * feedId is the stored link to FeedInfoDB. getFeedInfoDB loads by it and setFeedInfoDB
     * rewrites it, so changing it through setFeedId makes the next getFeedInfoDB reload.
     */
    private Long feedId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LabelInfoDBDao myDao;

    /**
     * Cached related feed and the feedId it was loaded for. getFeedInfoDB detects a stale cache
     * when these two keys differ. Neither field is transient, so both survive serialization.
     */
    private FeedInfoDB feedInfoDB;
    private Long feedInfoDB__resolvedKey;


    /**
     * Leaves every field null, including id, and the entity starts detached.
     */
    public LabelInfoDB() {
    }

    public LabelInfoDB(Long id) {
        this.id = id;
    }

    /**
     * Takes every persisted field in declaration order, where shareUrl comes after uuid, unlike
     * its position in HotLabelInfoDBDao's columns. The session and the feed cache stay unset.
     */
    public LabelInfoDB(Long id, String key, String name, String description, String logoImageUrl, String feedsNumberStr, String categoryString, String countryId, String uuid, String shareUrl, Integer from, Integer type, Integer hotOrder, Integer latestOrder, Integer recommendOrder, Integer feedsNumber, Integer style, Float xPercent, Float yPercent, Boolean isNew, Boolean isFollowing, Long uid, Long logoImageId, Long createdUserId, Long createdInFeedId, Long createdAdminId, Long updatedAdminId, Long parentId, Long categoryId, Long feedId) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.description = description;
        this.logoImageUrl = logoImageUrl;
        this.feedsNumberStr = feedsNumberStr;
        this.categoryString = categoryString;
        this.countryId = countryId;
        this.uuid = uuid;
        this.shareUrl = shareUrl;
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
        this.categoryId = categoryId;
        this.feedId = feedId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getLabelInfoDBDao() : null;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public String getFeedsNumberStr() {
        return feedsNumberStr;
    }

    public void setFeedsNumberStr(String feedsNumberStr) {
        this.feedsNumberStr = feedsNumberStr;
    }

    public String getCategoryString() {
        return categoryString;
    }

    public void setCategoryString(String categoryString) {
        this.categoryString = categoryString;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getHotOrder() {
        return hotOrder;
    }

    public void setHotOrder(Integer hotOrder) {
        this.hotOrder = hotOrder;
    }

    public Integer getLatestOrder() {
        return latestOrder;
    }

    public void setLatestOrder(Integer latestOrder) {
        this.latestOrder = latestOrder;
    }

    public Integer getRecommendOrder() {
        return recommendOrder;
    }

    public void setRecommendOrder(Integer recommendOrder) {
        this.recommendOrder = recommendOrder;
    }

    public Integer getFeedsNumber() {
        return feedsNumber;
    }

    public void setFeedsNumber(Integer feedsNumber) {
        this.feedsNumber = feedsNumber;
    }

    public Integer getStyle() {
        return style;
    }

    public void setStyle(Integer style) {
        this.style = style;
    }

    public Float getXPercent() {
        return xPercent;
    }

    public void setXPercent(Float xPercent) {
        this.xPercent = xPercent;
    }

    public Float getYPercent() {
        return yPercent;
    }

    public void setYPercent(Float yPercent) {
        this.yPercent = yPercent;
    }

    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getLogoImageId() {
        return logoImageId;
    }

    public void setLogoImageId(Long logoImageId) {
        this.logoImageId = logoImageId;
    }

    public Long getCreatedUserId() {
        return createdUserId;
    }

    public void setCreatedUserId(Long createdUserId) {
        this.createdUserId = createdUserId;
    }

    public Long getCreatedInFeedId() {
        return createdInFeedId;
    }

    public void setCreatedInFeedId(Long createdInFeedId) {
        this.createdInFeedId = createdInFeedId;
    }

    public Long getCreatedAdminId() {
        return createdAdminId;
    }

    public void setCreatedAdminId(Long createdAdminId) {
        this.createdAdminId = createdAdminId;
    }

    public Long getUpdatedAdminId() {
        return updatedAdminId;
    }

    public void setUpdatedAdminId(Long updatedAdminId) {
        this.updatedAdminId = updatedAdminId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Long getFeedId() {
        return feedId;
    }

    public void setFeedId(Long feedId) {
        this.feedId = feedId;
    }

    /** To-one relationship, resolved on first access. */
    public FeedInfoDB getFeedInfoDB() {
        // For example, with feedId 5 and a null resolved key, it calls load(5) and caches the
        // result under 5. A later call with feedId still 5 returns the cache without a query,
        // while setFeedId(7) forces a reload. When feedId is null the resolved key is null too, so
        // the check passes and the lookup runs on every call.
        Long __key = this.feedId;
        if (feedInfoDB__resolvedKey == null || !feedInfoDB__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FeedInfoDBDao targetDao = daoSession.getFeedInfoDBDao();
            // The load runs outside the lock. Only the two cache fields are written under
            // synchronized, so setFeedInfoDB, which takes the same lock, cannot interleave between
            // those writes.
            FeedInfoDB feedInfoDBNew = targetDao.load(__key);
            synchronized (this) {
                feedInfoDB = feedInfoDBNew;
            	feedInfoDB__resolvedKey = __key;
            }
        }
        return feedInfoDB;
    }

    public void setFeedInfoDB(FeedInfoDB feedInfoDB) {
        synchronized (this) {
            this.feedInfoDB = feedInfoDB;
            // Keeps feedId consistent with the object, and a null feed clears feedId. The resolved
            // key is set to the new id so the next getFeedInfoDB returns this object without a
            // query. The exceptions are a null id, where the null check in getFeedInfoDB still
            // triggers a lookup, and a later change to feedId.
            feedId = feedInfoDB == null ? null : feedInfoDB.getId();
            feedInfoDB__resolvedKey = feedId;
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        // All three shortcuts check myDao first, so a detached entity fails with DaoException
        // rather than a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Reloads this instance's fields from its row through the DAO, overwriting any unsaved
        // changes.
        myDao.refresh(this);
    }

}
