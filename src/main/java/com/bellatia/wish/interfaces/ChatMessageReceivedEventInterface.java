package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ChatMessageReceivedEvent;

/**
 * Receiver contract for received group chat messages.
 */
public interface ChatMessageReceivedEventInterface {
    void onEvent(ChatMessageReceivedEvent event);
}
