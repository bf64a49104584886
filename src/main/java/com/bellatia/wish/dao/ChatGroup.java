package com.bellatia.wish.dao;

import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A group chat (an XMPP multi-user chat room, jid "room@conference.domain") as the server
 * describes it, stored once per login user, with the summary of its latest message and a
 * flag for unread messages. Its members are ChatGroupUser rows linked by chatGroupId.
 */
public class ChatGroup implements Serializable {

    private Long id;
    private String loginUserUuid;
    private Long uid;
    private String uuid;
    private String jid;
    private String name;
    private Integer memberNumber;
    private Boolean isMember;
    private Boolean hasNew;
    private String latestMessage;
    private String latestMessageUserUuid;
    private String latestMessageUuid;
    private Date latestMessageTime;
    private Date createdTime;
    private Date updatedTime;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private List<ChatGroupUser> chatGroupUsers;

    public ChatGroup() {
    }

    public ChatGroup(Long id) {
        this.id = id;
    }

    public ChatGroup(Long id, String loginUserUuid, Long uid, String uuid, String jid, String name, Integer memberNumber, Boolean isMember, Boolean hasNew, String latestMessage, String latestMessageUserUuid, String latestMessageUuid, Date latestMessageTime, Date createdTime, Date updatedTime) {
        this.id = id;
        this.loginUserUuid = loginUserUuid;
        this.uid = uid;
        this.uuid = uuid;
        this.jid = jid;
        this.name = name;
        this.memberNumber = memberNumber;
        this.isMember = isMember;
        this.hasNew = hasNew;
        this.latestMessage = latestMessage;
        this.latestMessageUserUuid = latestMessageUserUuid;
        this.latestMessageUuid = latestMessageUuid;
        this.latestMessageTime = latestMessageTime;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLoginUserUuid() {
        return loginUserUuid;
    }

    public void setLoginUserUuid(String loginUserUuid) {
        this.loginUserUuid = loginUserUuid;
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

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(Integer memberNumber) {
        this.memberNumber = memberNumber;
    }

    public Boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;
    }

    public Boolean getHasNew() {
        return hasNew;
    }

    public void setHasNew(Boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getLatestMessageUserUuid() {
        return latestMessageUserUuid;
    }

    public void setLatestMessageUserUuid(String latestMessageUserUuid) {
        this.latestMessageUserUuid = latestMessageUserUuid;
    }

    public String getLatestMessageUuid() {
        return latestMessageUuid;
    }

    public void setLatestMessageUuid(String latestMessageUuid) {
        this.latestMessageUuid = latestMessageUuid;
    }

    public Date getLatestMessageTime() {
        return latestMessageTime;
    }

    public void setLatestMessageTime(Date latestMessageTime) {
        this.latestMessageTime = latestMessageTime;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ChatGroupUser> getChatGroupUsers() {
        if (chatGroupUsers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatGroupUserDao targetDao = daoSession.getChatGroupUserDao();
            List<ChatGroupUser> chatGroupUsersNew = targetDao._queryChatGroup_ChatGroupUsers(id);
            synchronized (this) {
                if(chatGroupUsers == null) {
                    chatGroupUsers = chatGroupUsersNew;
                }
            }
        }
        return chatGroupUsers;
    }

    // KEEP METHODS - put your custom methods here
    /**
     * Sets the members as the server sends them with the group; they are stored as ChatGroupUser
     * rows by ChatGroupCache, not by this entity.
     */
    public synchronized void setChatGroupUsers(List<ChatGroupUser> chatGroupUsers) {
        this.chatGroupUsers = chatGroupUsers;
    }
    // KEEP METHODS END

}
