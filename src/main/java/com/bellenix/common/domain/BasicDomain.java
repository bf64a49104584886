package com.bellenix.common.domain;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base of every domain object: the numeric id (uid) and the string id (uuid) that the server
 * gives, and when the object was created and last updated.
 */
public class BasicDomain implements Serializable {

    private static final long serialVersionUID = 1L;
    protected Long uid;
    protected String uuid;
    protected Timestamp createdTime;
    protected Timestamp updatedTime;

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

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Timestamp createdTime) {
        this.createdTime = createdTime;
    }

    public Timestamp getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Timestamp updatedTime) {
        this.updatedTime = updatedTime;
    }
}
