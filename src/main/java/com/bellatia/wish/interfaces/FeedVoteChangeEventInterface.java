package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedVoteEvent;

/**
 * Receiver of FeedVoteEvent when a feed's vote state changes.
 */
public interface FeedVoteChangeEventInterface {

	public void onEvent(FeedVoteEvent feedVoteChangeEvent);

}
