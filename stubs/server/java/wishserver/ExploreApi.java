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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's explore calls: the themes and the labels under each, the labels of a
 * category, following labels and the labels that a user follows or made wishes in, the user
 * rankings and the online events. Themes and labels are the server's labels (LabelApi); the
 * themes, the labels' categories and the events start from stubs/server/explore.json.
 */
final class ExploreApi {

    static final String DATA_FILE = "stubs/server/explore.json";
    private static final long DAY = 24L * 3600 * 1000;

    private final WishApiServer server;
    private final List<Map<String, Object>> themes = new ArrayList<Map<String, Object>>();
    /** The labels under each theme, by the theme's uid. */
    private final Map<Object, List<Map<String, Object>>> children = new HashMap<Object, List<Map<String, Object>>>();
    /** Events in the JSON shape of com.bellenix.wish.domain.Event, their times in days from the start. */
    private final List<JsonObject> events = new ArrayList<JsonObject>();
    private final long started = System.currentTimeMillis();

    private ExploreApi(WishApiServer server) {
        this.server = server;
        JsonObject data;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("labels").entrySet()) {
            Map<String, Object> label = label(entry.getKey(), entry.getValue().getAsJsonObject());
            label.put("categoryId", entry.getValue().getAsJsonObject().get("category").getAsLong());
        }
        for (JsonElement element : data.getAsJsonArray("themes")) {
            JsonObject theme = element.getAsJsonObject();
            Map<String, Object> label = label(theme.get("name").getAsString(), theme);
            List<Map<String, Object>> under = new ArrayList<Map<String, Object>>();
            for (JsonElement name : theme.has("labels") ? theme.getAsJsonArray("labels") : new com.google.gson.JsonArray()) {
                under.add(server.labelApi.byName(name.getAsString()));
            }
            themes.add(label);
            children.put(label.get("uid"), under);
        }
        for (JsonElement event : data.getAsJsonArray("events")) {
            events.add(event.getAsJsonObject());
        }
    }

    /** The server's label of that name, made if it has none, with the description and colour given. */
    private Map<String, Object> label(String name, JsonObject given) {
        Map<String, Object> label = server.labelApi.byName(name);
        label = label != null ? label : server.labelApi.create(name);
        label.put("description", given.get("description").getAsString());
        label.put("color", given.get("color").getAsString());
        return label;
    }

    static void register(final WishApiServer server) {
        final ExploreApi api = new ExploreApi(server);
        final LabelApi labels = server.labelApi;
        // The themes, each with the labels under it.
        server.handle("wish/subject", (request, envelope) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> theme : api.themes) {
                Map<String, Object> row = labels.view(theme, request.user);
                row.put("childLabels", labels.views(api.children.get(theme.get("uid")), request.user));
                rows.add(row);
            }
            return WishApiServer.pager(rows, request);
        });
        server.handle("wish/label/child", (request, envelope) -> {
            List<Map<String, Object>> under = api.children.get(labels.byUid(request.required("labelId")).get("uid"));
            return WishApiServer.pager(labels.views(under != null ? under : new ArrayList<Map<String, Object>>(),
                    request.user), request);
        });
        server.handle("wish/category/labels", (request, envelope) -> {
            String categoryId = request.required("categoryId");
            List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> label : labels.labels) {
                if (categoryId.equals(String.valueOf(label.get("categoryId")))) {
                    found.add(label);
                }
            }
            return WishApiServer.pager(labels.views(found, request.user), request);
        });
        server.handle("wish/user/label/follow", (request, envelope) -> {
            Object uid = labels.byUid(request.required("labelId")).get("uid");
            List<Object> followed = labels.followedBy(request.requireUser());
            if (!followed.contains(uid)) {
                followed.add(0, uid);
            }
            return null;
        });
        server.handle("wish/user/label/unfollow", (request, envelope) -> {
            labels.followedBy(request.requireUser()).remove(labels.byUid(request.required("labelId")).get("uid"));
            return null;
        });
        server.handle("wish/user/labels/follow", (request, envelope) -> {
            List<Map<String, Object>> followed = new ArrayList<Map<String, Object>>();
            for (Object uid : labels.followedBy(request.requireUser())) {
                followed.add(labels.byUid(String.valueOf(uid)));
            }
            return WishApiServer.pager(labels.views(followed, request.user), request);
        });
        // The labels of the user's own wishes, each once, from the newest wish.
        server.handle("wish/user/labels/participate", (request, envelope) -> {
            Object userUuid = request.requireUser().get("uuid");
            List<Map<String, Object>> joined = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : server.feeds) {
                if (userUuid.equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                    for (Object label : (List<?>) feed.get("labels")) {
                        Map<String, Object> stored = labels.byUid(String.valueOf(((Map<?, ?>) label).get("uid")));
                        if (!joined.contains(stored)) {
                            joined.add(stored);
                        }
                    }
                }
            }
            return WishApiServer.pager(labels.views(joined, request.user), request);
        });
        server.handle("wish/user/rank", (request, envelope) -> api.rank(request));
        server.handle("event/onlined", (request, envelope) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (JsonObject event : api.events) {
                rows.add(api.event(event));
            }
            return WishApiServer.pager(rows, request);
        });
    }

    /**
     * The users in the order of a ranking (type): 0 the most followed, 1 the most votes on their
     * wishes of the last seven days, 2 the most wishes made in the last seven days; ties go to
     * the one with more wishes, then to the earlier user.
     */
    private Map<String, Object> rank(WishApiServer.Request request) {
        int type = request.intParam("type", 0);
        final Map<Object, Integer> score = new HashMap<Object, Integer>();
        for (Map<String, Object> user : server.users.values()) {
            score.put(user.get("uuid"), type == 0 ? ((Number) user.get("followersNumber")).intValue() : 0);
        }
        for (Map<String, Object> feed : server.feeds) {
            long age = System.currentTimeMillis() - ((Number) feed.get("createdTime")).longValue();
            Object author = ((Map<?, ?>) feed.get("user")).get("uuid");
            if (type != 0 && age < 7 * DAY && score.containsKey(author)) {
                score.put(author, score.get(author) + (type == 1 ? FeedApi.votesOf(server, feed).size() : 1));
            }
        }
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>(server.users.values());
        users.sort((a, b) -> !score.get(a.get("uuid")).equals(score.get(b.get("uuid")))
                ? score.get(b.get("uuid")) - score.get(a.get("uuid"))
                : ((Number) b.get("feedsNumber")).intValue() - ((Number) a.get("feedsNumber")).intValue());
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> user : users) {
            rows.add(server.followApi.seenBy(user, request.user));
        }
        return WishApiServer.pager(rows, request);
    }

    /** An event as the app reads it; its page is the server's event page with its texts. */
    private Map<String, Object> event(JsonObject event) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("name", event.get("name").getAsString());
        row.put("description", event.get("description").getAsString());
        row.put("validFromTime", started + event.get("from").getAsInt() * DAY);
        row.put("validToTime", started + event.get("to").getAsInt() * DAY);
        row.put("pageTitle", event.get("name").getAsString());
        row.put("url", !event.get("page").getAsBoolean() ? null : server.baseUrl() + "pages/event.html?name="
                + WishApiServer.encode(event.get("name").getAsString())
                + "&description=" + WishApiServer.encode(event.get("description").getAsString()));
        return row;
    }
}
