/*
 * Reacts to connectivity broadcasts for the push connection: a connected active network queues a
 * connect and then a login on the service's executor, anything else queues a disconnect, so no
 * XMPP work runs on the thread that delivers the broadcast.
 */
package com.bellenix.mallshow.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Follows the network for the push service: connects and logs in again when a network comes up,
 * and drops the connection when it is lost.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final NotificationService service;
    private final XmppManager xmppManager;

    public ConnectivityReceiver(NotificationService service, XmppManager xmppManager) {
        this.service = service;
        this.xmppManager = xmppManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as lost.
        if (network != null && network.isConnected()) {
            service.getTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    // Connect comes first because login returns at once without a connection; both
                    // return early when already done.
                    xmppManager.connect();
                    xmppManager.login();
                }
            });
        } else {
            service.getTaskExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    xmppManager.disconnect();
                }
            });
        }
    }
}
