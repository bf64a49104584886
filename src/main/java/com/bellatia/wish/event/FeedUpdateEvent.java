package com.bellatia.wish.event;

import com.bellenix.wish.domain.Feed;

/**
 * A feed was created or changed; pages showing its labels reload.
 */
public class FeedUpdateEvent {

    private final Feed feed;
    private final int updateType;

    public FeedUpdateEvent(Feed feed, int updateType) {
        this.feed = feed;
        this.updateType = updateType;
    }

    public Feed getFeed() {
        return feed;
    }

    public int getUpdateType() {
        return updateType;
    }
}
