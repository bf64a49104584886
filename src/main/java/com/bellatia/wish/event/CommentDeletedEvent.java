package com.bellatia.wish.event;

import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;

/**
 * A comment was deleted on the server from the given feed.
 */
public class CommentDeletedEvent {

    private final Comment comment;
    private final Feed feed;

    public CommentDeletedEvent(Comment comment, Feed feed) {
        this.comment = comment;
        this.feed = feed;
    }

    public Comment getComment() {
        return comment;
    }

    public Feed getFeed() {
        return feed;
    }
}
