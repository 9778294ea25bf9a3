/*
 * Registers a network monitor in the service locator, then counts its network changed log lines to
 * see which broadcasts reach it.
 */
package lorriren.ui.bean.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import solid.infrastructure.NetworkMonitor;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    /**
     * Counts only the NetworkMonitor tag's log lines that start with network changed; other lines
     * under that tag are ignored.
     */
    private long monitorLogs() {
        return ShadowLog.getLogsForTag("NetworkMonitor").stream()
                .filter(item -> item.msg.startsWith("network changed")).count();
    }

    @Test
    public void onlyConnectivityBroadcastsReachTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered under the network_monitor key before any broadcast is sent.
        lorriren.ServiceLocator.getInstance().put("network_monitor", new NetworkMonitor(app));

        // A real connectivity broadcast goes through the registered receivers once the main looper
        // is idled, and gives one log line.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, monitorLogs());

        // The screen-on intent is handed straight to a new receiver, with no registration
        // involved, and the count must stay at one.
        new NetworkChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, monitorLogs());
    }
}
