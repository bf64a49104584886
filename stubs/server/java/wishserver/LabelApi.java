package wishserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's label calls that creating a wish makes: searching labels by a part of
 * their name and creating a label. The labels live here, in memory, starting with a few; a wish
 * that is published with labels counts in each of them. The labels that each user follows are
 * kept here too (ExploreApi answers those calls).
 */
final class LabelApi {

    /** Labels in the JSON shape of com.bellenix.domain.Label, oldest first. */
    static final String[] START_LABELS = {"旅行", "美食", "穿搭", "宠物"};

    private final WishApiServer server;
    final List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
    /** The uids of the labels that each user follows, by user uuid, newest first. */
    final Map<Object, List<Object>> follows = new HashMap<Object, List<Object>>();

    private LabelApi(WishApiServer server) {
        this.server = server;
        for (String name : START_LABELS) {
            create(name);
        }
    }

    static LabelApi register(final WishApiServer server) {
        final LabelApi api = new LabelApi(server);
        server.handle("wish/labels/search", (request, envelope) -> {
            String part = request.param("searchString");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> label : api.labels) {
                if (part == null || ((String) label.get("name")).contains(part)) {
                    found.add(label);
                }
            }
            return WishApiServer.pager(found, request);
        });
        server.handle("wish/label/create", (request, envelope) -> {
            request.requireUser();
            String name = request.required("name").trim();
            Map<String, Object> label = api.byName(name);
            return label != null ? label : api.create(name);
        });
        return api;
    }

    Map<String, Object> byUid(String uid) {
        for (Map<String, Object> label : labels) {
            if (uid.equals(String.valueOf(label.get("uid")))) {
                return label;
            }
        }
        throw new WishApiServer.ApiError(4302, "这个话题不存在");
    }

    List<Object> followedBy(Map<String, Object> user) {
        if (!follows.containsKey(user.get("uuid"))) {
            follows.put(user.get("uuid"), new ArrayList<Object>());
        }
        return follows.get(user.get("uuid"));
    }

    /**
     * A copy of the label as the user (null when signed out) sees it: whether they follow it and
     * its share address. A label is given its logo, a square of its colour, when first shown.
     */
    Map<String, Object> view(Map<String, Object> label, Map<String, Object> user) {
        if (label.get("logoImageUrl") == null) {
            try {
                label.put("logoImageUrl", FeedApi.solidImage(server, label.containsKey("color") ? (String) label.get("color") : "#F2A65A"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Map<String, Object> view = new LinkedHashMap<String, Object>(label);
        view.put("shareUrl", WishApiServer.SHARE_SITE + "share/label/" + label.get("uuid"));
        view.put("isFollowing", user != null && followedBy(user).contains(label.get("uid")));
        return view;
    }

    List<Map<String, Object>> views(List<Map<String, Object>> labels, Map<String, Object> user) {
        List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> label : labels) {
            views.add(view(label, user));
        }
        return views;
    }

    /** One more wish carries the label. */
    void count(Map<String, Object> label) {
        int feeds = ((Number) label.get("feedsNumber")).intValue() + 1;
        label.put("feedsNumber", feeds);
        label.put("feedsNumberStr", String.valueOf(feeds));
    }

    Map<String, Object> byName(String name) {
        for (Map<String, Object> label : labels) {
            if (name.equals(label.get("name"))) {
                return label;
            }
        }
        return null;
    }

    Map<String, Object> create(String name) {
        Map<String, Object> label = new LinkedHashMap<String, Object>();
        label.put("uid", server.newUid());
        label.put("uuid", server.newUuid());
        label.put("name", name);
        label.put("feedsNumber", 0);
        label.put("feedsNumberStr", "0");
        labels.add(label);
        return label;
    }

    /**
     * The labels of a wish from its labelsString, "uid:x,y,style,isNew;..." as the app sends it,
     * each with its place on the photo; the count of wishes of each label goes up by one.
     */
    List<Map<String, Object>> labelsOf(String labelsString) {
        List<Map<String, Object>> onFeed = new ArrayList<Map<String, Object>>();
        if (labelsString == null || labelsString.isEmpty()) {
            return onFeed;
        }
        for (String entry : labelsString.split(";")) {
            String[] uidAndPlace = entry.split(":");
            for (Map<String, Object> label : labels) {
                if (String.valueOf(label.get("uid")).equals(uidAndPlace[0])) {
                    count(label);
                    Map<String, Object> placed = new LinkedHashMap<String, Object>(label);
                    String[] place = uidAndPlace[1].split(",");
                    placed.put("xPercent", percent(place[0]));
                    placed.put("yPercent", percent(place[1]));
                    placed.put("style", Integer.parseInt(place[2]));
                    onFeed.add(placed);
                }
            }
        }
        return onFeed;
    }

    /** A place on the photo as a fraction; one the app could not measure counts as 0. */
    private static float percent(String value) {
        float percent = Float.parseFloat(value);
        return Float.isNaN(percent) || Float.isInfinite(percent) ? 0f : percent;
    }
}
