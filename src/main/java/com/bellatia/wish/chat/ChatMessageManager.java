/*
 * Converts incoming group-chat JData into stored ChatMessage rows and keeps the cached group data
 * in step with membership actions. init must run before getInstance, or getInstance throws; the
 * WishService passed to init serves as the API context and receives every notifyEvent call.
 * onMessage resolves the group and sender from ChatGroupCache, picks the body, maps the action to
 * a message type, and stores the row. For member and name actions it calls requestGroupByJid,
 * which fetches the group asynchronously, upserts it in the cache and sends GROUPUPDATE, plus
 * INVITATION when the user has just joined.
 */
package com.bellatia.wish.chat;

import android.text.TextUtils;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.ChatMessageStatusEnum;
import com.bellenix.enums.ChatMessageTypeEnum;
import com.bellenix.enums.JDataTypeEnum;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.dao.ChatGroupUser;
import com.bellatia.wish.dao.ChatMessage;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DatabaseManager;
import com.bellatia.wish.util.JidUtil;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.Logger;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.service.WishService;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChatMessageManager {

    private static ChatMessageManager ourInstance;
    private WishService wishService;
    private ChatMessageManager(WishService wishService) {
        this.wishService = wishService;
    }

    public static ChatMessageManager getInstance() {
        if (ourInstance == null) throw new RuntimeException("Must init in app");
        return ourInstance;
    }

    public static void init(WishService wishService) {
        ourInstance = new ChatMessageManager(wishService);
    }

    // Checks whether the target JID ("prefix_uuid@host") carries the current user's uuid.
    private boolean isInclude(JData jData) {
        // Example: "g_abc@host" splits on "_" into "g" and "abc@host", then on "@" to give "abc".
        // Only the second underscore segment is compared, and a JID with no underscore yields
        // false.
        String toJid = jData.getToUserJid();
        if (toJid != null) {
            String[] jidParts = toJid.split("_");
            if (jidParts != null && jidParts.length > 1) {
                String[] idParts = jidParts[1].split("@");
                if (idParts.length > 0 && idParts[0] != null) {
                    return idParts[0].equals(UserSession.getInstance().getUser().getUuid());
                }
            }
        }
        return false;
    }

    /**
     * Asynchronous: the cache and events change only when the success callback runs. isNew and
     * addSelf both lead to the same join handling: an INVITATION event and setting the read time.
     */
    private void requestGroupByJid(final String jid, final boolean isNew, final boolean addSelf) {
        final Map<String, Object> params = new HashMap<>();
        params.put("chatGroupJid", jid);
        ApiClient.request(this.wishService, false, "wish/chatGroup/jid", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String message) {

            }

            @Override
            public void successfullyCallback(ResponseObject data) {
                // If the response can't be mapped to a ChatGroup, the method stops, with no cache
                // change and no events.
                ChatGroup chatGroup = JsonUtils.fromJson(data.getData(), ChatGroup.class);

                if (chatGroup == null) {
                    return;
                }
                // An already cached group is marked as a member and merged with the server copy.
                // Otherwise the server copy is saved as a new entry.
                ChatGroup chatFromDb = ChatGroupCache.getInstance().getChatGroup(jid);
                if (chatFromDb != null) {
                    chatFromDb.setIsMember(true);
                    ChatGroupCache.getInstance().updateChatGroup(chatFromDb, chatGroup);
                } else {
                    ChatGroupCache.getInstance().saveChatGroup(chatGroup);
                }
                // GROUPUPDATE is sent after every successful parse, whether or not the user
                // joined.
                ChatMessageManager.this.wishService.notifyEvent(JDataTypeEnum.GROUPUPDATE.getCode(), jid);
                if (isNew || addSelf) {
                    ChatMessageManager.this.wishService.notifyEvent(JDataTypeEnum.INVITATION.getCode(), jid);
                    ChatGroupUser chatGroupUser = ChatGroupCache.getInstance().getChatGroupUser(jid,
                            ChatPreferences.getInstance().getUserUuid());
                    // The read time is the invited time in milliseconds as a string; for example,
                    // an invitedTime of 1000 ms gives "1000". If there is no membership record or
                    // no invited time, the current time is used.
                    if (chatGroupUser != null && chatGroupUser.getInvitedTime() != null) {
                        ChatPreferences.getInstance().setReadTime(chatGroup.getJid(),
                                ChatPreferences.getInstance().getUserJid(),
                                String.valueOf(chatGroupUser.getInvitedTime().getTime()));
                    } else {
                        ChatPreferences.getInstance().setReadTimeNow(chatGroup.getJid(), ChatPreferences.getInstance().getUserJid());
                    }
                }
            }
        });
    }

    public void onInvitation(JData jData) {
        // An invitation always counts as a new group for the current user.
        requestGroupByJid(jData.getChatGroupJid(), true, false);
    }

    public void onMessage(JData jData) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUuid(jData.getUuid());
        chatMessage.setLoginUserUuid(ChatPreferences.getInstance().getUserUuid());

        // The group is looked up by bare JID. If it isn't cached, only that JID is stored and the
        // group id and reference stay unset.
        ChatGroup chatGroup = ChatGroupCache.getInstance().getChatGroup(JidUtil.toBareJid(jData.getChatGroupJid()));
        if (chatGroup != null) {
            chatMessage.setChatGroupId(chatGroup.getId());
            chatMessage.setChatGroupJid(chatGroup.getJid());
            chatMessage.setChatGroup(chatGroup);
        } else {
            chatMessage.setChatGroupJid(JidUtil.toBareJid(jData.getChatGroupJid()));
        }

        // The sender is looked up within the same group. When found, fromUserUuid comes from the
        // cached member; otherwise it comes from the raw JData.
        ChatGroupUser chatGroupUser =
                ChatGroupCache.getInstance().getChatGroupUser(
                        JidUtil.toBareJid(jData.getChatGroupJid()), jData.getFromUserUuid());
        if (chatGroupUser != null) {
            chatMessage.setChatGroupUserId(chatGroupUser.getId());
            chatMessage.setChatGroupUser(chatGroupUser);
            chatMessage.setFromUserUuid(chatGroupUser.getUuid());
        } else {
            chatMessage.setFromUserUuid(jData.getFromUserUuid());
        }

        chatMessage.setFromUserJid(JidUtil.toBareJid(jData.getFromUserJid()));
        chatMessage.setBody(jData.getBody());
        chatMessage.setPushBody(jData.getPushBody());

        // A per-recipient body replaces the plain body when Contents has one for the user's JID,
        // or a NON_TO_JID fallback. The push body then becomes "name: body"; for example, name
        // "Ann" and body "hi" give "Ann: hi". An empty choice keeps the original body and push
        // body.
        if (jData.getContents() != null) {
            Contents ce = JsonUtils.fromJson(jData.getContents(), Contents.class);
            if (ce != null) {
                String body = ce.getContentByToJid(ChatPreferences.getInstance().getUserJid());
                if (!TextUtils.isEmpty(body)) {
                    String name = ce.getName();
                    chatMessage.setBody(body);
                    chatMessage.setPushBody(name + ": " + body);
                }
            }
        }

        // The send time is read as epoch milliseconds and is used for both the created and the
        // updated timestamp.
        chatMessage.setCreatedTime(new Date(jData.getSendTime()));
        chatMessage.setUpdatedTime(new Date(jData.getSendTime()));
        // Any nonzero isDelay value counts as delayed.
        if (jData.getIsDelay() == 0) {
            chatMessage.setIsDelay(false);
        } else {
            chatMessage.setIsDelay(true);
        }
        // GROUP_CHAT is the default type, and the action branches below overwrite it. An
        // unrecognised action keeps GROUP_CHAT, while its action and value are still stored.
        chatMessage.setType(ChatMessageTypeEnum.GROUP_CHAT.getCode());
        chatMessage.setAction(jData.getAction());
        chatMessage.setValue(jData.getValue());

        if (!TextUtils.isEmpty(jData.getAction())) {
            if (jData.getAction().equals("sendFeed")) {
                Logger.log("微愿消息: " + jData.getValue());
                chatMessage.setType(ChatMessageTypeEnum.SEND_FEED.getCode());
            } else if (jData.getAction().equals("voteFeed")) {
                Logger.log("投票消息", jData.getValue());
                chatMessage.setType(ChatMessageTypeEnum.VOTE_FEED.getCode());
            } else if (jData.getAction().equals("createChatGroup")) {
                Logger.log("创建消息", jData.getValue());
                chatMessage.setType(ChatMessageTypeEnum.CREATE_CHAT_GROUP.getCode());
            } else if (jData.getAction().equals(ExtendExtension.ACTION_ADD_USERS)) {
                Logger.log("加好友消息", jData.getValue());
                // addSelf is true when the target JID names the current user, so that user also
                // gets the INVITATION event and a read time.
                requestGroupByJid(jData.getChatGroupJid(), false, isInclude(jData));
                chatMessage.setType(ChatMessageTypeEnum.ADD_USERS.getCode());
            } else if (jData.getAction().equals(ExtendExtension.ACTION_DELETE_USERS)) {
                Logger.log("删好友消息", jData.getValue());
                boolean isSelfDelete = false;
                // The value is a ";"-separated list of uuids. For "u1;u2" with the current user
                // "u2", the group is dropped from preferences and the cache and GROUPUPDATE is
                // sent. If the user isn't in the list, the group is fetched again to refresh its
                // members. The message is stored in both cases.
                String value = jData.getValue();
                if (value != null) {
                    String[] uuids = value.split(";");
                    if (uuids.length > 0) {
                        for (int i = 0; i < uuids.length; i++) {
                            if (uuids[i].equals(UserSession.getInstance().getUser().getUuid())) {
                                isSelfDelete = true;
                                Logger.log("被踢了...", jData.getChatGroupJid());
                                ChatPreferences.getInstance().removeChatGroup(jData.getChatGroupJid());
                                break;
                            }
                        }
                    }
                }
                if (isSelfDelete) {
                    ChatGroupCache.getInstance().deleteChatGroup(jData.getChatGroupJid());
                    this.wishService.notifyEvent(JDataTypeEnum.GROUPUPDATE.getCode(), jData.getChatGroupJid());
                } else {
                    requestGroupByJid(jData.getChatGroupJid(), false, false);
                }
                chatMessage.setType(ChatMessageTypeEnum.DELETE_USERS.getCode());
            } else if (jData.getAction().equals(ExtendExtension.ACTION_RESET_GROUP_NAME)) {
                Logger.log("改名消息", jData.getValue());
                requestGroupByJid(jData.getChatGroupJid(), false, false);
                chatMessage.setType(ChatMessageTypeEnum.RESET_GROUP_NAME.getCode());
            }
        }
        // A message for which checkIsMine returns true is stored as SENT.
        if (chatMessage.checkIsMine()) {
            chatMessage.setStatus(ChatMessageStatusEnum.SENT.getCode());
        }
        // The row is inserted first, and then GROUPCHAT is sent with the message uuid, which
        // ChatEventDispatcher uses as its lookup key.
        DatabaseManager.getInstance().insertChatMessage(chatMessage);
        this.wishService.notifyEvent(JDataTypeEnum.GROUPCHAT.getCode(), jData.getUuid());
    }
}
