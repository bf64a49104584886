/*
 * Holds one row of the BUTTON_DB table. Its boxed fields let a null field map to a NULL column,
 * and ButtonDBDao reads and writes them in the order id, uid, uuid.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;

/**
 * A cached explore page button (com.bellenix.domain.Button), known by its server ids.
 */
public class ButtonDB implements Serializable {

    /**
     * Local "_id" key; it is null until an insert, after which ButtonDBDao sets it to the new row
     * id.
     */
    private Long id;
    private Long uid;
    private String uuid;

    public ButtonDB() {
    }

    public ButtonDB(Long id) {
        this.id = id;
    }

    public ButtonDB(Long id, Long uid, String uuid) {
        this.id = id;
        this.uid = uid;
        this.uuid = uuid;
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

}
