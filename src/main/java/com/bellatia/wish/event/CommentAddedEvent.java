package com.bellatia.wish.event;

import com.bellenix.wish.domain.Comment;
import com.bellenix.wish.domain.Feed;

/**
 * A comment was added to a feed. For a reply, position is the index of the parent comment in
 * the comment list; needsRefresh asks lists to reload instead of inserting the comment.
 */
public class CommentAddedEvent {

    private final Comment comment;
    private final Feed feed;
    private final boolean reply;
    private final int position;
    private final boolean needsRefresh;

    public CommentAddedEvent(Comment comment, Feed feed, boolean reply, int position, boolean needsRefresh) {
        this.comment = comment;
        this.feed = feed;
        this.reply = reply;
        this.position = position;
        this.needsRefresh = needsRefresh;
    }

    public Comment getComment() {
        return comment;
    }

    public Feed getFeed() {
        return feed;
    }

    public boolean isReply() {
        return reply;
    }

    public int getPosition() {
        return position;
    }

    public boolean needsRefresh() {
        return needsRefresh;
    }
}
