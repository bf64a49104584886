package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.InvitedEvent;

/**
 * Receiver contract for chat group invitation events.
 */
public interface InvitedEventInterface {
    void onEvent(InvitedEvent event);
}
