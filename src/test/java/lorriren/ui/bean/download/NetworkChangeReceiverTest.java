package lorriren.ui.bean.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import lorriren.presentation.ServiceLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import solid.infrastructure.NetworkMonitor;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @After
    public void tearDown() {
        ServiceLocator.getInstance().unregister("network_monitor");
    }

    private long monitorLogs() {
        return ShadowLog.getLogsForTag("NetworkMonitor").stream()
                .filter(item -> item.msg.startsWith("network changed")).count();
    }

    @Test
    public void onlyConnectivityBroadcastsReachTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().register("network_monitor", new NetworkMonitor(app));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, monitorLogs());

        new NetworkChangeReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals(1, monitorLogs());
    }
}
