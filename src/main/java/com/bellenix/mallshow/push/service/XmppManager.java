/*
 * Owns the push service's single XMPP connection. connect builds a TLS-required connection from
 * ChatPreferences and stores it only once it is up, login authenticates that stored connection,
 * and disconnect closes and clears it. The three methods are synchronized because they share the
 * connection field and are called from the service's executor. Incoming messages become broadcasts
 * for NotificationReceiver.
 */
package com.bellenix.mallshow.push.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bellatia.wish.prefs.ChatPreferences;
import com.bellatia.wish.util.UserSession;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

/**
 * The push service's XMPP connection: connects to the chat server (the host and port of
 * ChatPreferences), logs in as the push user that the API server named (the "username" kept in
 * the "bellenix" preferences) with the session's token, and hands every message that arrives to
 * NotificationReceiver as a SHOW_NOTIFICATION broadcast.
 */
public class XmppManager {

    private static final String TAG = XmppManager.class.getSimpleName();

    private final NotificationService service;
    /**
     * Null until a connect succeeds and again after disconnect; login does nothing while it is
     * null.
     */
    private XMPPTCPConnection connection;

    public XmppManager(NotificationService service) {
        this.service = service;
    }

    public synchronized void connect() {
        if (connection != null && connection.isConnected()) {
            return;
        }
        ChatPreferences prefs = ChatPreferences.getInstance();
        // With SecurityMode.required the connection fails rather than go on without TLS.
        XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                .setServiceName(prefs.getServerHost())
                .setHost(prefs.getServerHost())
                .setPort(prefs.getServerPort())
                .setResource("push")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                .build();
        XMPPTCPConnection conn = new XMPPTCPConnection(config);
        // Attached before connect so it is in place from the start; the Message type filter is
        // what makes the cast below hold.
        conn.addAsyncStanzaListener(new StanzaListener() {
            @Override
            public void processPacket(Stanza stanza) {
                Message message = (Message) stanza;
                Intent intent = new Intent(NotificationReceiver.ACTION_SHOW_NOTIFICATION);
                // A missing subject leaves the title extra null, and NotificationReceiver then
                // falls back to the app name.
                intent.putExtra(NotificationReceiver.EXTRA_TITLE, message.getSubject());
                intent.putExtra(NotificationReceiver.EXTRA_MESSAGE, message.getBody());
                service.sendBroadcast(intent);
            }
        }, new StanzaTypeFilter(Message.class));
        try {
            conn.connect();
            // Set only on success; a failure is logged, and the next connected broadcast tries
            // again.
            connection = conn;
        } catch (Exception e) {
            Log.w(TAG, "push connect failed: " + e);
        }
    }

    public synchronized void login() {
        String username = service.getSharedPreferences("bellenix", Context.MODE_PRIVATE)
                .getString("username", null);
        String token = UserSession.getInstance().getToken();
        // Skips when there is no connection, it is already logged in, or either credential is
        // missing; the session token serves as the password.
        if (connection == null || connection.isAuthenticated() || username == null || token == null) {
            return;
        }
        try {
            connection.login(username, token);
        } catch (Exception e) {
            Log.w(TAG, "push login failed: " + e);
        }
    }

    public synchronized void disconnect() {
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
