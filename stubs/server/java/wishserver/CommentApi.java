package wishserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's comments and reports: a wish's comments page by page, newest first,
 * each with its replies; adding a comment or a reply to one; liking and unliking; deleting one's
 * own comment (or any on one's own wish), with its replies; and reports of a wish or a comment,
 * which it keeps. A wish's comment count is the number of its stored comments.
 */
final class CommentApi {

    private CommentApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/feed/comments", (request, envelope) -> {
            String feedUuid = (String) WishApi.findFeed(server, request.required("feedUuid")).get("uuid");
            List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> comment : server.comments) {
                if (feedUuid.equals(comment.get("feedUuid")) && comment.get("parentId") == null) {
                    comments.add(view(server, comment, request.user));
                }
            }
            return WishApiServer.pager(comments, request);
        });
        // A reply names the comment it answers; it is kept under that comment's thread.
        server.handle("wish/comment/add", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> feed = WishApi.findFeed(server, request.required("feedUuid"));
            String text = request.required("comment").trim();
            if (text.isEmpty()) {
                throw new WishApiServer.ApiError(4401, "评论不能为空");
            }
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("uid", server.newUid());
            comment.put("feedUuid", feed.get("uuid"));
            comment.put("feedId", feed.get("uid"));
            comment.put("user", user);
            comment.put("comment", text);
            comment.put("createdTime", System.currentTimeMillis());
            comment.put("likers", new ArrayList<String>());
            if (request.param("replyCommentId") != null) {
                Map<String, Object> answered = find(server, request.param("replyCommentId"));
                comment.put("replyCommentId", answered.get("uid"));
                comment.put("replyUser", answered.get("user"));
                comment.put("parentId", answered.get("parentId") != null ? answered.get("parentId") : answered.get("uid"));
            }
            server.comments.add(0, comment);
            // An answer tells the one answered; a comment, the wish's author.
            Map<?, ?> told = (Map<?, ?>) (comment.get("replyUser") != null ? comment.get("replyUser") : feed.get("user"));
            server.messageApi.tell(told.get("uuid"), MessageApi.COMMENT, user, feed, comment);
            return view(server, comment, user);
        });
        server.handle("wish/comment/like", (request, envelope) -> {
            Map<String, Object> comment = find(server, request.required("commentId"));
            List<String> likers = likers(comment);
            if (!likers.contains(request.requireUser().get("uuid"))) {
                likers.add((String) request.user.get("uuid"));
            }
            return view(server, comment, request.user);
        });
        server.handle("wish/comment/unlike", (request, envelope) -> {
            Map<String, Object> comment = find(server, request.required("commentId"));
            likers(comment).remove(request.requireUser().get("uuid"));
            return view(server, comment, request.user);
        });
        server.handle("wish/comment/delete", (request, envelope) -> {
            Object userUuid = request.requireUser().get("uuid");
            Map<String, Object> comment = find(server, request.required("commentId"));
            Map<?, ?> wishAuthor = (Map<?, ?>) WishApi.findFeed(server, (String) comment.get("feedUuid")).get("user");
            if (!userUuid.equals(((Map<?, ?>) comment.get("user")).get("uuid")) && !userUuid.equals(wishAuthor.get("uuid"))) {
                throw new WishApiServer.ApiError(4402, "只能删除自己的评论");
            }
            for (Iterator<Map<String, Object>> it = server.comments.iterator(); it.hasNext(); ) {
                Map<String, Object> stored = it.next();
                if (stored == comment || comment.get("uid").equals(stored.get("parentId"))) {
                    it.remove();
                }
            }
            return null;
        });
        server.handle("wish/comment/report", (request, envelope) ->
                report(server, request, "comment", find(server, request.required("commentId")).get("uid")));
        server.handle("wish/feed/report", (request, envelope) ->
                report(server, request, "feed", WishApi.findFeed(server, request.required("feedUuid")).get("uuid")));
    }

    /** The number of comments and replies on a wish. */
    static int countOn(WishApiServer server, Object feedUuid) {
        int count = 0;
        for (Map<String, Object> comment : server.comments) {
            count += feedUuid.equals(comment.get("feedUuid")) ? 1 : 0;
        }
        return count;
    }

    /** A comment as the asking user sees it: its likes, their own like and, on top, its replies. */
    private static Map<String, Object> view(WishApiServer server, Map<String, Object> comment, Map<String, Object> user) {
        Map<String, Object> view = new LinkedHashMap<String, Object>();
        for (String field : new String[] {"uid", "feedId", "user", "comment", "replyUser", "replyCommentId", "createdTime"}) {
            view.put(field, comment.get(field));
        }
        view.put("userId", ((Map<?, ?>) comment.get("user")).get("uid"));
        view.put("likeCount", likers(comment).size());
        view.put("liked", user != null && likers(comment).contains(user.get("uuid")));
        List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> reply : server.comments) {
            if (comment.get("uid").equals(reply.get("parentId"))) {
                replies.add(view(server, reply, user));
            }
        }
        view.put("replyCount", replies.size());
        view.put("childComments", replies);
        return view;
    }

    @SuppressWarnings("unchecked")
    private static List<String> likers(Map<String, Object> comment) {
        return (List<String>) comment.get("likers");
    }

    private static Map<String, Object> find(WishApiServer server, String uid) {
        for (Map<String, Object> comment : server.comments) {
            if (uid.equals(String.valueOf(comment.get("uid")))) {
                return comment;
            }
        }
        throw new WishApiServer.ApiError(4403, "这条评论不存在或已删除");
    }

    private static Object report(WishApiServer server, WishApiServer.Request request, String what, Object id) {
        Map<String, Object> report = new LinkedHashMap<String, Object>();
        report.put("what", what);
        report.put("id", id);
        report.put("reportType", Integer.parseInt(request.required("reportType")));
        report.put("userUuid", request.user == null ? null : request.user.get("uuid"));
        server.reports.add(report);
        return null;
    }
}
