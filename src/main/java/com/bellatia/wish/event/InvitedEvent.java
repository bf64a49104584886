package com.bellatia.wish.event;

/**
 * The user was invited to a chat group (also posted when the group list has loaded).
 */
public class InvitedEvent {

    private final String chatGroupJid;

    public InvitedEvent(String chatGroupJid) {
        this.chatGroupJid = chatGroupJid;
    }

    public String getChatGroupJid() {
        return chatGroupJid;
    }
}
