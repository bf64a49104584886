package wishserver;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's profile and account calls: editing the profile and its two images,
 * the unique user id (set once), a user's own wishes (check the unsent ones, delete one), the
 * level with its points and the daily check-in, and binding a cellphone with a code.
 * Points come from the state: each check-in, each of the user's wishes (more for a featured one),
 * votes and comments; the level follows the points (level n starts at 50·n·(n-1) points).
 */
final class UserApi {

    static final int CHECKIN_POINTS = 5;
    static final int CREATE_POINTS = 5;
    static final int FEATURED_POINTS = 10;
    static final int VOTE_POINTS = 1;
    static final int COMMENT_POINTS = 2;
    static final int CODE_BAND = 3;

    private UserApi() {
    }

    static void register(final WishApiServer server) {
        // Per user uuid: the days of their check-ins.
        final Map<String, List<LocalDate>> checkins = new HashMap<String, List<LocalDate>>();

        server.handle("user/update", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            String name = request.param("name");
            if (name != null && name.trim().isEmpty()) {
                throw new WishApiServer.ApiError(4303, "昵称不能为空");
            }
            String userName = request.param("userName");
            if (userName != null) {
                if (user.get("userName") != null) {
                    throw new WishApiServer.ApiError(4301, "微愿号只能设置一次");
                }
                for (Map<String, Object> other : server.users.values()) {
                    if (userName.equals(other.get("userName"))) {
                        throw new WishApiServer.ApiError(4302, "这个微愿号已被占用");
                    }
                }
                user.put("userName", userName);
            }
            // The birthday stays as the app sends it, yyyy-MM-dd, a form that its JSON readers take as a date.
            for (String field : Arrays.asList("name", "introduction", "birthday")) {
                if (request.param(field) != null) {
                    user.put(field, request.param(field));
                }
            }
            if (request.param("sex") != null) {
                user.put("sex", request.intParam("sex", 0));
            }
            return null;
        });
        server.handle("user/uploadHeadImage", (request, envelope) -> upload(server, request, "headImageUrl"));
        server.handle("user/uploadProfileImage", (request, envelope) -> upload(server, request, "profileImageUrl"));

        server.handle("wish/feed/check", (request, envelope) -> {
            Object uuid = request.requireUser().get("uuid");
            List<String> clientUuids = Arrays.asList(request.param("clientUuids") == null
                    ? new String[0] : request.param("clientUuids").split(";"));
            List<Map<String, Object>> sent = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> feed : server.feeds) {
                if (clientUuids.contains(feed.get("clientUuid")) && uuid.equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                    sent.add(feed);
                }
            }
            return WishApiServer.pager(sent, request);
        });
        server.handle("wish/feed/delete", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> feed = WishApi.findFeed(server, request.required("feedUuid"));
            if (!user.get("uuid").equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                throw new WishApiServer.ApiError(4304, "只能删除自己的微愿");
            }
            server.feeds.remove(feed);
            user.put("feedsNumber", Math.max(0, ((Number) user.get("feedsNumber")).intValue() - 1));
            return null;
        });

        server.handle("wish/user/level", (request, envelope) -> level(server, checkins, request.requireUser(), envelope));
        server.handle("wish/user/checkin", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            List<LocalDate> days = checkins.computeIfAbsent((String) user.get("uuid"), k -> new ArrayList<LocalDate>());
            if (days.contains(LocalDate.now())) {
                throw new WishApiServer.ApiError(4305, "今天已经签到过了，明天再来吧");
            }
            days.add(LocalDate.now());
            return level(server, checkins, user, envelope);
        });

        server.handle("verificationCode/2", (request, envelope) -> {
            String cellphone = Signing.decrypt(request.required("ecellphone"), request.key);
            if (request.intParam("codeType", CODE_BAND) == CODE_BAND && AccountApi.findByCellphone(server, cellphone) != null) {
                throw new WishApiServer.ApiError(4306, "该手机号已绑定其他账号");
            }
            server.sentCodes.put(cellphone, server.newCode());
            return null;
        });
        server.handle("user/cellphone/band", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            String cellphone = Signing.decrypt(request.required("ecellphone"), request.key);
            String code = Signing.decrypt(request.required("ecode"), request.key);
            if (!code.equals(server.sentCodes.get(cellphone))) {
                throw new WishApiServer.ApiError(4105, "验证码错误");
            }
            Map<String, Object> owner = AccountApi.findByCellphone(server, cellphone);
            if (owner != null && owner != user) {
                throw new WishApiServer.ApiError(4306, "该手机号已绑定其他账号");
            }
            user.put("cellphone", cellphone);
            server.passwords.put((String) user.get("uuid"), Signing.decrypt(request.required("epassword"), request.key));
            server.sentCodes.remove(cellphone);
            return null;
        });
    }

    private static Object upload(WishApiServer server, WishApiServer.Request request, String field) {
        Map<String, Object> user = request.requireUser();
        byte[] image = request.files.get("upload0");
        if (image == null) {
            throw new WishApiServer.ApiError(4201, "请选择图片");
        }
        user.put(field, server.storeFile(image));
        return null;
    }

    /** The user's UserLevel, put into the reply's currentUser beside the user. */
    private static Object level(WishApiServer server, Map<String, List<LocalDate>> checkins,
                                Map<String, Object> user, Map<String, Object> envelope) {
        List<LocalDate> days = checkins.getOrDefault(user.get("uuid"), new ArrayList<LocalDate>());
        int wishes = 0;
        int wishesToday = 0;
        int featured = 0;
        int votes = 0;
        for (Map<String, Object> feed : server.feeds) {
            if (user.get("uuid").equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                wishes++;
                if (day(((Number) feed.get("createdTime")).longValue()).equals(LocalDate.now())) {
                    wishesToday++;
                }
                // Featured as the featured list takes it (WishApi): all but those marked not.
                if (!Boolean.FALSE.equals(feed.get("featured"))) {
                    featured++;
                }
            }
            if (FeedApi.votesOf(server, feed).containsKey(user.get("uuid"))) {
                votes++;
            }
        }
        int votesToday = 0;
        for (long time : server.voteTimes.getOrDefault(user.get("uuid"), new ArrayList<Long>())) {
            if (day(time).equals(LocalDate.now())) {
                votesToday++;
            }
        }
        int comments = 0;
        int commentsToday = 0;
        for (Map<String, Object> comment : server.comments) {
            if (user.get("uuid").equals(((Map<?, ?>) comment.get("user")).get("uuid"))) {
                comments++;
                if (day(((Number) comment.get("createdTime")).longValue()).equals(LocalDate.now())) {
                    commentsToday++;
                }
            }
        }
        int total = days.size() * CHECKIN_POINTS + wishes * CREATE_POINTS + featured * FEATURED_POINTS
                + votes * VOTE_POINTS + comments * COMMENT_POINTS;
        int n = 1;
        while (50 * (n + 1) * n <= total) {
            n++;
        }
        Map<String, Object> level = new LinkedHashMap<String, Object>();
        level.put("level", n);
        level.put("name", "Lv" + n);
        level.put("points", 50 * (n + 1) * n);
        level.put("checkinPoints", CHECKIN_POINTS);
        level.put("createVotePoints", CREATE_POINTS);
        level.put("votePoints", VOTE_POINTS);
        level.put("commentPoints", COMMENT_POINTS);
        level.put("featuredPoints", FEATURED_POINTS);
        level.put("maxCheckinNumberPerDay", 1);
        level.put("maxCreateVoteNumberPerDay", 5);
        level.put("maxVoteNumberPerDay", 20);
        level.put("maxCommentNumberPerDay", 10);
        Map<String, Object> userLevel = new LinkedHashMap<String, Object>();
        userLevel.put("totalPoints", total);
        userLevel.put("lastLevelPoints", 50 * n * (n - 1));
        userLevel.put("checkinDay", days.isEmpty() ? null
                : days.get(days.size() - 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        userLevel.put("canCheckin", !days.contains(LocalDate.now()));
        userLevel.put("createVoteNumberDaily", wishesToday);
        userLevel.put("voteNumberDaily", votesToday);
        userLevel.put("commentNumberDaily", commentsToday);
        userLevel.put("level", level);
        user.put("level", n);
        Map<String, Object> currentUser = new LinkedHashMap<String, Object>();
        currentUser.put("level", userLevel);
        envelope.put("currentUser", currentUser);
        return null;
    }

    private static LocalDate day(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
