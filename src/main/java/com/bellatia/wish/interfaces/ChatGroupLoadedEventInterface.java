package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ChatGroupLoadedEvent;

/**
 * Receiver contract for events telling that the chat group cache has loaded.
 */
public interface ChatGroupLoadedEventInterface {
    void onEvent(ChatGroupLoadedEvent event);
}
