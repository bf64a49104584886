package wishserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server replacement's wish lists and collections: the hot, category, label, voted and
 * collected lists, collecting a wish, and every wish as the asking user sees it (the vote and
 * comment counts, their own vote, whether they collected it). Lists page by page and pageSize. It also
 * loads the starting wishes of a few users from stubs/server/wishes.json, with plain
 * solid-colour images that it draws and serves.
 */
final class FeedApi {

    static final String SEED_FILE = "stubs/server/wishes.json";

    private FeedApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/feeds/hot", (request, envelope) -> page(server, byVotes(server, server.feeds), request));
        WishApiServer.Handler category = (request, envelope) -> {
            String categoryId = request.required("categoryId");
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : server.feeds) {
                if (categoryId.equals(String.valueOf(feed.get("categoryId")))) {
                    feeds.add(feed);
                }
            }
            return page(server, feeds, request);
        };
        server.handle("wish/category/feeds", category);
        server.handle("wish/category/feeds/2.0", category);
        server.handle("wish/label/feeds", (request, envelope) ->
                page(server, withLabel(server, request.required("labelId")), request));
        // A label's page: its wishes, and the label as the user sees it, with the number of its
        // wishes, their votes and the users who made them.
        server.handle("wish/label/feeds/2.0", (request, envelope) -> {
            String labelId = request.required("labelId");
            List<Map<String, Object>> feeds = withLabel(server, labelId);
            Map<String, Object> label = server.labelApi.view(server.labelApi.byUid(labelId), request.user);
            int votes = 0;
            List<Object> users = new ArrayList<Object>();
            for (Map<String, Object> feed : feeds) {
                votes += votesOf(server, feed).size();
                Object author = ((Map<?, ?>) feed.get("user")).get("uuid");
                if (!users.contains(author)) {
                    users.add(author);
                }
            }
            label.put("feedsNumberStr", String.valueOf(feeds.size()));
            label.put("votesNumberString", String.valueOf(votes));
            label.put("usersNumberString", String.valueOf(users.size()));
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("label", label);
            data.put("feeds", page(server, feeds, request));
            return data;
        });
        // The hot and newest tabs of a label; includeVoted=false leaves out what the user voted.
        server.handle("wish/label/feeds/3.0", (request, envelope) -> {
            List<Map<String, Object>> feeds = withLabel(server, request.required("labelId"));
            if ("false".equals(request.param("includeVoted")) && request.user != null) {
                feeds.removeIf(feed -> votesOf(server, feed).containsKey(request.user.get("uuid")));
            }
            if ("true".equals(request.param("isHot"))) {
                feeds = byVotes(server, feeds);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("feeds", page(server, feeds, request));
            return data;
        });
        server.handle("user/feeds/voted", (request, envelope) -> {
            Object userUuid = request.requireUser().get("uuid");
            List<Map<String, Object>> voted = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : server.feeds) {
                if (votesOf(server, feed).containsKey(userUuid)) {
                    voted.add(feed);
                }
            }
            return page(server, voted, request);
        });
        server.handle("wish/user/feed/follow", (request, envelope) -> {
            List<String> collected = collectionOf(server, request.requireUser());
            String uuid = (String) WishApi.findFeed(server, request.required("feedUuid")).get("uuid");
            if (!collected.contains(uuid)) {
                collected.add(0, uuid);
            }
            return null;
        });
        server.handle("wish/user/feed/unfollow", (request, envelope) -> {
            collectionOf(server, request.requireUser()).remove(request.required("feedUuid"));
            return null;
        });
        server.handle("wish/user/feeds/follow", (request, envelope) -> {
            List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
            for (String uuid : collectionOf(server, request.requireUser())) {
                feeds.add(WishApi.findFeed(server, uuid));
            }
            return page(server, feeds, request);
        });
    }

    /** A page of wishes as the asking user sees them, in the Pager shape. */
    static Map<String, Object> page(WishApiServer server, List<Map<String, Object>> feeds,
                                    WishApiServer.Request request) {
        List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : feeds) {
            views.add(view(server, feed, request.user));
        }
        return WishApiServer.pager(views, request);
    }

    /** A copy of the wish with the counts of its stored votes and the user's own state. */
    static Map<String, Object> view(WishApiServer server, Map<String, Object> feed, Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(feed);
        Map<String, Integer> votes = votesOf(server, feed);
        int left = 0;
        for (int side : votes.values()) {
            left += side == 1 ? 1 : 0;
        }
        view.put("votesNumber", votes.size());
        view.put("leftVotesNumber", left);
        view.put("commentsNumber", CommentApi.countOn(server, feed.get("uuid")));
        Object userUuid = user == null ? null : user.get("uuid");
        view.put("userVoted", votes.get(userUuid));
        view.put("isFollowing", user != null && collectionOf(server, user).contains(feed.get("uuid")));
        view.put("self", userUuid != null && userUuid.equals(((Map<?, ?>) feed.get("user")).get("uuid")));
        return view;
    }

    static Map<String, Integer> votesOf(WishApiServer server, Map<String, Object> feed) {
        String uuid = (String) feed.get("uuid");
        Map<String, Integer> votes = server.votes.get(uuid);
        if (votes == null) {
            votes = new LinkedHashMap<String, Integer>();
            server.votes.put(uuid, votes);
        }
        return votes;
    }

    private static List<String> collectionOf(WishApiServer server, Map<String, Object> user) {
        String uuid = (String) user.get("uuid");
        if (!server.collections.containsKey(uuid)) {
            server.collections.put(uuid, new ArrayList<String>());
        }
        return server.collections.get(uuid);
    }

    private static List<Map<String, Object>> byVotes(WishApiServer server, List<Map<String, Object>> feeds) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(feeds);
        sorted.sort((a, b) -> votesOf(server, b).size() - votesOf(server, a).size());
        return sorted;
    }

    private static List<Map<String, Object>> withLabel(WishApiServer server, String labelId) {
        List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> feed : server.feeds) {
            for (Object label : (List<?>) feed.get("labels")) {
                if (labelId.equals(String.valueOf(((Map<?, ?>) label).get("uid")))) {
                    feeds.add(feed);
                    break;
                }
            }
        }
        return feeds;
    }

    /** Loads the starting users and wishes of SEED_FILE, newest wish first. */
    static void seed(WishApiServer server) throws IOException {
        JsonObject data;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject seed = element.getAsJsonObject();
            Map<String, Object> user = new LinkedHashMap<String, Object>();
            user.put("uid", server.newUid());
            user.put("uuid", server.newUuid());
            user.put("name", seed.get("name").getAsString());
            user.put("userName", "u" + user.get("uid"));
            user.put("sex", seed.get("sex").getAsInt());
            user.put("introduction", seed.get("introduction").getAsString());
            user.put("headImageUrl", solidImage(server, seed.get("avatar").getAsString()));
            user.put("feedsNumber", 0);
            user.put("followersNumber", 0);
            user.put("followingNumber", 0);
            user.put("shareUrl", WishApiServer.SHARE_SITE + "share/user/" + user.get("uuid"));
            server.users.put((String) user.get("uuid"), user);
            users.add(user);
        }
        long day = 24L * 3600 * 1000;
        JsonArray wishes = data.getAsJsonArray("wishes");
        for (int i = 0; i < wishes.size(); i++) {
            JsonObject seed = wishes.get(i).getAsJsonObject();
            Map<String, Object> user = users.get(seed.get("user").getAsInt());
            Map<String, Object> feed = new LinkedHashMap<String, Object>();
            feed.put("uid", server.newUid());
            feed.put("uuid", server.newUuid());
            feed.put("type", seed.has("type") ? seed.get("type").getAsInt() : 2);
            feed.put("title", seed.get("title").getAsString());
            feed.put("leftTitle", seed.has("leftTitle") ? seed.get("leftTitle").getAsString() : null);
            feed.put("rightTitle", seed.has("rightTitle") ? seed.get("rightTitle").getAsString() : null);
            feed.put("leftImageUrl", solidImage(server, seed.get("left").getAsString()));
            feed.put("leftThumbImageUrl", feed.get("leftImageUrl"));
            if (seed.has("right")) {
                feed.put("rightImageUrl", solidImage(server, seed.get("right").getAsString()));
                feed.put("rightThumbImageUrl", feed.get("rightImageUrl"));
            }
            feed.put("user", user);
            feed.put("commentsNumber", 0);
            feed.put("featured", true);
            feed.put("categoryId", seed.get("categoryId").getAsLong());
            feed.put("shareUrl", WishApiServer.SHARE_SITE + "share/feed/" + feed.get("uuid"));
            List<Map<String, Object>> labels = new ArrayList<Map<String, Object>>();
            // The labels are the server's own (LabelApi), by name.
            for (JsonElement name : seed.getAsJsonArray("labels")) {
                Map<String, Object> label = server.labelApi.byName(name.getAsString());
                label = label != null ? label : server.labelApi.create(name.getAsString());
                server.labelApi.count(label);
                labels.add(new LinkedHashMap<String, Object>(label));
            }
            feed.put("labels", labels);
            // Older wishes first in the file, a minute apart within a day.
            feed.put("createdTime", System.currentTimeMillis() - seed.get("daysAgo").getAsInt() * day
                    - (wishes.size() - i) * 60000L);
            Map<String, Integer> votes = votesOf(server, feed);
            for (Map.Entry<String, JsonElement> vote : seed.getAsJsonObject("votes").entrySet()) {
                votes.put((String) users.get(Integer.parseInt(vote.getKey())).get("uuid"), vote.getValue().getAsInt());
            }
            server.feeds.add(0, feed);
            user.put("feedsNumber", ((Number) user.get("feedsNumber")).intValue() + 1);
        }
    }

    /** A square PNG of one colour, kept and served like an upload; returns its URL. */
    static String solidImage(WishApiServer server, String color) throws IOException {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return server.storeFile(png.toByteArray());
    }
}
