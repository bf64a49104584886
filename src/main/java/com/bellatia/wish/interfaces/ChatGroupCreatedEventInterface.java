package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ChatGroupCreatedEvent;

/**
 * Receiver contract for chat group created events.
 */
public interface ChatGroupCreatedEventInterface {
    void onEvent(ChatGroupCreatedEvent event);
}
