/*
 * Single-method listener that receives each FeedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.FeedEvent;

public interface WishCreateEventInterface {

	public void onEvent(FeedEvent feedEvent);

}
