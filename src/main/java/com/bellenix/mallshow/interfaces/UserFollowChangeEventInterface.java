/*
 * Single-method listener that receives each UserFollowChangeEvent through onEvent.
 */
package com.bellenix.mallshow.interfaces;

import com.bellenix.mallshow.events.UserFollowChangeEvent;

public interface UserFollowChangeEventInterface {

	public void onEvent(UserFollowChangeEvent userFollowChangeEvent);

}
