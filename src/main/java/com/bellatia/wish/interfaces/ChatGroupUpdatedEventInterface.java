package com.bellatia.wish.interfaces;

import com.bellatia.wish.event.ChatGroupAvatarEvent;

/**
 * Receiver contract for chat group updates (name or avatar) events.
 */
public interface ChatGroupUpdatedEventInterface {
    void onEvent(ChatGroupAvatarEvent event);
}
