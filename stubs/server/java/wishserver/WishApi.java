package wishserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's wish calls: the app's config with its opening banners, creating a
 * wish, one wish by uuid, and the feed lists of the main tabs.
 */
final class WishApi {

    private WishApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/config", (request, envelope) -> {
            Map<String, Object> config = new LinkedHashMap<String, Object>();
            config.put("feedPageSize", 18);
            config.put("maxChatGroupUsersNumber", 19);
            config.put("openingBanners", new ArrayList<Object>(server.openingBanners));
            config.put("openingMinShowTime", 1000L);
            config.put("openingMaxShowTime", 3000L);
            envelope.put("config", config);
            return null;
        });
        server.handle("wish/feed/create/2.0", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> feed = new LinkedHashMap<String, Object>();
            feed.put("uid", server.newUid());
            feed.put("uuid", server.newUuid());
            feed.put("clientUuid", request.param("clientUuid"));
            feed.put("type", request.intParam("type", 2));
            feed.put("title", request.required("title"));
            feed.put("title2", request.param("title2"));
            feed.put("leftTitle", request.param("leftTitle"));
            feed.put("rightTitle", request.param("rightTitle"));
            for (String side : new String[]{"left", "right"}) {
                String filterId = request.param(side + "FilterId");
                feed.put(side + "FilterId", filterId == null ? null : Long.valueOf(filterId));
            }
            byte[] left = request.files.get("upload0");
            byte[] right = request.files.get("upload1");
            if (left == null) {
                throw new WishApiServer.ApiError(4201, "请选择图片");
            }
            feed.put("leftImageUrl", server.storeFile(left));
            feed.put("leftThumbImageUrl", feed.get("leftImageUrl"));
            if (right != null) {
                feed.put("rightImageUrl", server.storeFile(right));
                feed.put("rightThumbImageUrl", feed.get("rightImageUrl"));
            }
            feed.put("user", user);
            feed.put("userVoted", 0);
            feed.put("leftVotesNumber", 0);
            feed.put("votesNumber", 0);
            feed.put("commentsNumber", 0);
            feed.put("featured", false);
            feed.put("labels", server.labelApi.labelsOf(request.param("labelsString")));
            feed.put("createdTime", System.currentTimeMillis());
            feed.put("shareUrl", WishApiServer.SHARE_SITE + "share/feed/" + feed.get("uuid"));
            server.feeds.add(0, feed);
            user.put("feedsNumber", ((Number) user.get("feedsNumber")).intValue() + 1);
            return feed;
        });
        server.handle("feed/detail", (request, envelope) ->
                FeedApi.view(server, findFeed(server, request.required("feedUuid")), request.user));
        // The daily wishes and the following tab share this call: every wish, newest first.
        server.handle("wish/followings/feeds", (request, envelope) -> FeedApi.page(server, server.feeds, request));
        // The featured wishes: all but those that the server marked as not featured (new ones).
        server.handle("wish/feeds/recommend", (request, envelope) -> {
            List<Map<String, Object>> featured = new ArrayList<Map<String, Object>>(server.feeds);
            featured.removeIf(feed -> Boolean.FALSE.equals(feed.get("featured")));
            return FeedApi.page(server, featured, request);
        });
        server.handle("user/feeds", (request, envelope) -> {
            String userUuid = request.param("userUuid");
            if (userUuid == null) {
                userUuid = (String) request.requireUser().get("uuid");
            } else if (!server.users.containsKey(userUuid)) {
                throw new WishApiServer.ApiError(4301, "这个用户不存在");
            } else if (request.user == null || !userUuid.equals(request.user.get("uuid"))) {
                // Another user's page: the header shows who they are; the answer leaves out the
                // signed-in user, as the app takes its currentUser for the user asked about.
                Map<String, Object> other = new LinkedHashMap<String, Object>();
                other.put("user", server.users.get(userUuid));
                envelope.put("otherUser", other);
            }
            List<Map<String, Object>> own = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : server.feeds) {
                if (userUuid.equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                    own.add(feed);
                }
            }
            return FeedApi.page(server, own, request);
        });
    }

    static Map<String, Object> findFeed(WishApiServer server, String uuid) {
        for (Map<String, Object> feed : server.feeds) {
            if (uuid.equals(feed.get("uuid"))) {
                return feed;
            }
        }
        throw new WishApiServer.ApiError(4202, "这个微愿不存在或已删除");
    }
}
