package wishserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The server replacement's votes: one vote on a wish (1 left, 2 right), answered with the wish
 * and its new counts, and the votes that a person cast before logging in, sent in one go
 * afterwards. A person votes once on a wish, and not on their own.
 */
final class VoteApi {

    private VoteApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/vote", (request, envelope) -> {
            Map<String, Object> feed = WishApi.findFeed(server, request.required("feedUuid"));
            vote(server, request.requireUser(), feed, request.intParam("vote", 0));
            return FeedApi.view(server, feed, request.user);
        });
        // The stored votes as a JSON list of {feedUuid, vote}; those already cast, on one's own
        // wishes or on wishes gone since, are passed over.
        server.handle("wish/votes", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            JsonArray votes = new Gson().fromJson(request.required("votes"), JsonArray.class);
            for (JsonElement element : votes) {
                JsonObject vote = element.getAsJsonObject();
                for (Map<String, Object> feed : server.feeds) {
                    if (feed.get("uuid").equals(vote.get("feedUuid").getAsString())
                            && !FeedApi.votesOf(server, feed).containsKey(user.get("uuid"))
                            && !user.get("uuid").equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
                        vote(server, user, feed, vote.get("vote").getAsInt());
                    }
                }
            }
            return null;
        });
    }

    private static void vote(WishApiServer server, Map<String, Object> user, Map<String, Object> feed, int side) {
        if (side != 1 && side != 2) {
            throw new WishApiServer.ApiError(4301, "请选择一边投票");
        }
        if (user.get("uuid").equals(((Map<?, ?>) feed.get("user")).get("uuid"))) {
            throw new WishApiServer.ApiError(4302, "不能给自己的微愿投票");
        }
        Map<String, Integer> votes = FeedApi.votesOf(server, feed);
        if (votes.containsKey(user.get("uuid"))) {
            throw new WishApiServer.ApiError(4303, "已经投过票了");
        }
        votes.put((String) user.get("uuid"), side);
        server.voteTimes.computeIfAbsent((String) user.get("uuid"), k -> new ArrayList<Long>()).add(System.currentTimeMillis());
        server.messageApi.tell(((Map<?, ?>) feed.get("user")).get("uuid"), MessageApi.VOTE, user, feed, null);
    }
}
