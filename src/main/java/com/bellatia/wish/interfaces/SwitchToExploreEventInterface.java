/*
 * Receiver contract whose single onEvent method takes a CollectEvent.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.CollectEvent;

public interface SwitchToExploreEventInterface {
    void onEvent(CollectEvent event);
}
