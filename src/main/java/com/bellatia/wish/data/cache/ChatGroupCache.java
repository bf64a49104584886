package com.bellatia.wish.data.cache;

import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.dao.Persistent;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.JidUtil;
import com.bellatia.wish.util.JsonUtils;
import com.bellenix.enums.ChatGroupUserStatusEnum;

import de.greenrobot.dao.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The login user's chat groups, kept in memory by bare jid over the rows that DatabaseManager
 * stores, together with the group members and messages, and the login record (Persistent).
 * Every group handed out for a jid is the same instance until the group is stored again, so a
 * change made to it (such as the latest message) is seen by every holder.
 */
public class ChatGroupCache {

    private static ChatGroupCache instance;

    private final Map<String, ChatGroup> chatGroups = new HashMap<>();
    /** The user whose groups are in the map. */
    private String ownerUuid;

    private ChatGroupCache() {
    }

    /**
     * DatabaseManager's methods lock the DatabaseManager and call back into this cache, so this
     * cache locks the same object to keep one lock order.
     */
    private static DatabaseManager db() {
        return DatabaseManager.getInstance();
    }

    public static synchronized ChatGroupCache getInstance() {
        if (instance == null) {
            instance = new ChatGroupCache();
        }
        return instance;
    }

    /** Empties the map when another user has logged in; returns the login user's uuid. */
    private String owner() {
        String uuid = ChatPreferences.getInstance().getUserUuid();
        if (uuid == null ? ownerUuid != null : !uuid.equals(ownerUuid)) {
            chatGroups.clear();
            ownerUuid = uuid;
        }
        return uuid;
    }

    /** The group with this jid (a resource part is ignored); null when it is not stored. */
    public ChatGroup getChatGroup(String chatGroupJid) {
        synchronized (db()) {
            String owner = owner();
            if (owner == null || chatGroupJid == null) {
                return null;
            }
            String jid = JidUtil.toBareJid(chatGroupJid);
            // The row is looked up each time, as callers may delete it through DatabaseManager.
            ChatGroup stored = db().getChatGroup(owner, jid);
            if (stored == null) {
                chatGroups.remove(jid);
            } else if (!chatGroups.containsKey(jid)) {
                chatGroups.put(jid, stored);
            }
            return chatGroups.get(jid);
        }
    }

    /** All stored groups, the latest activity first; null when nobody is logged in. */
    public List<ChatGroup> getChatGroups() {
        synchronized (db()) {
            String owner = owner();
            if (owner == null) {
                return null;
            }
            List<ChatGroup> list = db().getChatGroupsByLatestMessage(owner);
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    ChatGroup kept = chatGroups.get(list.get(i).getJid());
                    if (kept != null) {
                        list.set(i, kept);
                    } else {
                        chatGroups.put(list.get(i).getJid(), list.get(i));
                    }
                }
            }
            return list;
        }
    }

    /** Stores a group that the server sent, with the members it came with. */
    public void saveChatGroup(ChatGroup chatGroup) {
        synchronized (db()) {
            String owner = owner();
            if (owner == null) {
                return;
            }
            List<ChatGroupUser> users = usersOf(chatGroup);
            chatGroup.setJid(JidUtil.toBareJid(chatGroup.getJid()));
            chatGroup.setLoginUserUuid(owner);
            db().insertChatGroup(chatGroup);
            if (chatGroup.getId() == null) {
                return;
            }
            saveUsers(owner, chatGroup, users);
            chatGroups.put(chatGroup.getJid(), chatGroup);
        }
    }

    /**
     * Copies what the server sent about a group (remote) onto the stored group (local) and
     * replaces its stored members. The latest message and the unread flag stay local.
     */
    public void updateChatGroup(ChatGroup local, ChatGroup remote) {
        synchronized (db()) {
            String owner = owner();
            if (owner == null) {
                return;
            }
            local.setUid(remote.getUid());
            local.setUuid(remote.getUuid());
            local.setName(remote.getName());
            local.setMemberNumber(remote.getMemberNumber());
            local.setCreatedTime(remote.getCreatedTime());
            local.setUpdatedTime(remote.getUpdatedTime());
            if (remote.getIsMember() != null) {
                local.setIsMember(remote.getIsMember());
            }
            db().updateChatGroup(local);
            List<ChatGroupUser> users = usersOf(remote);
            if (users != null) {
                saveUsers(owner, local, users);
                local.setChatGroupUsers(users);
            }
            chatGroups.put(local.getJid(), local);
        }
    }

    /** Deletes the group, its members and its messages. */
    public void deleteChatGroup(String chatGroupJid) {
        synchronized (db()) {
            String owner = owner();
            if (owner == null || chatGroupJid == null) {
                return;
            }
            String jid = JidUtil.toBareJid(chatGroupJid);
            db().deleteChatGroup(owner, jid);
            chatGroups.remove(jid);
        }
    }

    /** The stored member of a group with this user uuid. */
    public ChatGroupUser getChatGroupUser(String chatGroupJid, String userUuid) {
        synchronized (db()) {
            String owner = owner();
            if (owner == null || chatGroupJid == null) {
                return null;
            }
            return db().getChatGroupUser(owner, JidUtil.toBareJid(chatGroupJid), userUuid);
        }
    }

    /** The stored message with this uuid. */
    public ChatMessage getChatMessage(String uuid) {
        synchronized (db()) {
            String owner = owner();
            return owner == null ? null : db().getChatMessage(owner, uuid);
        }
    }

    /** Stores the login record of the user who just logged in. */
    public void savePersistent(Persistent persistent) {
        db().savePersistent(persistent);
    }

    /** On logout: forgets the groups in memory and marks nobody as logged in. */
    public void clear() {
        synchronized (db()) {
            chatGroups.clear();
            ownerUuid = null;
            db().clearLoginFlags();
        }
    }

    /** The members a group holds; null for a group from the server that came without them. */
    private static List<ChatGroupUser> usersOf(ChatGroup chatGroup) {
        try {
            return chatGroup.getChatGroupUsers();
        } catch (DaoException e) {
            return null;
        }
    }

    private static void saveUsers(String owner, ChatGroup chatGroup, List<ChatGroupUser> users) {
        if (users == null) {
            return;
        }
        db().deleteChatGroupUsers(owner, chatGroup.getJid());
        for (ChatGroupUser user : users) {
            user.setId(null);
            user.setLoginUserUuid(owner);
            user.setChatGroupJid(chatGroup.getJid());
            user.setChatGroupName(chatGroup.getName());
            user.setChatGroup(chatGroup);
            if (user.getUser() != null) {
                if (user.getUuid() == null) {
                    user.setUuid(user.getUser().getUuid());
                }
                user.setUserJson(JsonUtils.toJson(user.getUser()));
            }
            if (user.getUserChatInfo() != null) {
                user.setUserChatInfoJson(JsonUtils.toJson(user.getUserChatInfo()));
            }
            if (user.getIsMember() == null) {
                // members who were removed or left keep a row, marked as no longer members
                Integer status = user.getStatus();
                user.setIsMember(status == null || status.equals(ChatGroupUserStatusEnum.ONLINE.getCode())
                        || status.equals(ChatGroupUserStatusEnum.OFFLINE.getCode()));
            }
            db().insertChatGroupUser(user);
        }
    }
}
