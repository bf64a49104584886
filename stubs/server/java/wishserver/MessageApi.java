package wishserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server replacement's messages: it tells a user when another user comments on their wish or
 * answers their comment, votes on their wish or follows them, and gives every user the system
 * messages of its starting data (stubs/server/messages.json). It answers a user's messages of one
 * kind (the type codes of MessageTypeEnum; 100 for all) page by page, newest first, the unread
 * count of each kind, marks one message or a kind read and deletes one; every answer to a
 * signed-in user carries their unread count as currentUser.unreadMessageNumber.
 */
final class MessageApi {

    static final String SEED_FILE = "stubs/server/messages.json";
    static final int ALL = 100;
    static final int SYSTEM = 101;
    static final int VOTE = 111;
    static final int COMMENT = 121;
    static final int FOLLOWING = 141;

    private final WishApiServer server;
    /** Messages, newest first: uid, type, userUuid (whom it tells), fromUuid, feed, comment, content, url, isRead, createdTime. */
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** The system messages of the starting data, and the users who were given them. */
    private final List<JsonObject> systemMessages = new ArrayList<JsonObject>();
    private final Set<Object> given = new HashSet<Object>();

    private MessageApi(WishApiServer server) {
        this.server = server;
    }

    static MessageApi register(final WishApiServer server) {
        final MessageApi api = new MessageApi(server);
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)) {
            for (JsonElement message : new Gson().fromJson(in, JsonObject.class).getAsJsonArray("system")) {
                api.systemMessages.add(message.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.handle("user/messages/type", (request, envelope) -> {
            int type = Integer.parseInt(request.required("type"));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> message : api.of(request.requireUser())) {
                if (type == ALL || message.get("type").equals(type)) {
                    rows.add(api.view(message, request.user));
                }
            }
            return WishApiServer.pager(rows, request);
        });
        server.handle("user/message/unread/type", (request, envelope) -> {
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (int type : new int[] {SYSTEM, VOTE, COMMENT, FOLLOWING}) {
                counts.put(String.valueOf(type), 0);
            }
            for (Map<String, Object> message : api.of(request.requireUser())) {
                if (Boolean.FALSE.equals(message.get("isRead"))) {
                    counts.put(message.get("type").toString(), counts.get(message.get("type").toString()) + 1);
                }
            }
            return counts;
        });
        server.handle("user/message/read", (request, envelope) -> {
            api.find(request.requireUser(), request.required("messageId")).put("isRead", true);
            return null;
        });
        server.handle("user/message/read/type", (request, envelope) -> {
            int type = Integer.parseInt(request.required("type"));
            for (Map<String, Object> message : api.of(request.requireUser())) {
                if (type == ALL || message.get("type").equals(type)) {
                    message.put("isRead", true);
                }
            }
            return null;
        });
        server.handle("user/message/delete", (request, envelope) -> {
            api.messages.remove(api.find(request.requireUser(), request.required("messageId")));
            return null;
        });
        return api;
    }

    /**
     * Tells the user of that uuid what from did: a vote or a comment (kept as it was) on the wish,
     * or a follow (no wish). No one is told of what they did themselves.
     */
    void tell(Object userUuid, int type, Map<String, Object> from, Map<String, Object> feed, Map<String, Object> comment) {
        if (userUuid.equals(from.get("uuid"))) {
            return;
        }
        Map<String, Object> message = newMessage(userUuid, type);
        message.put("fromUuid", from.get("uuid"));
        message.put("feed", feed);
        message.put("comment", comment);
        message.put("content", type == VOTE ? from.get("name") + " 给你的微愿投了一票"
                : type == COMMENT ? comment.get("comment") : from.get("name") + " 关注了你");
        messages.add(0, message);
    }

    /** The number of the user's messages not read yet. */
    int unread(Map<String, Object> user) {
        int count = 0;
        for (Map<String, Object> message : of(user)) {
            count += Boolean.FALSE.equals(message.get("isRead")) ? 1 : 0;
        }
        return count;
    }

    /** The user's messages, newest first; the system messages are given at the first ask. */
    private List<Map<String, Object>> of(Map<String, Object> user) {
        Object uuid = user.get("uuid");
        if (given.add(uuid)) {
            for (JsonObject seed : systemMessages) {
                Map<String, Object> message = newMessage(uuid, SYSTEM);
                message.put("content", seed.get("content").getAsString());
                message.put("url", seed.has("url") ? server.baseUrl() + seed.get("url").getAsString() : null);
                messages.add(0, message);
            }
        }
        List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> message : messages) {
            if (uuid.equals(message.get("userUuid"))) {
                own.add(message);
            }
        }
        return own;
    }

    private Map<String, Object> newMessage(Object userUuid, int type) {
        Map<String, Object> message = new LinkedHashMap<String, Object>();
        message.put("uid", server.newUid());
        message.put("type", type);
        message.put("userUuid", userUuid);
        message.put("isRead", false);
        message.put("createdTime", System.currentTimeMillis());
        return message;
    }

    private Map<String, Object> find(Map<String, Object> user, String uid) {
        for (Map<String, Object> message : of(user)) {
            if (uid.equals(String.valueOf(message.get("uid")))) {
                return message;
            }
        }
        throw new WishApiServer.ApiError(4601, "这条消息不存在或已删除");
    }

    /**
     * A message in the shape of com.bellenix.user.domain.Message: its sender as the user sees
     * them (whether they follow back), its wish as it is now (deleted 1 once it is gone).
     */
    private Map<String, Object> view(Map<String, Object> message, Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        for (String field : new String[] {"uid", "type", "content", "url", "isRead", "createdTime"}) {
            view.put(field, message.get(field));
        }
        view.put("updatedTime", message.get("createdTime"));
        view.put("userId", user.get("uid"));
        if (message.get("fromUuid") != null) {
            view.put("fromUser", server.followApi.seenBy(server.users.get(message.get("fromUuid")), user));
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> feed = (Map<String, Object>) message.get("feed");
        if (feed != null) {
            Map<String, Object> now = new LinkedHashMap<String, Object>(feed);
            now.put("deleted", 1);
            for (Map<String, Object> stored : server.feeds) {
                if (stored.get("uuid").equals(feed.get("uuid"))) {
                    now = FeedApi.view(server, stored, user);
                    now.put("deleted", 0);
                }
            }
            now.put("leftMiniThumbImageUrl", now.get("leftThumbImageUrl"));
            now.put("rightMiniThumbImageUrl", now.get("rightThumbImageUrl"));
            view.put("feed", now);
        }
        view.put("comment", message.get("comment"));
        return view;
    }
}
