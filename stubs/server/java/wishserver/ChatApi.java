/*
 * Keeps chat groups and chat accounts only in memory, while each group's room and each user's
 * account live on the XMPP server. Creating a group or inviting needs start() to have run first,
 * because room() throws without the connection. Each change to a group first updates its members
 * and then sends one room message through say(); if that message fails, the change stays.
 */
package wishserver;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's group chat calls, over a real XMPP server (ChatServer: prosody on
 * loopback, started by start()). Each user gets an account there, made by in-band registration
 * the first time that a reply carries the user (currentUser.chatInfo). Each chat group is a room
 * of the group chat service: the replacement creates it, invites the members and tells the room
 * of every change with a message of the app's own form (body and pushBody, and the urn:xmpp:wish
 * extensions uuid, fromUserUuid, sendTime and extend with the action and its value).
 */
public final class ChatApi {

    private static final String WISH = "urn:xmpp:wish";
    private static final String APNS = "urn:xmpp:apns";
    /** The replacement's own account and its nickname in the rooms. */
    private static final String SERVICE = "wishserver";

    /** A chat group: its members by user uuid, with the time each was invited. */
    private static final class Group {
        long uid;
        String uuid;
        String jid;
        String name;
        String creatorUuid;
        long createdTime;
        long updatedTime;
        final Map<String, Long> members = new LinkedHashMap<String, Long>();
    }

    private final WishApiServer server;
    /** The chat accounts by user uuid: jid and password. */
    private final Map<String, Map<String, Object>> accounts = new LinkedHashMap<String, Map<String, Object>>();
    /** Newest first. */
    private final List<Group> groups = new ArrayList<Group>();
    private ChatServer chatServer;
    private XMPPTCPConnection connection;

    ChatApi(final WishApiServer server) {
        this.server = server;
        server.handle("wish/user/chatGroups", (request, envelope) -> {
            String me = (String) request.requireUser().get("uuid");
            List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
            for (Group group : groups) {
                if (group.members.containsKey(me)) {
                    mine.add(json(group, me));
                }
            }
            return WishApiServer.pager(mine, request);
        });
        server.handle("wish/chatGroup/jid", (request, envelope) -> {
            String jid = request.required("chatGroupJid");
            for (Group group : groups) {
                if (group.jid.equals(jid)) {
                    return json(group, (String) request.requireUser().get("uuid"));
                }
            }
            throw new WishApiServer.ApiError(4302, "群组不存在");
        });
        server.handle("wish/chatGroup/create", (request, envelope) -> {
            Map<String, Object> me = request.requireUser();
            List<Map<String, Object>> users = users(request);
            // The creator goes first, so it is the first key in members and gets showOrder 0 in
            // json. If the creator is also listed in userUuids, its key is put again but keeps its
            // first place.
            users.add(0, me);
            Group group = new Group();
            group.uid = server.newUid();
            group.uuid = server.newUuid();
            group.jid = "g" + group.uuid + "@conference." + ChatServer.DOMAIN;
            group.name = names(users);
            group.creatorUuid = (String) me.get("uuid");
            group.createdTime = group.updatedTime = System.currentTimeMillis();
            createRoom(group.jid);
            groups.add(0, group);
            invite(group, users);
            say(group, me, "createChatGroup", uuids(users), me.get("name") + "新建了一个群聊");
            return json(group, group.creatorUuid);
        });
        server.handle("wish/chatGroup/addUsers", (request, envelope) -> {
            Map<String, Object> me = request.requireUser();
            Group group = memberGroup(request, me);
            List<Map<String, Object>> users = users(request);
            // Walks backwards so that removing an index does not skip the next user. Users who are
            // already members are dropped, so the message names only new ones.
            for (int i = users.size() - 1; i >= 0; i--) {
                if (group.members.containsKey(users.get(i).get("uuid"))) {
                    users.remove(i);
                }
            }
            invite(group, users);
            say(group, me, "addUsers", uuids(users), me.get("name") + "邀请 " + names(users) + " 进入群聊");
            return json(group, (String) me.get("uuid"));
        });
        server.handle("wish/chatGroup/deleteUsers", (request, envelope) -> {
            Map<String, Object> me = request.requireUser();
            Group group = memberGroup(request, me);
            List<Map<String, Object>> users = users(request);
            // Listed users who are not members are still named in the message.
            for (Map<String, Object> user : users) {
                group.members.remove(user.get("uuid"));
            }
            say(group, me, "deleteUsers", uuids(users), me.get("name") + "将 " + names(users) + " 移出群聊");
            return json(group, (String) me.get("uuid"));
        });
        server.handle("wish/chatGroup/resetGroupName", (request, envelope) -> {
            Map<String, Object> me = request.requireUser();
            Group group = memberGroup(request, me);
            String name = request.required("name").trim();
            // Length counts UTF-16 units after trimming, so a name of 20 Chinese characters passes
            // and one of 21 fails.
            if (name.isEmpty() || name.length() > 20) {
                throw new WishApiServer.ApiError(4303, "请输入不超过20位的群名称~");
            }
            group.name = name;
            say(group, me, "resetGroupName", name, me.get("name") + "修改群聊名称为\"" + name + "\"");
            return json(group, (String) me.get("uuid"));
        });
        server.handle("wish/chatGroup/quit", (request, envelope) -> {
            Map<String, Object> me = request.requireUser();
            Group group = memberGroup(request, me);
            group.members.remove(me.get("uuid"));
            say(group, me, "deleteUsers", (String) me.get("uuid"), me.get("name") + "退出了群聊");
            return null;
        });
    }

    /** Starts the chat server and signs the replacement in to it; returns the port it takes. */
    public synchronized int start() throws Exception {
        return start(true);
    }

    /** The same with a chat server that offers TLS or none. */
    public synchronized int start(boolean encryption) throws Exception {
        chatServer = ChatServer.start(encryption);
        String password = server.newUuid();
        createAccount(SERVICE, password);
        connection = new XMPPTCPConnection(configuration().setUsernameAndPassword(SERVICE, password).build());
        connection.connect();
        connection.login();
        return chatServer.port();
    }

    public synchronized void stop() {
        if (connection != null) {
            connection.disconnect();
        }
        if (chatServer != null) {
            try {
                chatServer.stop();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The user's chat account (jid and password), made the first time; null with no chat server. */
    synchronized Map<String, Object> chatInfo(Map<String, Object> user) {
        String uuid = (String) user.get("uuid");
        // Without a connection, this returns the account made earlier, or null. With one, each
        // uuid gets its account made once and then reused.
        if (connection == null || accounts.containsKey(uuid)) {
            return accounts.get(uuid);
        }
        Map<String, Object> account = new LinkedHashMap<String, Object>();
        account.put("jid", "wish_" + uuid + "@" + ChatServer.DOMAIN);
        account.put("password", server.newUuid());
        try {
            createAccount("wish_" + uuid, (String) account.get("password"));
        } catch (Exception e) {
            throw new WishApiServer.ApiError(5301, "聊天帐号没有建成: " + e);
        }
        accounts.put(uuid, account);
        return account;
    }

    private XMPPTCPConnectionConfiguration.Builder configuration() {
        return XMPPTCPConnectionConfiguration.builder()
                .setServiceName(ChatServer.DOMAIN)
                .setHost("127.0.0.1")
                .setPort(chatServer.port())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
    }

    /** In-band registration (XEP-0077) on a connection of its own. */
    private void createAccount(String name, String password) throws Exception {
        XMPPTCPConnection registering = new XMPPTCPConnection(configuration().build());
        try {
            registering.connect();
            AccountManager manager = AccountManager.getInstance(registering);
            // Lets Smack send the password over this connection, since configuration() turns TLS
            // off.
            manager.sensitiveOperationOverInsecureConnection(true);
            manager.createAccount(name, password);
        } finally {
            registering.disconnect();
        }
    }

    private MultiUserChat room(String jid) {
        if (connection == null) {
            throw new WishApiServer.ApiError(5302, "聊天服务没有启动");
        }
        return MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(jid);
    }

    private void createRoom(String jid) {
        try {
            // Joins under the service's nickname; createOrJoin makes the room, or joins it when it
            // already exists.
            room(jid).createOrJoin(SERVICE);
        } catch (WishApiServer.ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new WishApiServer.ApiError(5303, "群聊没有建成: " + e);
        }
    }

    /** Makes the users members and invites them to the room. */
    private void invite(Group group, List<Map<String, Object>> users) {
        for (Map<String, Object> user : users) {
            group.members.put((String) user.get("uuid"), System.currentTimeMillis());
            try {
                room(group.jid).invite((String) chatInfo(user).get("jid"), group.name);
            } catch (Exception e) {
                throw new WishApiServer.ApiError(5304, "邀请没有发出: " + e);
            }
        }
    }

    /** Tells the room of a change that user made. */
    private void say(Group group, Map<String, Object> user, String action, String value, String text) {
        group.updatedTime = System.currentTimeMillis();
        MultiUserChat room = room(group.jid);
        Message message = room.createMessage();
        message.setBody(text);
        message.addExtension(new Element("uuid", WISH, server.newUuid()));
        message.addExtension(new Element("fromUserUuid", WISH, (String) user.get("uuid")));
        message.addExtension(new Element("sendTime", WISH, String.valueOf(group.updatedTime)));
        message.addExtension(new Element("pushBody", APNS, text));
        Element extend = new Element("extend", WISH, null);
        extend.children.put("action", action);
        extend.children.put("value", value);
        message.addExtension(extend);
        try {
            room.sendMessage(message);
        } catch (Exception e) {
            throw new WishApiServer.ApiError(5305, "群消息没有发出: " + e);
        }
    }

    /** The group that chatGroupUuid names, when the user is a member of it. */
    private Group memberGroup(WishApiServer.Request request, Map<String, Object> user) {
        String uuid = request.required("chatGroupUuid");
        for (Group group : groups) {
            if (group.uuid.equals(uuid) && group.members.containsKey(user.get("uuid"))) {
                return group;
            }
        }
        throw new WishApiServer.ApiError(4302, "群组不存在");
    }

    /** The users that userUuids names, ";" between them. */
    private List<Map<String, Object>> users(WishApiServer.Request request) {
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (String uuid : request.required("userUuids").split(";")) {
            Map<String, Object> user = server.users.get(uuid);
            if (user == null) {
                throw new WishApiServer.ApiError(4401, "这个用户不存在");
            }
            users.add(user);
        }
        return users;
    }

    private static String uuids(List<Map<String, Object>> users) {
        StringBuilder uuids = new StringBuilder();
        for (Map<String, Object> user : users) {
            uuids.append(uuids.length() > 0 ? ";" : "").append(user.get("uuid"));
        }
        return uuids.toString();
    }

    private static String names(List<Map<String, Object>> users) {
        StringBuilder names = new StringBuilder();
        for (Map<String, Object> user : users) {
            names.append(names.length() > 0 ? "、" : "").append(user.get("name"));
        }
        return names.toString();
    }

    /** The group in the JSON shape of com.bellatia.wish.dao.ChatGroup, as a viewer sees it. */
    private Map<String, Object> json(Group group, String viewerUuid) {
        List<Map<String, Object>> members = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Long> member : group.members.entrySet()) {
            Map<String, Object> user = server.users.get(member.getKey());
            Map<String, Object> chatInfo = new LinkedHashMap<String, Object>();
            chatInfo.put("jid", chatInfo(user).get("jid"));
            Map<String, Object> groupUser = new LinkedHashMap<String, Object>();
            groupUser.put("uuid", member.getKey());
            groupUser.put("user", user);
            groupUser.put("userChatInfo", chatInfo);
            groupUser.put("status", 11);
            groupUser.put("isCreator", member.getKey().equals(group.creatorUuid));
            // Position in invitation order, counting from 0.
            groupUser.put("showOrder", members.size());
            groupUser.put("invitedTime", member.getValue());
            members.add(groupUser);
        }
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("uid", group.uid);
        json.put("uuid", group.uuid);
        json.put("jid", group.jid);
        json.put("name", group.name);
        json.put("memberNumber", members.size());
        json.put("isMember", group.members.containsKey(viewerUuid));
        json.put("createdTime", group.createdTime);
        json.put("updatedTime", group.updatedTime);
        json.put("chatGroupUsers", members);
        return json;
    }

    /** An element of a message: its text, or child elements with their texts. */
    private static final class Element implements ExtensionElement {
        final String name;
        final String namespace;
        final String text;
        final Map<String, String> children = new LinkedHashMap<String, String>();

        Element(String name, String namespace, String text) {
            this.name = name;
            this.namespace = namespace;
            this.text = text;
        }

        @Override
        public String getElementName() {
            return name;
        }

        @Override
        public String getNamespace() {
            return namespace;
        }

        @Override
        public CharSequence toXML() {
            // Writes the element with its namespace, then its text if any, then one child element
            // for each entry, in insertion order.
            XmlStringBuilder xml = new XmlStringBuilder(this).rightAngleBracket();
            if (text != null) {
                xml.escape(text);
            }
            for (Map.Entry<String, String> child : children.entrySet()) {
                xml.element(child.getKey(), child.getValue());
            }
            return xml.closeElement(this);
        }
    }
}
