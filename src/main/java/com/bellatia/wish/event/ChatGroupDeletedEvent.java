package com.bellatia.wish.event;

import com.bellatia.wish.dao.ChatGroup;

/**
 * Posted when a chat group has been deleted.
 */
public class ChatGroupDeletedEvent {

    private final ChatGroup chatGroup;

    public ChatGroupDeletedEvent(ChatGroup chatGroup) {
        this.chatGroup = chatGroup;
    }

    public ChatGroup getChatGroup() {
        return chatGroup;
    }
}
