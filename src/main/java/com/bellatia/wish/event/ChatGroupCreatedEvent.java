package com.bellatia.wish.event;

import com.bellatia.wish.dao.ChatGroup;

/**
 * Posted when a chat group has been created.
 */
public class ChatGroupCreatedEvent {

    private final ChatGroup chatGroup;

    public ChatGroupCreatedEvent(ChatGroup chatGroup) {
        this.chatGroup = chatGroup;
    }

    public ChatGroup getChatGroup() {
        return chatGroup;
    }
}
