/*
 * Receiver contract for a user follow change event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.UserFollowChangeEvent;

public interface UserFollowChangeEventInterface {
    void onEvent(UserFollowChangeEvent event);
}
