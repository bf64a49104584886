/*
 * Holds one user record as nullable wrapper fields with plain getters and setters and no logic of
 * its own. PersistentDao writes each field to a PERSISTENT column and builds instances through the
 * full constructor, whose argument order follows the column order.
 */
package com.bellatia.wish.dao;

import java.io.Serializable;

/**
 * The stored record of a user who logged in on this device: who it is, the token and the
 * chat jid. At most one row has isLogin true: the user logged in now.
 */
public class Persistent implements Serializable {

    /**
     * id is null until the record is inserted, after which PersistentDao sets it to the row's _id.
     */
    private Long id;
    private String uuid;
    private String name;
    private String userName;
    private String cellphone;
    /**
     * userSex is stored in an INTEGER column, and null means the column is NULL.
     */
    private Integer userSex;
    private String token;
    private String userChatInfoJid;
    /**
     * A Boolean rather than a boolean, so null, true and false each survive a round trip through
     * the table.
     */
    private Boolean isLogin;

    public Persistent() {
    }

    /**
     * Sets only id and leaves every other field null.
     */
    public Persistent(Long id) {
        this.id = id;
    }

    public Persistent(Long id, String uuid, String name, String userName, String cellphone, Integer userSex, String token, String userChatInfoJid, Boolean isLogin) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.userName = userName;
        this.cellphone = cellphone;
        this.userSex = userSex;
        this.token = token;
        this.userChatInfoJid = userChatInfoJid;
        this.isLogin = isLogin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public Integer getUserSex() {
        return userSex;
    }

    public void setUserSex(Integer userSex) {
        this.userSex = userSex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserChatInfoJid() {
        return userChatInfoJid;
    }

    public void setUserChatInfoJid(String userChatInfoJid) {
        this.userChatInfoJid = userChatInfoJid;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

}
