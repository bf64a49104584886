package wishserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's API server, which can't be had here: a small working replacement that
 * runs on a free loopback port. It checks what ApiClient sends (the request signature and the
 * token), keeps its state in memory, and answers in the JSON envelope that ApiClient and
 * com.bellenix.domain.ResponseObject read: code 2000 with isSuccessful true on success, another
 * code with a message otherwise, the server time and, for a signed-in user, currentUser (but for
 * an answer about another user, which carries otherUser).
 * Every answer is computed from what the app sent. Uploaded files are kept and served back under
 * /files/.
 */
public class WishApiServer {

    /** What a handler throws to answer with an error code and message. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request as the handlers see it: its parameters, files and signed-in user. */
    public static class Request {
        public final Map<String, String> params = new HashMap<String, String>();
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        public final Map<String, String> headers = new HashMap<String, String>();
        public Map<String, Object> user;
        /** The session key from header m1: it signs the request and encrypts e* fields. */
        public String key;
        public String clientIp;

        public String param(String name) {
            return params.get(name);
        }

        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(4001, "缺少参数" + name);
            }
            return value;
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        public Map<String, Object> requireUser() {
            if (user == null) {
                throw new ApiError(4010, "请先登录");
            }
            return user;
        }
    }

    /** Answers one path: returns the envelope's data, or fills the envelope itself. */
    public interface Handler {
        Object handle(Request request, Map<String, Object> envelope);
    }

    private static final int OK = 2000;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, byte[]> storedFiles = new HashMap<String, byte[]>();
    /** Users by uuid, in the JSON shape of com.bellenix.user.domain.User. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<String, Map<String, Object>>();
    final Map<String, String> passwords = new HashMap<String, String>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, String> sentCodes = new HashMap<String, String>();
    /** Wishes, newest first, in the JSON shape of com.bellenix.wish.domain.Feed. */
    final List<Map<String, Object>> feeds = new ArrayList<Map<String, Object>>();
    /** Votes by wish uuid: each voter's uuid to the side (1 left, 2 right). */
    final Map<String, Map<String, Integer>> votes = new HashMap<String, Map<String, Integer>>();
    /** When each user voted, by user uuid (the starting votes have no time). */
    final Map<String, List<Long>> voteTimes = new HashMap<String, List<Long>>();
    /** The wishes that each user collected, by user uuid: wish uuids, newest first. */
    final Map<String, List<String>> collections = new HashMap<String, List<String>>();
    /** Comments and replies on the wishes, newest first. */
    final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    /** Reports of wishes and comments: what, its id, the report type and who sent it. */
    final List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>();
    final List<Map<String, Object>> openingBanners = new ArrayList<Map<String, Object>>();
    /** What log/action was told: the action, a space and its parameters' JSON. */
    final List<String> loggedActions = new ArrayList<String>();
    /** What user/suggestion was sent: the sender's uuid (empty when signed out), ": ", the text. */
    final List<String> suggestions = new ArrayList<String>();
    /** Notification settings by user uuid, in the JSON shape of com.bellenix.user.domain.UserSetting. */
    final Map<String, Map<String, Object>> settings = new HashMap<String, Map<String, Object>>();
    /** What wish/share/result was told: "feedUuid=…", "labelUuid=…" or "userUuid=…", the share type and result. */
    final List<String> shareResults = new ArrayList<String>();
    private final Random random = new Random();
    private long nextUid = 1;
    private final AtomicLong nextUuid = new AtomicLong(1);
    private HttpServer server;
    /** The group chat calls, and the chat server that the tests start with chat.start(). */
    public final ChatApi chat;
    /** Labels, and the calls of decorating a wish (stickers, word art, word images, image search). */
    final LabelApi labelApi = LabelApi.register(this);
    private final CreateApi createApi = CreateApi.register(this);
    /** The watch login codes, and login/scan/{watchUuid} that confirms one. */
    public final ScanApi scan = new ScanApi(this);
    /** Follows between users, also for the calls of other files that show users. */
    final FollowApi followApi = FollowApi.register(this);
    /** What the server tells each user (comments, votes, follows, system messages), with their unread count. */
    final MessageApi messageApi = MessageApi.register(this);

    public WishApiServer() {
        AccountApi.register(this);
        WishApi.register(this);
        WebPageApi.register(this);
        FeedbackApi.register(this);
        chat = new ChatApi(this);
        FeedApi.register(this);
        VoteApi.register(this);
        CommentApi.register(this);
        SettingsApi.register(this);
        ShareApi.register(this);
        UserApi.register(this);
        ExploreApi.register(this);
        ShopApi.register(this);
    }

    public void handle(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL that the app is pointed at. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        FeedApi.seed(this);
        return baseUrl() + "bellenix/";
    }

    /** What AppConfig.geocoderUrl is set to, so that MainActivity asks this server for cities. */
    public String geocoderUrl() {
        return baseUrl() + "geocoder?output=json&location=";
    }

    /** What AppConfig.wordImageUrl is set to: the word image that CreateApi draws. */
    public String wordImageUrl() {
        return baseUrl() + "word/image";
    }

    /** What AppConfig's how-to-play pages are set to: pages/intro.html. */
    public String howToPlayUrl() {
        return baseUrl() + "pages/intro.html";
    }

    /** The site of the shared pages and the watches' codes (not this server, whose port changes). */
    public static final String SHARE_SITE = "https://wish.example/";

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        chat.stop();
    }

    /** The code most recently sent to a cellphone: what the person would read in the SMS. */
    public String sentCode(String cellphone) {
        return sentCodes.get(cellphone);
    }

    /** The reports received, oldest first, as the people who handle them would read them. */
    public List<Map<String, Object>> reports() {
        return reports;
    }

    /** An opening banner that wish/config hands out, e.g. {actionType: 1031, feed: {...}}. */
    public void addOpeningBanner(Map<String, Object> banner) {
        openingBanners.add(banner);
    }

    public void clearOpeningBanners() {
        openingBanners.clear();
    }

    /** The actions that the app logged (log/action), oldest first. */
    public List<String> loggedActions() {
        return loggedActions;
    }

    /** The feedback that the app sent (user/suggestion), oldest first. */
    public List<String> suggestions() {
        return suggestions;
    }

    /** The notification setting that a user last saved (wish/user/setting/save), or null. */
    public Map<String, Object> setting(String userUuid) {
        return settings.get(userUuid);
    }

    /** The finished shares that the app reported (wish/share/result), oldest first. */
    public List<String> shareResults() {
        return shareResults;
    }

    synchronized long newUid() {
        return nextUid++;
    }

    /** Ids in a fixed order from each start, so that the same calls get the same ids (and QR codes). */
    String newUuid() {
        return UUID.nameUUIDFromBytes(String.valueOf(nextUuid.getAndIncrement()).getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    String newCode() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    /** Keeps an uploaded file and returns the absolute URL it is served at. */
    public String storeFile(byte[] content) {
        String name = newUuid() + ".png";
        synchronized (storedFiles) {
            storedFiles.put(name, content);
        }
        return baseUrl() + "files/" + name;
    }

    /** Signs a user in: a new token that the envelope hands back. */
    String issueToken(Map<String, Object> user, Map<String, Object> envelope) {
        String token = newUuid();
        tokens.put(token, (String) user.get("uuid"));
        envelope.put("token", token);
        return token;
    }

    /** Text as a URL's query value carries it. */
    static String encode(Object text) {
        try {
            return java.net.URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> pager(List<?> all, Request request) {
        int pageSize = Math.max(1, request.intParam("pageSize", 18));
        int page = Math.max(1, request.intParam("page", 1));
        int from = Math.min(all.size(), (page - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        Map<String, Object> pager = new LinkedHashMap<String, Object>();
        pager.put("rows", new ArrayList<Object>(all.subList(from, to)));
        pager.put("records", all.size());
        pager.put("hasNextPage", to < all.size());
        pager.put("shouldRandom", false);
        return pager;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] file;
                synchronized (storedFiles) {
                    file = storedFiles.get(path.substring("/files/".length()));
                }
                reply(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            if (CreateApi.serveRaw(this, createApi, exchange)) {
                return;
            }
            if (path.startsWith("/pages/")) {
                byte[] page = ShareApi.page(path.substring("/pages/".length()), exchange.getRequestURI().getRawQuery());
                reply(exchange, page == null ? 404 : 200, "text/html; charset=utf-8", page == null ? new byte[0] : page);
                return;
            }
            Request request = read(exchange);
            if (path.equals("/geocoder")) {
                reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(
                        Geocoder.reverse(request.param("location"))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope = answer(path.replaceFirst("^/bellenix/", ""), request);
            reply(exchange, 200, "application/json; charset=utf-8",
                    gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> answer(String path, Request request) {
        Map<String, Object> envelope = new LinkedHashMap<String, Object>();
        envelope.put("serverTime", System.currentTimeMillis());
        envelope.put("clientIP", request.clientIp);
        envelope.put("searchImagesPath", CreateApi.searchImagesPath(this));
        try {
            checkSignature(request);
            String token = request.headers.containsKey("etoken") ? request.headers.get("etoken")
                    : request.headers.get("token");
            if (token != null && tokens.containsKey(token)) {
                request.user = users.get(tokens.get(token));
            } else if (token != null) {
                throw new ApiError(4011, "登录已过期，请重新登录");
            }
            Handler handler = handlers.get(path);
            if (handler == null) {
                throw new ApiError(4040, "没有这个接口: " + path);
            }
            Object data;
            synchronized (this) {
                data = handler.handle(request, envelope);
            }
            envelope.put("code", OK);
            envelope.put("isSuccessful", true);
            envelope.put("result", "SUCCESS");
            envelope.put("data", data);
            // A login hands back the user that it signed in, who may not be the one that asked.
            Map<String, Object> user = request.user;
            if (envelope.get("token") != null) {
                user = users.get(tokens.get(envelope.get("token")));
            }
            if (user != null && !envelope.containsKey("otherUser")) {
                // A handler may have put more of the signed-in user (e.g. the level) into currentUser.
                @SuppressWarnings("unchecked")
                Map<String, Object> wrapper = envelope.get("currentUser") instanceof Map
                        ? (Map<String, Object>) envelope.get("currentUser") : new LinkedHashMap<String, Object>();
                wrapper.put("user", user);
                wrapper.put("chatInfo", chat.chatInfo(user));
                wrapper.put("unreadMessageNumber", messageApi.unread(user));
                if (settings.containsKey(user.get("uuid"))) {
                    wrapper.put("setting", settings.get(user.get("uuid")));
                }
                envelope.put("currentUser", wrapper);
            }
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("isSuccessful", false);
            envelope.put("result", "FAILED");
            envelope.put("message", e.getMessage());
        }
        return envelope;
    }

    /** The app's scheme: the sorted key=value pairs joined with no separator, then signed. */
    private void checkSignature(Request request) {
        List<String> keys = new ArrayList<String>(request.params.keySet());
        Collections.sort(keys);
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            source.append(key).append('=').append(request.params.get(key));
        }
        String m1 = request.headers.get("m1");
        request.key = m1 == null ? null : Signing.decrypt(m1, Signing.APP_KEY);
        String expected = Signing.sign(source.toString(), request.key);
        if (!expected.equals(request.headers.get("s"))) {
            throw new ApiError(4003, "签名错误");
        }
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.clientIp = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
