package com.bellatia.wish.service;

import android.content.Intent;

import com.bellatia.wish.Wish;
import com.bellatia.wish.chat.JData;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.util.ChatInfoPrefs;
import com.bellatia.wish.util.UserSession;
import com.bellenix.enums.ChatMessageTypeEnum;

/**
 * Starts and stops the background chat service (WishService) for the app and tells it which
 * group chat rooms to leave.
 */
public class BackgroundServiceManager {

    private static BackgroundServiceManager instance;

    private final Wish app;

    private BackgroundServiceManager(Wish app) {
        this.app = app;
    }

    public static void init(Wish app) {
        instance = new BackgroundServiceManager(app);
    }

    public static BackgroundServiceManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("Must init in app");
        }
        return instance;
    }

    /** Whether a user with a chat account is logged in. */
    private boolean canChat() {
        return UserSession.getInstance().isLoggedIn() && !new ChatInfoPrefs().getJid().isEmpty();
    }

    /** Starts the chat service, which logs in and joins the stored chat groups. */
    public void start() {
        if (canChat()) {
            app.startService(new Intent(app, WishService.class));
        }
    }

    /** Has the chat service load the chat groups from the server and join them. */
    public void sync() {
        if (canChat()) {
            app.startService(new Intent(app, WishService.class).setAction(WishService.ACTION_SYNC));
        }
    }

    /** Stops the chat service (on logout); it logs out of the chat server. */
    public void stopAll() {
        app.stopService(new Intent(app, WishService.class));
    }

    /**
     * Called for each chat message that arrived: when it removed users from a group and the
     * group is no longer stored (the user was among them), the service leaves the group's room.
     */
    public void handleChatMessage(ChatMessage chatMessage) {
        if (ChatMessageTypeEnum.DELETE_USERS.getCode().equals(chatMessage.getType())
                && ChatGroupCache.getInstance().getChatGroup(chatMessage.getChatGroupJid()) == null) {
            removeChatGroup(chatMessage.getChatGroupJid());
        }
    }

    /** Has the chat service send a message of the user's (JDataDispatcher.getJDataFromChatMessage). */
    public void sendChatData(JData jData) {
        if (canChat()) {
            app.startService(new Intent(app, WishService.class).setAction(WishService.ACTION_SEND)
                    .putExtra(WishService.EXTRA_JDATA, jData));
        }
    }

    /** The user left the group: forgets its chat settings and leaves its room. */
    public void removeChatGroup(String chatGroupJid) {
        ChatPreferences.getInstance().removeChatGroup(chatGroupJid);
        if (canChat()) {
            app.startService(new Intent(app, WishService.class).setAction(WishService.ACTION_LEAVE)
                    .putExtra(WishService.EXTRA_CHAT_GROUP_JID, chatGroupJid));
        }
    }
}
