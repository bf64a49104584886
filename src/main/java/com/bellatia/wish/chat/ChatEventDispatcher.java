/*
 * Turns a data-type code and a uuid into application events on the shared EventBus. A GROUPCHAT
 * uuid is resolved to a cached message, which is posted as a ChatMessageReceivedEvent and then
 * handed to BackgroundServiceManager. A GROUPUPDATE uuid is resolved to a cached group, which is
 * posted as a name-edit ChatGroupAvatarEvent. INVITATION and GROUPSLOADED both post an
 * InvitedEvent carrying the raw uuid.
 */
package com.bellatia.wish.chat;

import com.bellenix.enums.JDataTypeEnum;
import com.bellatia.wish.event.ChatGroupAvatarEvent;
import com.bellatia.wish.event.ChatMessageReceivedEvent;
import com.bellatia.wish.event.InvitedEvent;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.service.BackgroundServiceManager;
import com.bellatia.wish.util.EventBus;

public class ChatEventDispatcher {

    private static ChatEventDispatcher ourInstance;

    private ChatEventDispatcher() {
    }

    public static ChatEventDispatcher getInstance() {
        // The single instance is created on the first call and reused after that.
        if (ourInstance == null) {
            ourInstance = new ChatEventDispatcher();
        }
        return ourInstance;
    }

    /**
     * If the cache has no message or group for the uuid, nothing is posted. Any other data type is
     * ignored.
     */
    public void onEvent(JDataTypeEnum dataType, String uuid) {
        if (dataType == JDataTypeEnum.GROUPCHAT) {
            ChatMessage message = ChatGroupCache.getInstance().getChatMessage(uuid);
            if (message != null) {
                EventBus.getInstance().post(new ChatMessageReceivedEvent(message));
                BackgroundServiceManager.getInstance().handleChatMessage(message);
            }
        } else if (dataType == JDataTypeEnum.INVITATION) {
            EventBus.getInstance().post(new InvitedEvent(uuid));
        } else if (dataType == JDataTypeEnum.GROUPUPDATE) {
            ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(uuid);
            if (chatGroup != null) {
                EventBus.getInstance().post(new ChatGroupAvatarEvent(ChatGroupAvatarEvent.GroupEventType.EDIT_CHAT_GROUP_NAME, chatGroup));
            }
        } else if (dataType == JDataTypeEnum.GROUPSLOADED) {
            EventBus.getInstance().post(new InvitedEvent(uuid));
        }


    }

}
