package com.bellatia.wish.event;

import com.bellatia.wish.dao.ChatMessage;

/**
 * A group chat message arrived and is in the chat cache.
 */
public class ChatMessageReceivedEvent {

    private final ChatMessage chatMessage;

    public ChatMessageReceivedEvent(ChatMessage chatMessage) {
        this.chatMessage = chatMessage;
    }

    public ChatMessage getChatMessage() {
        return chatMessage;
    }
}
