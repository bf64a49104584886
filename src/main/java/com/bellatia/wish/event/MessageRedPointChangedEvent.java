package com.bellatia.wish.event;

import com.bellenix.enums.MessageTypeEnum;

/**
 * New badge count for a tab (daily dozen, community, following, messages) or for one kind of
 * message in the message screen; a count of 0 clears the red point.
 */
public class MessageRedPointChangedEvent {

    /**
     * Which red point the count is for.
     */
    public enum MessageType {
        MESSAGE,
        DAILY_DOZEN,
        COMMUNITY,
        FOLLOWING,
        MESSAGE_SYSTEM,
        MESSAGE_VOTE,
        MESSAGE_COMMENT,
        MESSAGE_FOLLOW;

        /**
         * The red point of a server message type: all messages map to the mine tab's point,
         * the four kinds to their own; other types have none (null).
         */
        public static MessageType from(MessageTypeEnum type) {
            if (type == null) {
                return null;
            }
            switch (type) {
                case MESSAGE_TYPE_ALL:
                    return MESSAGE;
                case MESSAGE_TYPE_SYSTEM:
                    return MESSAGE_SYSTEM;
                case MESSAGE_TYPE_VOTE:
                    return MESSAGE_VOTE;
                case MESSAGE_TYPE_COMMENT:
                    return MESSAGE_COMMENT;
                case MESSAGE_TYPE_FOLLOWING:
                    return MESSAGE_FOLLOW;
                default:
                    return null;
            }
        }
    }

    private final MessageType type;
    private final int count;

    public MessageRedPointChangedEvent(MessageType type, int count) {
        this.type = type;
        this.count = count;
    }

    public MessageType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
