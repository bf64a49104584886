/*
 * Holds one row of the BANNER_INFO_DB table as a mutable bean, which BannerInfoDBDao fills from a
 * cursor and binds back into SQL statements. Every field is a boxed type, so a null field stands
 * for a NULL column and is left unbound on write. The field order matches the column order that
 * the DAO uses.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;

/**
 * A cached banner (com.bellenix.domain.Banner): its image, where a tap leads and how long
 * it is shown.
 */
public class BannerInfoDB implements Serializable {

    /**
     * Local row key in the "_id" column; it stays null until the entity is inserted, when
     * BannerInfoDBDao writes the new SQLite row id back through setId.
     */
    private Long id;
    private Long uid;
    private String uuid;
    private String name;
    private String description;
    private String imageUrl;
    private String url;
    private Integer actionType;
    private Integer pageType;
    private String pageUuid;
    private Integer showOrder;
    private Long showTime;
    /**
     * Stored as 1 or 0 in an INTEGER column and read back as true for any nonzero value; null
     * stands for a NULL column.
     */
    private Boolean canSkip;

    public BannerInfoDB() {
    }

    /**
     * Makes an entity with only its key set; the other twelve fields stay null.
     */
    public BannerInfoDB(Long id) {
        this.id = id;
    }

    /**
     * The arguments come in column order, id first and canSkip last. BannerInfoDBDao.readEntity
     * passes cursor columns offset+0 through offset+12 in exactly this order, so reordering these
     * parameters would put values into the wrong fields.
     */
    public BannerInfoDB(Long id, Long uid, String uuid, String name, String description, String imageUrl, String url, Integer actionType, Integer pageType, String pageUuid, Integer showOrder, Long showTime, Boolean canSkip) {
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.url = url;
        this.actionType = actionType;
        this.pageType = pageType;
        this.pageUuid = pageUuid;
        this.showOrder = showOrder;
        this.showTime = showTime;
        this.canSkip = canSkip;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public Integer getPageType() {
        return pageType;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public String getPageUuid() {
        return pageUuid;
    }

    public void setPageUuid(String pageUuid) {
        this.pageUuid = pageUuid;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public Long getShowTime() {
        return showTime;
    }

    public void setShowTime(Long showTime) {
        this.showTime = showTime;
    }

    public Boolean getCanSkip() {
        return canSkip;
    }

    public void setCanSkip(Boolean canSkip) {
        this.canSkip = canSkip;
    }

}
