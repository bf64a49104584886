/*
 * Keeps one XMPP connection for the logged-in user's chat account and serves the actions
 * BackgroundServiceManager sends by intent. Each start command, each incoming stanza and each
 * invitation becomes a task on a single-thread executor, so the connection field is read and
 * replaced on that thread alone and tasks run in the order they arrive. Except for leaving, every
 * action first calls connect(), which reuses an authenticated connection or logs in afresh.
 * Incoming group messages become JData through toJData and go to JDataDispatcher. Results meant
 * for the screens are posted to the main looper through notifyEvent.
 */
package com.bellatia.wish.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.bellatia.wish.chat.ChatEventDispatcher;
import com.bellatia.wish.chat.Contents;
import com.bellatia.wish.chat.ContentsExtension;
import com.bellatia.wish.chat.CreatedTimeExtension;
import com.bellatia.wish.chat.ExtendExtension;
import com.bellatia.wish.chat.FeedExtension;
import com.bellatia.wish.chat.FeedVoteExtension;
import com.bellatia.wish.chat.FromUserUuidExtension;
import com.bellatia.wish.chat.IsProductionExtension;
import com.bellatia.wish.chat.JData;
import com.bellatia.wish.chat.JDataDispatcher;
import com.bellatia.wish.chat.PushBodyExtension;
import com.bellatia.wish.chat.SendTimeExtension;
import com.bellatia.wish.chat.UuidExtension;
import com.bellatia.wish.dao.ChatGroup;
import com.bellatia.wish.data.cache.ChatGroupCache;
import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.ChatInfoPrefs;
import com.bellatia.wish.util.JidUtil;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.JDataTypeEnum;
import com.bellenix.model.Pager;
import com.fasterxml.jackson.core.type.TypeReference;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.packet.MUCUser;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The chat service. It logs in to the chat (XMPP) server with the user's chat account
 * (ChatInfoPrefs; server from ChatPreferences), joins the rooms of the user's chat groups and
 * hands every group message and invitation, as JData, to JDataDispatcher. Connection work and
 * message handling run one at a time on a worker thread; events for the screens
 * (notifyEvent) go to ChatEventDispatcher on the main thread.
 * Started by BackgroundServiceManager; the intent action says what to do besides connecting.
 */
public class WishService extends Service {

    /** Loads the user's chat groups from the server, stores them and joins their rooms. */
    public static final String ACTION_SYNC = "com.bellatia.wish.action.SYNC_CHAT_GROUPS";
    /** Leaves the room of EXTRA_CHAT_GROUP_JID. */
    public static final String ACTION_LEAVE = "com.bellatia.wish.action.LEAVE_CHAT_GROUP";
    /** Sends EXTRA_JDATA, a message of the user's, to its group's room. */
    public static final String ACTION_SEND = "com.bellatia.wish.action.SEND_CHAT_MESSAGE";
    /**
     * Extra keys read by onStartCommand: the room jid for ACTION_LEAVE and the parcelable JData
     * for ACTION_SEND.
     */
    public static final String EXTRA_CHAT_GROUP_JID = "chatGroupJid";
    public static final String EXTRA_JDATA = "jData";

    private static final String TAG = WishService.class.getSimpleName();

    /**
     * Single thread; the tasks queued here are the only code that touches connection, so it needs
     * no locking.
     */
    private ExecutorService worker;
    private Handler mainHandler;
    private XMPPTCPConnection connection;

    /**
     * Registered as a sync listener, so it runs on the connection's own thread; it hands the
     * message to the worker so that handling waits behind any connect, join or send already
     * queued.
     */
    private final StanzaListener messageListener = new StanzaListener() {
        @Override
        public void processPacket(Stanza stanza) {
            // The cast holds because connect() registers this listener with a StanzaTypeFilter for
            // Message.
            final Message message = (Message) stanza;
            execute(new Runnable() {
                @Override
                public void run() {
                    onMessage(message);
                }
            });
        }
    };

    private final InvitationListener invitationListener = new InvitationListener() {
        @Override
        public void invitationReceived(XMPPConnection conn, final MultiUserChat room, String inviter,
                                       String reason, String password, final Message message) {
            // Runs on the worker because join uses the connection; a null since asks the room for
            // all the history it keeps.
            execute(new Runnable() {
                @Override
                public void run() {
                    join(room.getRoom(), null);
                    JData jData = new JData();
                    jData.setType(JDataTypeEnum.INVITATION.getDescription());
                    jData.setUuid(message.getStanzaId());
                    jData.setChatGroupJid(room.getRoom());
                    jData.setToUserJid(message.getTo());
                    JDataDispatcher.getInstance().process(jData);
                }
            });
        }
    };

    /**
     * The providers must be registered before any connection is made, so that incoming messages
     * carry the typed extensions that onMessage and toJData read back with their from() methods.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
        mainHandler = new Handler(Looper.getMainLooper());
        ProviderManager.addExtensionProvider(UuidExtension.ELEMENT, UuidExtension.NAMESPACE, new UuidExtension.Provider());
        ProviderManager.addExtensionProvider(FromUserUuidExtension.ELEMENT, FromUserUuidExtension.NAMESPACE, new FromUserUuidExtension.Provider());
        ProviderManager.addExtensionProvider(SendTimeExtension.ELEMENT, SendTimeExtension.NAMESPACE, new SendTimeExtension.Provider());
        ProviderManager.addExtensionProvider(CreatedTimeExtension.ELEMENT, CreatedTimeExtension.NAMESPACE, new CreatedTimeExtension.Provider());
        ProviderManager.addExtensionProvider(FeedExtension.ELEMENT, FeedExtension.NAMESPACE, new FeedExtension.Provider());
        ProviderManager.addExtensionProvider(FeedVoteExtension.ELEMENT, FeedVoteExtension.NAMESPACE, new FeedVoteExtension.Provider());
        ProviderManager.addExtensionProvider(ExtendExtension.ELEMENT, ExtendExtension.NAMESPACE, new ExtendExtension.Provider());
        ProviderManager.addExtensionProvider(PushBodyExtension.ELEMENT, PushBodyExtension.NAMESPACE, new PushBodyExtension.Provider());
        ProviderManager.addExtensionProvider(IsProductionExtension.ELEMENT, IsProductionExtension.NAMESPACE, new IsProductionExtension.Provider());
        ProviderManager.addExtensionProvider(ContentsExtension.ELEMENT, ContentsExtension.NAMESPACE, new ContentsExtension.Provider());
        // Hands this service to the dispatcher, which needs it before any message or invitation is
        // processed.
        JDataDispatcher.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the sticky service; action is then null and the
        // task falls through to a plain connect and rejoin of the stored groups.
        final String action = intent == null ? null : intent.getAction();
        final String chatGroupJid = intent == null ? null : intent.getStringExtra(EXTRA_CHAT_GROUP_JID);
        // Extras are read here on the calling thread; the task below only captures them.
        final JData jData = intent == null ? null : (JData) intent.getParcelableExtra(EXTRA_JDATA);
        worker.submit(new Runnable() {
            @Override
            public void run() {
                // Leaving does not connect: with no live connection there is no joined room to
                // leave, and leave() returns at once.
                if (ACTION_LEAVE.equals(action)) {
                    leave(chatGroupJid);
                } else if (connect()) {
                    if (ACTION_SYNC.equals(action)) {
                        loadChatGroups();
                    } else if (ACTION_SEND.equals(action)) {
                        send(jData);
                    } else {
                        joinChatGroups();
                    }
                }
            }
        });
        // Sticky, so after the process is killed the service is restarted with a null intent and
        // logs in again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The disconnect is queued rather than run here so it waits for any task already queued,
        // then shutdown() lets those tasks finish and refuses new ones, which execute() logs and
        // drops.
        worker.submit(new Runnable() {
            @Override
            public void run() {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            }
        });
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Queues work for the worker; what comes in after the service has stopped is dropped. */
    private void execute(Runnable task) {
        try {
            worker.execute(task);
        } catch (RejectedExecutionException stopped) {
            Log.w(TAG, "the chat service has stopped");
        }
    }

    /** Tells the screens, on the main thread, that data of the given JDataTypeEnum code changed. */
    public void notifyEvent(final Integer type, final String uuid) {
        // Posted, not run, because callers are on the worker or a callback thread while the
        // screens listen on the main thread; uuid may be null, as loadChatGroups passes for
        // GROUPSLOADED.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ChatEventDispatcher.getInstance().onEvent(JDataTypeEnum.getByCode(type), uuid);
            }
        });
    }

    /** Logs in unless already logged in; false when there is no chat account or it fails. */
    private boolean connect() {
        // An authenticated connection is reused; one that exists but is not authenticated is torn
        // down and replaced below.
        if (connection != null && connection.isAuthenticated()) {
            return true;
        }
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
        ChatInfoPrefs chatInfo = new ChatInfoPrefs();
        String jid = chatInfo.getJid();
        // No stored chat account, so nothing to log into; the caller then skips the action.
        if (jid.isEmpty()) {
            return false;
        }
        ChatPreferences prefs = ChatPreferences.getInstance();
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(JidUtil.toLocalPart(jid), chatInfo.getPassword())
                .setServiceName(JidUtil.toDomain(jid))
                .setHost(prefs.getServerHost())
                .setPort(prefs.getServerPort())
                .setResource("wish")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .build();
        XMPPTCPConnection conn = new XMPPTCPConnection(config);
        // Added before connect() so no message that arrives right after login is missed.
        conn.addSyncStanzaListener(messageListener, new StanzaTypeFilter(Message.class));
        try {
            conn.connect();
            conn.login();
        } catch (SmackException | IOException | XMPPException e) {
            Log.w(TAG, "chat login failed: " + e);
            conn.disconnect();
            return false;
        }
        // Added only after login succeeds, and the field is set last, so connection is non-null
        // only when it is logged in.
        MultiUserChatManager.getInstanceFor(conn).addInvitationListener(invitationListener);
        connection = conn;
        return true;
    }

    /** Joins the rooms of the stored groups the user is a member of. */
    private void joinChatGroups() {
        List<ChatGroup> chatGroups = ChatGroupCache.getInstance().getChatGroups();
        if (chatGroups != null) {
            for (ChatGroup chatGroup : chatGroups) {
                // A group whose membership flag is null counts as a member; only an explicit FALSE
                // is skipped.
                if (!Boolean.FALSE.equals(chatGroup.getIsMember())) {
                    join(chatGroup.getJid(), chatGroup.getLatestMessageTime());
                }
            }
        }
    }

    /**
     * Joins a room under the user's jid local part as nickname; the room resends the messages
     * after since (all that it keeps when since is null).
     */
    private void join(String chatGroupJid, Date since) {
        if (connection == null || chatGroupJid == null) {
            return;
        }
        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(chatGroupJid);
        // A room already joined is left as it is, so repeated syncs and sends do not rejoin or
        // fetch history twice.
        if (room.isJoined()) {
            return;
        }
        DiscussionHistory history = new DiscussionHistory();
        if (since != null) {
            // One millisecond past the newest stored message keeps that message from being resent:
            // a latest time of 1000 ms asks for history from 1001 ms on.
            history.setSince(new Date(since.getTime() + 1));
        }
        try {
            // The nickname is the local part of the user's jid, which toJData later reads back
            // from the sender's resource as fromUserJid.
            room.join(JidUtil.toLocalPart(new ChatInfoPrefs().getJid()), null, history, connection.getPacketReplyTimeout());
        } catch (SmackException | XMPPException e) {
            Log.w(TAG, "joining " + chatGroupJid + " failed: " + e);
        }
    }

    private void leave(String chatGroupJid) {
        if (connection == null || chatGroupJid == null) {
            return;
        }
        // The jid is passed through JidUtil.toBareJid, the same form send uses to look up the
        // room.
        MultiUserChat room = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(JidUtil.toBareJid(chatGroupJid));
        if (room.isJoined()) {
            try {
                room.leave();
            } catch (SmackException.NotConnectedException e) {
                Log.w(TAG, "leaving " + chatGroupJid + " failed: " + e);
            }
        }
    }

    /**
     * Sends the user's message to its group's room, with its fields in the message's extensions;
     * the room sends it back to every member, the user too, and so it is stored as sent.
     */
    private void send(JData jData) {
        // Runs only after connect() returned true, so connection is set; a room not yet joined is
        // joined first with a null since, which asks for its whole kept history.
        join(JidUtil.toBareJid(jData.getChatGroupJid()), null);
        Message message = MultiUserChatManager.getInstanceFor(connection)
                .getMultiUserChat(JidUtil.toBareJid(jData.getChatGroupJid())).createMessage();
        message.setBody(jData.getBody());
        message.addExtension(new UuidExtension(jData.getUuid()));
        message.addExtension(new FromUserUuidExtension(jData.getFromUserUuid()));
        message.addExtension(new CreatedTimeExtension(jData.getCreatedTime()));
        // The send time is the server's clock as UserSession keeps it, which toJData prefers over
        // any delay stamp when the message comes back.
        message.addExtension(new SendTimeExtension(UserSession.getInstance().getServerTime().getTime()));
        if (jData.getPushBody() != null) {
            message.addExtension(new PushBodyExtension(jData.getPushBody()));
        }
        // Contents is stored on JData as JSON; when it is absent or does not parse, no contents
        // extension is sent.
        Contents contents = JsonUtils.fromJson(jData.getContents(), Contents.class);
        if (contents != null) {
            message.addExtension(new ContentsExtension(contents.getContents(), contents.getName()));
        }
        // The value goes out only together with an action, in one extension.
        if (jData.getAction() != null) {
            ExtendExtension extend = new ExtendExtension();
            extend.setAction(jData.getAction());
            extend.setValue(jData.getValue());
            message.addExtension(extend);
        }
        try {
            connection.sendStanza(message);
        } catch (SmackException.NotConnectedException e) {
            Log.w(TAG, "message not sent: " + e);
        }
    }

    /** Stores the user's chat groups as the server lists them, joins them and tells the screens. */
    private void loadChatGroups() {
        Map<String, Object> params = new HashMap<>();
        // Only the first page of up to 1000 groups is requested; groups beyond it, or stored
        // groups the server no longer lists, are left as they are.
        params.put("page", 1);
        params.put("pageSize", 1000);
        ApiClient.sendRequest(this, false, "wish/user/chatGroups", true, params, new ApiClient.ApiCallback() {
            @Override
            public void errorCallback(String msg) {
                Log.w(TAG, "chat groups not loaded: " + msg);
            }

            @Override
            public void successfullyCallback(ResponseObject response) {
                Pager pager = JsonUtils.fromJson(response.getData(), Pager.class);
                List<ChatGroup> chatGroups = pager == null ? null
                        : JsonUtils.fromJson(pager.getRows(), new TypeReference<List<ChatGroup>>() { });
                if (chatGroups != null) {
                    for (ChatGroup chatGroup : chatGroups) {
                        ChatGroup stored = ChatGroupCache.getInstance().getChatGroup(chatGroup.getJid());
                        // A known group is updated in place rather than saved again, so each jid
                        // is stored once.
                        if (stored != null) {
                            ChatGroupCache.getInstance().updateChatGroup(stored, chatGroup);
                        } else {
                            ChatGroupCache.getInstance().saveChatGroup(chatGroup);
                        }
                    }
                }
                // The callback's thread is not the worker, so joining, which uses the connection,
                // is queued through execute; if the service has stopped meanwhile the join is
                // dropped.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        joinChatGroups();
                    }
                });
                // Sent after the join is only queued, so the screens may hear of the loaded groups
                // before the rooms are joined.
                notifyEvent(JDataTypeEnum.GROUPSLOADED.getCode(), null);
            }
        });
    }

    private void onMessage(Message message) {
        // Invitations carry a MUC user extension and have already reached invitationListener, so
        // they are not processed twice here.
        if (message.getType() == Message.Type.error || MUCUser.from(message) != null) {
            // errors are dropped; invitations come through invitationListener
            return;
        }
        if (message.getType() != Message.Type.groupchat) {
            // a notice from the server: only its text is shown
            PushBodyExtension pushBody = PushBodyExtension.from(message);
            // A push body, when present, is shown in place of the message body.
            String text = pushBody != null ? pushBody.getPushBody() : message.getBody();
            if (text != null) {
                JDataDispatcher.getInstance().process(text);
            }
            return;
        }
        // A group message with neither body nor action has nothing to store, so it is skipped.
        if (message.getBody() == null && ExtendExtension.from(message) == null) {
            // e.g. the room subject
            return;
        }
        JDataDispatcher.getInstance().process(toJData(message));
    }

    /** The group message as JData, its fields taken from the message and its extensions. */
    private JData toJData(Message message) {
        JData jData = new JData();
        jData.setType(JDataTypeEnum.GROUPCHAT.getDescription());
        UuidExtension uuid = UuidExtension.from(message);
        // The sender's uuid extension identifies the message, so the echo of the user's own
        // message matches what was stored when it was sent; the stanza id is the fallback.
        jData.setUuid(uuid != null ? uuid.getUuid() : message.getStanzaId());
        // The full from address, room plus sender nickname, is kept as the group jid; its resource
        // part is the sender's nickname, read on the next lines.
        jData.setChatGroupJid(message.getFrom());
        FromUserUuidExtension fromUserUuid = FromUserUuidExtension.from(message);
        if (fromUserUuid != null) {
            jData.setFromUserUuid(fromUserUuid.getFromUserUuid());
        }
        jData.setFromUserJid(JidUtil.toResource(message.getFrom()));
        jData.setToUserJid(message.getTo());
        jData.setBody(message.getBody());
        PushBodyExtension pushBody = PushBodyExtension.from(message);
        if (pushBody != null) {
            jData.setPushBody(pushBody.getPushBody());
        }
        ContentsExtension contents = ContentsExtension.from(message);
        if (contents != null) {
            Contents value = new Contents();
            value.setName(contents.getName());
            value.setContents(contents.getContents());
            jData.setContents(JsonUtils.toJson(value));
        }
        ExtendExtension extend = ExtendExtension.from(message);
        if (extend != null) {
            jData.setAction(extend.getAction());
            jData.setValue(extend.getValue());
        }
        CreatedTimeExtension createdTime = CreatedTimeExtension.from(message);
        if (createdTime != null) {
            jData.setCreatedTime(createdTime.getCreatedTime());
        }
        DelayInformation delay = DelayInformation.from(message);
        // 1 when the room resent the message from its history on join, 0 when it arrived live.
        jData.setIsDelay(delay != null ? 1 : 0);
        SendTimeExtension sendTime = SendTimeExtension.from(message);
        // Send time comes first from the sender's extension when positive, then from the delay
        // stamp, then from the current server time; a history message with a send time of 0
        // therefore takes its delay stamp.
        if (sendTime != null && sendTime.getSendTime() > 0) {
            jData.setSendTime(sendTime.getSendTime());
        } else if (delay != null) {
            jData.setSendTime(delay.getStamp().getTime());
        } else {
            jData.setSendTime(UserSession.getInstance().getServerTime().getTime());
        }
        return jData;
    }
}
