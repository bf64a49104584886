package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedVoteEvent;

/**
 * Receiver contract for feed vote changes.
 */
public interface FeedVoteChangeEventInterface {
    void onEvent(FeedVoteEvent event);
}
