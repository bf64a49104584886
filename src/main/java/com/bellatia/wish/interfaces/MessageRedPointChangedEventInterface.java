package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.MessageRedPointChangedEvent;

/**
 * Receiver contract for red point (badge) count changes.
 */
public interface MessageRedPointChangedEventInterface {
    void onEvent(MessageRedPointChangedEvent event);
}
