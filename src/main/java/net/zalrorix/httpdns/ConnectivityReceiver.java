/*
 * Holds a broadcast receiver that reacts to live connectivity-change broadcasts by posting a
 * message carrying the HttpDnsManager singleton to the manager's static handler, so the
 * network-change work runs on that handler's looper and not inside onReceive.
 */
package net.zalrorix.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;

import net.zalrorix.httpdns.core.HttpDnsManager;
import net.zalrorix.httpdns.core.util.HttpDnsService;

public class ConnectivityReceiver implements HttpDnsService.ResolverListener {
    public HttpDnsService httpDnsService = new HttpDnsService();
    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Sticky broadcasts replay the last connectivity state when the receiver is
            // registered; skipping that replay means only later, real changes post a message.
            if (isInitialStickyBroadcast()) {
                return;
            }
            String action = intent.getAction();
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                return;
            }
            HttpDnsManager instance = HttpDnsManager.getInstance();
            // A null manager raises a NullPointerException here, so no message is posted.
            if (instance == null) {
                throw null;
            }
            // notify the manager that the network has changed
            Message msg = Message.obtain();
            msg.obj = instance;
            msg.what = 6;
            HttpDnsManager.handler.sendMessage(msg);
        }
    };
}
