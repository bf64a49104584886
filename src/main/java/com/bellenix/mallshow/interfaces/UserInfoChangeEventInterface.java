/*
 * Single-method listener that receives each FeedCreatedEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.FeedCreatedEvent;

public interface UserInfoChangeEventInterface {

	public void onEvent(FeedCreatedEvent userInfoChangeEvent);

}
