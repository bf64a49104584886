package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ChatGroupDeletedEvent;

/**
 * Receiver contract for chat group deleted events.
 */
public interface ChatGroupDeletedEventInterface {
    void onEvent(ChatGroupDeletedEvent event);
}
