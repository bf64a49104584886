package com.bellatia.wish.event;

import com.bellatia.wish.dao.ChatGroup;

/**
 * A chat group changed: its name was edited or an avatar shown in it was updated. The group is
 * null when the change is not tied to one group (the user's own avatar).
 */
public class ChatGroupAvatarEvent {

    /**
     * What changed.
     */
    public enum GroupEventType {
        EDIT_CHAT_GROUP_NAME,
        UPDATE_CHAT_GROUP_AVATAR
    }

    private final GroupEventType eventType;
    private final ChatGroup chatGroup;

    public ChatGroupAvatarEvent(GroupEventType eventType) {
        this(eventType, null);
    }

    public ChatGroupAvatarEvent(GroupEventType eventType, ChatGroup chatGroup) {
        this.eventType = eventType;
        this.chatGroup = chatGroup;
    }

    public GroupEventType getEventType() {
        return eventType;
    }

    public ChatGroup getChatGroup() {
        return chatGroup;
    }
}
