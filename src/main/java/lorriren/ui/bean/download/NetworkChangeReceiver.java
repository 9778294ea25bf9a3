/*
 * Passes connectivity-change broadcasts to the shared NetworkMonitor held by the ServiceLocator.
 * Every intent goes to the base receiver first, and other actions are then ignored.
 */
package lorriren.ui.bean.download;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import lorriren.BaseBroadcastReceiver;
import lorriren.presentation.ServiceLocator;

import solid.infrastructure.NetworkMonitor;

public class NetworkChangeReceiver extends BaseBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            // The monitor is looked up on each broadcast under the "network_monitor" key rather
            // than cached in a field.
            NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().getService("network_monitor");
            networkMonitor.onNetworkChanged();
        }
    }
}
