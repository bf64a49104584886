package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.FeedVoteChangeEvent;

/**
 * Receiver of FeedVoteChangeEvent when a feed's vote state changes.
 */
public interface FeedVoteChangeEventInterface {

	public void onEvent(FeedVoteChangeEvent feedVoteChangeEvent);

}
