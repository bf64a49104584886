package com.bellatia.wish.event;

import com.bellenix.wish.domain.Feed;

/**
 * A vote was cast on a feed; the feed carries the new vote counts. Lists that show feeds inside
 * rows also pass the row position and the feed's index within the row (both 0 otherwise).
 */
public class FeedVoteEvent {

    private final Feed feed;
    private final int position;
    private final int feedIndex;

    public FeedVoteEvent(Feed feed) {
        this(feed, 0, 0);
    }

    public FeedVoteEvent(Feed feed, int position, int feedIndex) {
        this.feed = feed;
        this.position = position;
        this.feedIndex = feedIndex;
    }

    public Feed getFeed() {
        return feed;
    }

    public int getPosition() {
        return position;
    }

    public int getFeedIndex() {
        return feedIndex;
    }
}
