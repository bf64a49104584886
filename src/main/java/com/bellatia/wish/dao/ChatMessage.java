/*
 * Holds one CHAT_MESSAGE row as a mutable bean whose plain fields mirror the table's columns one
 * to one, and lazily resolves its group and sending member through the DaoSession that
 * ChatMessageDao attaches to it. chatGroupId and chatGroupUserId are the foreign keys that the
 * relation getters compare against cached resolved keys to decide when to query again. The
 * relation setters keep key, cached object and resolved key in step. The two custom methods derive
 * ownership and the parsed per-recipient contents from stored fields without touching the
 * database.
 */
package com.bellatia.wish.dao;

import com.bellatia.wish.chat.Contents;
import com.bellatia.wish.util.JsonUtils;
import de.greenrobot.dao.DaoException;

import java.io.Serializable;
import java.util.Date;

/**
 * One group chat message received by a login user: the sender, the text (body) and the
 * notification text (pushBody), an optional action with its value (see ExtendExtension),
 * the type and status codes (ChatMessageTypeEnum, ChatMessageStatusEnum), and links to
 * its ChatGroup and the sending ChatGroupUser.
 */
public class ChatMessage implements Serializable {

    /**
     * Row id, null until the entity is inserted; ChatMessageDao.updateKeyAfterInsert copies the
     * SQLite row id into it.
     */
    private Long id;
    private String loginUserUuid;
    private String uuid;
    private String chatGroupJid;
    private String fromUserUuid;
    private String fromUserJid;
    private String body;
    private String pushBody;
    /**
     * Raw JSON text as stored; getContents parses it on every call, so edits made to a returned
     * Contents object never reach this field unless it is set again.
     */
    private String contentsJson;
    private String action;
    private String value;
    private Integer type;
    private Integer status;
    private Boolean isDelay;
    /**
     * Stored by ChatMessageDao as epoch milliseconds in an INTEGER column, so the value
     * round-trips at millisecond precision.
     */
    private Date createdTime;
    private Date updatedTime;
    /**
     * Foreign key read by getChatGroup; changing it through setChatGroupId alone leaves the cached
     * chatGroup in place until the next getChatGroup call sees the key mismatch and reloads.
     */
    private Long chatGroupId;
    private Long chatGroupUserId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ChatGroup chatGroup;
    /**
     * Key that chatGroup was last resolved for; null means unresolved or resolved for a null key,
     * and either case forces a load on the next getChatGroup call.
     */
    private Long chatGroup__resolvedKey;

    private ChatGroupUser chatGroupUser;
    /**
     * Same role as chatGroup__resolvedKey, for chatGroupUser and chatGroupUserId.
     */
    private Long chatGroupUser__resolvedKey;

    public ChatMessage() {
    }

    public ChatMessage(Long id) {
        this.id = id;
    }

    /**
     * Argument order follows the column order that ChatMessageDao.readEntity passes; swapping two
     * arguments of the same type would still compile and mix up columns.
     */
    public ChatMessage(Long id, String loginUserUuid, String uuid, String chatGroupJid, String fromUserUuid, String fromUserJid, String body, String pushBody, String contentsJson, String action, String value, Integer type, Integer status, Boolean isDelay, Date createdTime, Date updatedTime, Long chatGroupId, Long chatGroupUserId) {
        this.id = id;
        this.loginUserUuid = loginUserUuid;
        this.uuid = uuid;
        this.chatGroupJid = chatGroupJid;
        this.fromUserUuid = fromUserUuid;
        this.fromUserJid = fromUserJid;
        this.body = body;
        this.pushBody = pushBody;
        this.contentsJson = contentsJson;
        this.action = action;
        this.value = value;
        this.type = type;
        this.status = status;
        this.isDelay = isDelay;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.chatGroupId = chatGroupId;
        this.chatGroupUserId = chatGroupUserId;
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

    public String getFromUserUuid() {
        return fromUserUuid;
    }

    public void setFromUserUuid(String fromUserUuid) {
        this.fromUserUuid = fromUserUuid;
    }

    public String getFromUserJid() {
        return fromUserJid;
    }

    public void setFromUserJid(String fromUserJid) {
        this.fromUserJid = fromUserJid;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPushBody() {
        return pushBody;
    }

    public void setPushBody(String pushBody) {
        this.pushBody = pushBody;
    }

    public String getContentsJson() {
        return contentsJson;
    }

    public void setContentsJson(String contentsJson) {
        this.contentsJson = contentsJson;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getIsDelay() {
        return isDelay;
    }

    public void setIsDelay(Boolean isDelay) {
        this.isDelay = isDelay;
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

    public Long getChatGroupId() {
        return chatGroupId;
    }

    public void setChatGroupId(Long chatGroupId) {
        this.chatGroupId = chatGroupId;
    }

    public Long getChatGroupUserId() {
        return chatGroupUserId;
    }

    public void setChatGroupUserId(Long chatGroupUserId) {
        this.chatGroupUserId = chatGroupUserId;
    }

    /** To-one relationship, resolved on first access. */
    public ChatGroup getChatGroup() {
        // The key is read once so the comparison, the load and the stored resolved key all use the
        // same value.
        Long __key = this.chatGroupId;
        // Example: with resolvedKey 3 and chatGroupId set to 5, 3 differs from 5 so group 5 is
        // loaded; a second call finds 5 equals 5 and returns the cached object. With a null
        // chatGroupId the resolved key is stored as null, so every call goes to the DAO again.
        if (chatGroup__resolvedKey == null || !chatGroup__resolvedKey.equals(__key)) {
            // The session is only set through __setDaoSession, which ChatMessageDao.attachEntity
            // calls; it is also transient, so after Java deserialization it is null and any
            // unresolved relation throws here.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatGroupDao targetDao = daoSession.getChatGroupDao();
            ChatGroup chatGroupNew = targetDao.load(__key);
            // The load runs outside the lock; the lock only makes the cached object and its key
            // change together.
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
            // Passing null clears the foreign key as well; a group whose id is still null yields a
            // null chatGroupId.
            chatGroupId = chatGroup == null ? null : chatGroup.getId();
            // Marks the relation as resolved so the next getChatGroup returns this object without
            // a query.
            chatGroup__resolvedKey = chatGroupId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public ChatGroupUser getChatGroupUser() {
        Long __key = this.chatGroupUserId;
        // Same lazy scheme as getChatGroup, keyed on chatGroupUserId and cached in
        // chatGroupUser__resolvedKey, including the repeat load on every call while the key is
        // null.
        if (chatGroupUser__resolvedKey == null || !chatGroupUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ChatGroupUserDao targetDao = daoSession.getChatGroupUserDao();
            ChatGroupUser chatGroupUserNew = targetDao.load(__key);
            synchronized (this) {
                chatGroupUser = chatGroupUserNew;
                chatGroupUser__resolvedKey = __key;
            }
        }
        return chatGroupUser;
    }

    public void setChatGroupUser(ChatGroupUser chatGroupUser) {
        synchronized (this) {
            this.chatGroupUser = chatGroupUser;
            // Passing null clears chatGroupUserId; setting the object also marks it resolved, so
            // no query follows.
            chatGroupUserId = chatGroupUser == null ? null : chatGroupUser.getId();
            chatGroupUser__resolvedKey = chatGroupUserId;
        }
    }

    // KEEP METHODS - put your custom methods here
    /** Whether the login user sent this message. */
    public boolean checkIsMine() {
        // Gives false when loginUserUuid is null; with a set loginUserUuid and a null
        // fromUserUuid, equals(null) is false, so the result is false too.
        return loginUserUuid != null && loginUserUuid.equals(fromUserUuid);
    }

    /** The per-recipient bodies, parsed from contentsJson; null when there are none. */
    public Contents getContents() {
        // An empty string counts as no contents, the same as null, so the JSON parser is never
        // called with "".
        if (contentsJson == null || contentsJson.isEmpty()) {
            return null;
        }
        // Parsed anew on each call; callers that need the result repeatedly should keep the
        // returned object.
        return JsonUtils.fromJson(contentsJson, Contents.class);
    }
    // KEEP METHODS END

}
