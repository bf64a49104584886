/*
 * Receiver contract for a show-checked-friends event delivered to onEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ShowCheckedFriendsEvent;

public interface ShowCheckedFriendsEventInterface {
    void onEvent(ShowCheckedFriendsEvent event);
}
