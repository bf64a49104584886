/*
 * Receiver contract whose single onEvent method takes a FeedUpdateEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.FeedUpdateEvent;

public interface WishCreateEventInterface {
    void onEvent(FeedUpdateEvent event);
}
