/*
 * Registers a single shared receiver for connectivity-change and service-state broadcasts. It logs
 * the action of each broadcast it receives and passes the event on to
 * TelephonyUtils.onConnectivityChanged.
 */
package com.bytedance.sdk.account.platform.onekey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bytedance.common.utility.Logger;

import app.onekey.carrier.TelephonyUtils;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Created on the first call to register and reused afterward, so later calls register the same
     * instance again.
     */
    public static ConnectivityChangeReceiver instance;

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.SERVICE_STATE");
        if (instance == null) {
            instance = new ConnectivityChangeReceiver();
        }
        // Any exception from registration is swallowed, so a failed registration leaves no active
        // receiver and gives the caller no signal.
        try {
            context.registerReceiver(instance, filter);
        } catch (Exception e) {}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("networkChange", "CONNECTIVITY_CHANGED " + intent.getAction());
        TelephonyUtils.onConnectivityChanged();
    }
}
