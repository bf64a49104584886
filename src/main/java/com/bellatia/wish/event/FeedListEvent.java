package com.bellatia.wish.event;

import com.bellenix.wish.domain.Feed;

import java.util.List;

/**
 * Carries a page of feeds to be appended to a feed grid.
 */
public class FeedListEvent {

    private final List<Feed> feeds;

    public FeedListEvent(List<Feed> feeds) {
        this.feeds = feeds;
    }

    public List<Feed> getFeeds() {
        return feeds;
    }
}
