/*
 * Database entity for one member row of a chat group, with column fields, a lazily loaded to-one
 * ChatGroup and lazily parsed User and UserChatInfo objects. __setDaoSession attaches the entity
 * and derives the DAO used by delete, update and refresh. getChatGroup loads the group through the
 * session and caches it against the foreign key chatGroupId. getUser and getUserChatInfo parse the
 * JSON columns on first use. The session must be set before the group is first resolved and before
 * any of the three DAO operations, or they throw DaoException.
 */
package com.bellatia.wish.dao;

import com.bellenix.chat.domain.UserChatInfo;
import com.bellenix.user.domain.User;
import com.bellatia.wish.util.JsonUtils;

import de.greenrobot.dao.DaoException;

/**
 * daoSession and myDao are transient, so a deserialized copy starts detached and its DAO
 * operations throw until a session is attached again.
 */
public class ChatGroupUser implements java.io.Serializable {

    private Long id;
    private String loginUserUuid;
    private String uuid;
    private String chatGroupJid;
    /**
     * getUser parses this only while no User is cached, so once a User has been parsed or set, a
     * later setUserJson does not change what getUser returns.
     */
    private String userJson;
    private String userChatInfoJson;
    private String chatGroupName;
    private Integer showOrder;
    private Integer status;
    private Boolean isCreator;
    private Boolean isAdmin;
    private Boolean doNotDisturb;
    private Boolean canAddUser;
    private Boolean canRemoveUser;
    private Boolean isMember;
    private String latestMessageUserUuid;
    private String latestMessageUuid;
    private String latestMessage;
    private java.util.Date latestMessageTime;
    private java.util.Date invitedTime;
    private java.util.Date createdTime;
    private java.util.Date updatedTime;
    /**
     * Foreign key for the chatGroup relation; getChatGroup compares it with chatGroup__resolvedKey
     * to decide whether the cached group is still valid.
     */
    private Long chatGroupId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ChatGroupUserDao myDao;

    private ChatGroup chatGroup;
    /**
     * Key the cached chatGroup was loaded for; null means nothing has been resolved yet.
     */
    private Long chatGroup__resolvedKey;

    /**
     * Cached objects, not columns: the constructors never set them, and they are filled from the
     * JSON fields or by the setters.
     */
    private User user;
    private UserChatInfo userChatInfo;

    public ChatGroupUser() {
    }

    public ChatGroupUser(Long id) {
        this.id = id;
    }

    /**
     * Sets only column values; the relation and parsed-object caches stay null, so the first call
     * to each getter loads or parses.
     */
    public ChatGroupUser(Long id, String loginUserUuid, String uuid, String chatGroupJid, String userJson, String userChatInfoJson, String chatGroupName, Integer showOrder, Integer status, Boolean isCreator, Boolean isAdmin, Boolean doNotDisturb, Boolean canAddUser, Boolean canRemoveUser, Boolean isMember, String latestMessageUserUuid, String latestMessageUuid, String latestMessage, java.util.Date latestMessageTime, java.util.Date invitedTime, java.util.Date createdTime, java.util.Date updatedTime, Long chatGroupId) {
        this.id = id;
        this.loginUserUuid = loginUserUuid;
        this.uuid = uuid;
        this.chatGroupJid = chatGroupJid;
        this.userJson = userJson;
        this.userChatInfoJson = userChatInfoJson;
        this.chatGroupName = chatGroupName;
        this.showOrder = showOrder;
        this.status = status;
        this.isCreator = isCreator;
        this.isAdmin = isAdmin;
        this.doNotDisturb = doNotDisturb;
        this.canAddUser = canAddUser;
        this.canRemoveUser = canRemoveUser;
        this.isMember = isMember;
        this.latestMessageUserUuid = latestMessageUserUuid;
        this.latestMessageUuid = latestMessageUuid;
        this.latestMessage = latestMessage;
        this.latestMessageTime = latestMessageTime;
        this.invitedTime = invitedTime;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.chatGroupId = chatGroupId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, which detaches the entity for delete, update and
        // refresh.
        myDao = daoSession != null ? daoSession.getChatGroupUserDao() : null;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getChatGroupJid() {
        return chatGroupJid;
    }

    public void setChatGroupJid(String chatGroupJid) {
        this.chatGroupJid = chatGroupJid;
    }

    public String getUserJson() {
        return userJson;
    }

    public void setUserJson(String userJson) {
        this.userJson = userJson;
    }

    public String getUserChatInfoJson() {
        return userChatInfoJson;
    }

    public void setUserChatInfoJson(String userChatInfoJson) {
        this.userChatInfoJson = userChatInfoJson;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public void setChatGroupName(String chatGroupName) {
        this.chatGroupName = chatGroupName;
    }

    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIsCreator() {
        return isCreator;
    }

    public void setIsCreator(Boolean isCreator) {
        this.isCreator = isCreator;
    }

    public Boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(Boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public Boolean getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(Boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public Boolean getCanAddUser() {
        return canAddUser;
    }

    public void setCanAddUser(Boolean canAddUser) {
        this.canAddUser = canAddUser;
    }

    public Boolean getCanRemoveUser() {
        return canRemoveUser;
    }

    public void setCanRemoveUser(Boolean canRemoveUser) {
        this.canRemoveUser = canRemoveUser;
    }

    public Boolean getIsMember() {
        return isMember;
    }

    public void setIsMember(Boolean isMember) {
        this.isMember = isMember;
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

    public String getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(String latestMessage) {
        this.latestMessage = latestMessage;
    }

    public java.util.Date getLatestMessageTime() {
        return latestMessageTime;
    }

    public void setLatestMessageTime(java.util.Date latestMessageTime) {
        this.latestMessageTime = latestMessageTime;
    }

    public java.util.Date getInvitedTime() {
        return invitedTime;
    }

    public void setInvitedTime(java.util.Date invitedTime) {
        this.invitedTime = invitedTime;
    }

    public java.util.Date getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(java.util.Date createdTime) {
        this.createdTime = createdTime;
    }

    public java.util.Date getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(java.util.Date updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Long getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(Long chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    /** To-one relationship, resolved on first access. */
    public ChatGroup getChatGroup() {
        // The key is read once, so the comparison, the load and the recorded resolved key all use
        // the same value.
        Long __key = this.chatGroupId;
        // Reloads whenever the key differs from the one last resolved. For example, resolvedKey 5
        // with chatGroupId changed to 7 triggers a load of 7. A null chatGroupId leaves
        // resolvedKey null, so the branch runs again on every call.
        if (chatGroup__resolvedKey == null || !chatGroup__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Reached only when a load is needed; a group already resolved for the current key
                // is returned even when detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatGroupDao targetDao = daoSession.getChatGroupDao();
            ChatGroup chatGroupNew = targetDao.load(__key);
            // The load runs outside the lock, then the group and its key are stored together under
            // the same monitor that setChatGroup uses, so the two always match.
            synchronized (this) {
                chatGroup = chatGroupNew;
                chatGroup__resolvedKey = __key;
            }
        }
        return chatGroup;
    }

    public void setChatGroup(ChatGroup chatGroup) {
        synchronized (this) {
            this.chatGroup = chatGroup;
            // Takes the key from the group itself. A group whose getId is null leaves chatGroupId
            // null, and the next getChatGroup will try to load again.
            chatGroupId = chatGroup == null ? null : chatGroup.getId();
            chatGroup__resolvedKey = chatGroupId;
        }
    }

    /** Parses the user from its JSON form on first access. */
    public User getUser() {
        // A null or empty JSON string leaves user null, and each later call checks again, so
        // setting userJson afterwards still takes effect.
        if (user == null && !(userJson == null || userJson.isEmpty())) {
            // The cast relies on JsonUtils returning an instance of the requested class.
            user = (User) JsonUtils.fromJson(userJson, User.class);
        }
        return user;
    }

    /** Parses the chat info from its JSON form on first access. */
    public UserChatInfo getUserChatInfo() {
        // Same rule as getUser: parsing happens only while nothing is cached and the JSON is
        // non-empty.
        if (userChatInfo == null && !(userChatInfoJson == null || userChatInfoJson.isEmpty())) {
            userChatInfo = (UserChatInfo) JsonUtils.fromJson(userChatInfoJson, UserChatInfo.class);
        }
        return userChatInfo;
    }

    /**
     * Replaces only the cached object; userJson is left as it was. Nothing in this class writes
     * the object back to its JSON column.
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Like setUser, this leaves userChatInfoJson unchanged, so the stored column keeps its old
     * JSON unless it is set separately.
     */
    public void setUserChatInfo(UserChatInfo userChatInfo) {
        this.userChatInfo = userChatInfo;
    }

    /**
    * Convenient call for {@link AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Delegates to the DAO captured by __setDaoSession, not to one looked up from the session
        // at call time.
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Changes made through setUser or setUserChatInfo reach the database here only if the
        // matching JSON field was also set.
        myDao.update(this);
    }

    /**
    * Convenient call for {@link AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reads the row back into this object's fields through the same attached DAO.
        myDao.refresh(this);
    }

}
