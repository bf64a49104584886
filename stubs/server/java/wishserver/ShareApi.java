package wishserver;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The server replacement's share calls: the share texts of a wish, a label and a user, and the
 * report of a finished share. It also serves the web pages of its data (stubs/server/pages) that
 * the app's web view opens, with the values of the page address's query put in their {{name}}
 * places.
 */
final class ShareApi {

    private static final Path PAGES = Paths.get("stubs", "server", "pages");
    private static final Pattern PLACE = Pattern.compile("\\{\\{(\\w+)\\}\\}");

    private ShareApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/feed/share", (request, envelope) -> {
            Map<String, Object> feed = WishApi.findFeed(server, request.required("feedUuid"));
            Map<?, ?> user = (Map<?, ?>) feed.get("user");
            return share((String) feed.get("shareUrl"), "「" + feed.get("title") + "」快来投一票",
                    "来自" + user.get("name") + "的微愿", (String) feed.get("leftThumbImageUrl"));
        });
        server.handle("wish/label/share", (request, envelope) -> {
            Map<?, ?> label = findLabel(server, request.required("labelUuid"));
            Object description = label.get("description");
            return share((String) label.get("shareUrl"), "#" + label.get("name") + "#",
                    description != null ? (String) description : "来看看这个话题里的微愿", (String) label.get("logoImageUrl"));
        });
        server.handle("wish/user/share", (request, envelope) -> {
            Map<String, Object> user = server.users.get(request.required("userUuid"));
            if (user == null) {
                throw new WishApiServer.ApiError(4301, "这个用户不存在");
            }
            return share((String) user.get("shareUrl"), user.get("name") + "的微愿",
                    "扫一扫二维码，来看" + user.get("name") + "的微愿", (String) user.get("headImageUrl"));
        });
        server.handle("wish/share/result", (request, envelope) -> {
            for (String target : new String[]{"feedUuid", "labelUuid", "userUuid"}) {
                if (request.param(target) != null) {
                    server.shareResults.add(target + "=" + request.param(target) + " shareType="
                            + request.required("shareType") + " shareResult=" + request.required("shareResult"));
                    return null;
                }
            }
            throw new WishApiServer.ApiError(4001, "缺少参数feedUuid");
        });
    }

    /** A label that the server knows: on a wish or in an opening banner. */
    private static Map<?, ?> findLabel(WishApiServer server, String uuid) {
        for (Map<String, Object> label : server.labelApi.labels) {
            if (uuid.equals(label.get("uuid"))) {
                return server.labelApi.view(label, null);
            }
        }
        for (Map<String, Object> feed : server.feeds) {
            Object labels = feed.get("labels");
            for (Object label : labels instanceof Iterable ? (Iterable<?>) labels : new java.util.ArrayList<Object>()) {
                if (uuid.equals(((Map<?, ?>) label).get("uuid"))) {
                    return (Map<?, ?>) label;
                }
            }
        }
        for (Map<String, Object> banner : server.openingBanners) {
            Object label = banner.get("label");
            if (label instanceof Map && uuid.equals(((Map<?, ?>) label).get("uuid"))) {
                return (Map<?, ?>) label;
            }
        }
        throw new WishApiServer.ApiError(4302, "这个话题不存在");
    }

    private static Map<String, Object> share(String url, String title, String description, String imageUrl) {
        Map<String, Object> share = new LinkedHashMap<String, Object>();
        share.put("url", url);
        share.put("imageUrl", imageUrl);
        share.put("wechatFriendTitle", title);
        share.put("wechatFriendDescription", description);
        share.put("wechatTimelineTitle", title + " " + description);
        share.put("wechatTimelineDescription", description);
        share.put("weiboContent", title + " " + description + " " + url);
        share.put("qqFriendTitle", title);
        share.put("qqFriendDescription", description);
        share.put("qqZoneTitle", title);
        share.put("qqZoneDescription", description);
        return share;
    }

    /** The page of that name with the query's values in its places (made safe in a script's string), or null. */
    static byte[] page(String name, String rawQuery) throws IOException {
        Path file = PAGES.resolve(name).normalize();
        if (!file.startsWith(PAGES) || !Files.isRegularFile(file)) {
            return null;
        }
        Map<String, String> query = new LinkedHashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        Matcher place = PLACE.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        StringBuffer page = new StringBuffer();
        while (place.find()) {
            String value = query.containsKey(place.group(1)) ? query.get(place.group(1)) : "";
            value = value.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'").replace("<", "\\x3c");
            place.appendReplacement(page, Matcher.quoteReplacement(value));
        }
        place.appendTail(page);
        return page.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
