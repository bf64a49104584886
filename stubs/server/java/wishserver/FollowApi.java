package wishserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's follow calls: following a user, and the users someone follows (the
 * members that a chat group is made of).
 */
final class FollowApi {

    private FollowApi() {
    }

    static void register(final WishApiServer server) {
        // Who follows whom, in the JSON shape of com.bellenix.wish.domain.Following.
        final List<Map<String, Object>> follows = new ArrayList<Map<String, Object>>();
        server.handle("user/follow", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> following = server.users.get(request.required("followingUuid"));
            if (following == null) {
                throw new WishApiServer.ApiError(4401, "这个用户不存在");
            }
            for (Map<String, Object> follow : follows) {
                if (follow.get("user") == user && follow.get("following") == following) {
                    return null;
                }
            }
            Map<String, Object> follow = new LinkedHashMap<String, Object>();
            follow.put("uid", server.newUid());
            follow.put("uuid", server.newUuid());
            follow.put("userId", user.get("uid"));
            follow.put("followingId", following.get("uid"));
            follow.put("user", user);
            follow.put("following", following);
            follows.add(0, follow);
            user.put("followingNumber", ((Number) user.get("followingNumber")).intValue() + 1);
            following.put("followersNumber", ((Number) following.get("followersNumber")).intValue() + 1);
            return null;
        });
        server.handle("user/following", (request, envelope) -> {
            String userUuid = request.param("userUuid");
            if (userUuid == null) {
                userUuid = (String) request.requireUser().get("uuid");
            }
            List<Map<String, Object>> theirs = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> follow : follows) {
                if (userUuid.equals(((Map<?, ?>) follow.get("user")).get("uuid"))) {
                    theirs.add(follow);
                }
            }
            return WishApiServer.pager(theirs, request);
        });
    }
}
