package wishserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's friends calls: following and unfollowing users, a user's followers and
 * followings, hot users with their newest wishes, the user search by name, and the phone's
 * contacts matched with the registered users. Follows are kept newest first; each list answers
 * with copies of the users whose isFollowing says whether the asking user follows them.
 */
final class FollowApi {

    private final WishApiServer server;
    /** Follows, newest first: uid, uuid, userUuid (who follows) and followingUuid (whom). */
    private final List<Map<String, Object>> follows = new ArrayList<Map<String, Object>>();
    /** The last contacts upload of each user, by uuid: its uploadHash and its contacts. */
    private final Map<String, Map<String, Object>> contactUploads = new HashMap<String, Map<String, Object>>();

    private FollowApi(WishApiServer server) {
        this.server = server;
    }

    static FollowApi register(final WishApiServer server) {
        final FollowApi api = new FollowApi(server);
        server.handle("user/follow", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> following = api.findUser(request.required("followingUuid"));
            if (user == following) {
                throw new WishApiServer.ApiError(4301, "不能关注自己");
            }
            if (api.findFollow(user.get("uuid"), following.get("uuid")) == null) {
                api.follow(user, following);
            }
            return null;
        });
        server.handle("user/unfollow", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> following = api.findUser(request.required("followingUuid"));
            Map<String, Object> follow = api.findFollow(user.get("uuid"), following.get("uuid"));
            if (follow != null) {
                api.follows.remove(follow);
                addTo(user, "followingNumber", -1);
                addTo(following, "followersNumber", -1);
            }
            return null;
        });
        server.handle("user/followers", (request, envelope) -> api.followList(request, "followingUuid"));
        server.handle("user/following", (request, envelope) -> api.followList(request, "userUuid"));
        server.handle("wish/user/hotUsers", (request, envelope) -> {
            List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> user : server.users.values()) {
                if (user != request.user) {
                    hot.add(user);
                }
            }
            // The most followed first, then those with the most wishes.
            Collections.sort(hot, (a, b) -> count(b, "followersNumber") != count(a, "followersNumber")
                    ? count(b, "followersNumber") - count(a, "followersNumber")
                    : count(b, "feedsNumber") - count(a, "feedsNumber"));
            int feedsNumber = request.intParam("withFeedsNumber", 0);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> user : hot) {
                Map<String, Object> row = api.seenBy(user, request.user);
                List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> feed : server.feeds) {
                    if (feeds.size() < feedsNumber && user.get("uuid").equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                        feeds.add(feed);
                    }
                }
                row.put("feeds", feeds);
                rows.add(row);
            }
            return WishApiServer.pager(rows, request);
        });
        server.handle("wish/searchUsers/userName", (request, envelope) -> {
            String query = request.param("queryString") == null ? "" : request.param("queryString").trim().toLowerCase();
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> user : server.users.values()) {
                if (!query.isEmpty() && (contains(user.get("name"), query) || contains(user.get("userName"), query))) {
                    found.add(api.seenBy(user, request.user));
                }
            }
            return WishApiServer.pager(found, request);
        });
        server.handle("wish/user/contacts/upload", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> upload = new LinkedHashMap<String, Object>();
            upload.put("uploadHash", request.param("uploadHash"));
            upload.put("contacts", new Gson().fromJson(request.required("contactsString"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType()));
            api.contactUploads.put((String) user.get("uuid"), upload);
            return api.contactUpload(user);
        });
        // The path as the app spells it.
        server.handle("wish/user/contacts/registerd", (request, envelope) -> api.contactUpload(request.requireUser()));
        return api;
    }

    /**
     * Records that user follows following, with both counts. Every follow is made here: what
     * follows a follow (such as telling the followed user) goes in this method.
     */
    void follow(Map<String, Object> user, Map<String, Object> following) {
        Map<String, Object> follow = new LinkedHashMap<String, Object>();
        follow.put("uid", server.newUid());
        follow.put("uuid", server.newUuid());
        follow.put("userUuid", user.get("uuid"));
        follow.put("followingUuid", following.get("uuid"));
        follows.add(0, follow);
        addTo(user, "followingNumber", 1);
        addTo(following, "followersNumber", 1);
        server.messageApi.tell(following.get("uuid"), MessageApi.FOLLOWING, user, null, null);
    }

    /**
     * The followers (side "followingUuid") or the followings (side "userUuid") of the user that
     * the parameter of that name gives, or of the asking user: a page of Following rows, after
     * the row lastUuid when it is given.
     */
    private Map<String, Object> followList(WishApiServer.Request request, String side) {
        String uuid = request.param(side);
        Map<String, Object> profile = uuid == null ? request.requireUser() : findUser(uuid);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int after = -1;
        for (Map<String, Object> follow : follows) {
            if (profile.get("uuid").equals(follow.get(side))) {
                Map<String, Object> user = server.users.get(follow.get("userUuid"));
                Map<String, Object> following = server.users.get(follow.get("followingUuid"));
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("uid", follow.get("uid"));
                row.put("uuid", follow.get("uuid"));
                row.put("userId", user.get("uid"));
                row.put("followingId", following.get("uid"));
                row.put("user", seenBy(user, request.user));
                row.put("following", seenBy(following, request.user));
                if (follow.get("uuid").equals(request.param("lastUuid"))) {
                    after = rows.size();
                }
                rows.add(row);
            }
        }
        if (after < 0) {
            return WishApiServer.pager(rows, request);
        }
        int pageSize = Math.max(1, request.intParam("pageSize", 18));
        int to = Math.min(rows.size(), after + 1 + pageSize);
        Map<String, Object> pager = WishApiServer.pager(rows, request);
        pager.put("rows", new ArrayList<Object>(rows.subList(after + 1, to)));
        pager.put("hasNextPage", to < rows.size());
        return pager;
    }

    /**
     * The asking user's last upload, its contacts that have an account (other than the asking
     * user's own) with that user; null before any upload.
     */
    private Map<String, Object> contactUpload(Map<String, Object> user) {
        Map<String, Object> upload = contactUploads.get(user.get("uuid"));
        if (upload == null) {
            return null;
        }
        List<Map<String, Object>> contacts = (List<Map<String, Object>>) upload.get("contacts");
        List<Map<String, Object>> registered = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> contact : contacts) {
            for (Object tel : (List<?>) contact.get("tel")) {
                Map<String, Object> contactUser = findByE164(String.valueOf(tel));
                if (contactUser != null && contactUser != user) {
                    Map<String, Object> found = new LinkedHashMap<String, Object>();
                    found.put("name", contact.get("name"));
                    found.put("phone", tel);
                    found.put("e164", tel);
                    found.put("contactUser", seenBy(contactUser, user));
                    registered.add(found);
                    break;
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("uploadHash", upload.get("uploadHash"));
        answer.put("contactsNumber", contacts.size());
        answer.put("registeredContacts", registered);
        return answer;
    }

    /** A registered user by the E164 form of the cellphone (+86 when it has no country code). */
    private Map<String, Object> findByE164(String e164) {
        for (Map<String, Object> user : server.users.values()) {
            Object cellphone = user.get("cellphone");
            if (cellphone != null && e164.equals(cellphone.toString().startsWith("+") ? cellphone : "+86" + cellphone)) {
                return user;
            }
        }
        return null;
    }

    /** A copy of the user whose isFollowing says whether viewer follows them. */
    Map<String, Object> seenBy(Map<String, Object> user, Map<String, Object> viewer) {
        Map<String, Object> copy = new LinkedHashMap<String, Object>(user);
        copy.put("isFollowing", viewer != null && findFollow(viewer.get("uuid"), user.get("uuid")) != null);
        return copy;
    }

    private Map<String, Object> findFollow(Object userUuid, Object followingUuid) {
        for (Map<String, Object> follow : follows) {
            if (userUuid.equals(follow.get("userUuid")) && followingUuid.equals(follow.get("followingUuid"))) {
                return follow;
            }
        }
        return null;
    }

    private Map<String, Object> findUser(String uuid) {
        Map<String, Object> user = server.users.get(uuid);
        if (user == null) {
            throw new WishApiServer.ApiError(4302, "这个用户不存在");
        }
        return user;
    }

    private static int count(Map<String, Object> user, String key) {
        Object value = user.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    private static void addTo(Map<String, Object> user, String key, int delta) {
        user.put(key, count(user, key) + delta);
    }

    private static boolean contains(Object text, String query) {
        return text != null && text.toString().toLowerCase().contains(query);
    }
}
