/*
 * Runs NetworkMonitorFactory with a NetworkSignal and a ChargingSignal, changing the shadowed
 * active network between broadcasts. On Wi-Fi both values are true at once. On mobile the
 * ChargingSignal's charging value turns false while connected stays true. With no active network,
 * connected turns false. So the ChargingSignal here follows Wi-Fi.
 */
package app.disk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import multidex.AppContextKt;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    @Test
    public void wifiMobileAndNoNetworkSetBothSignals() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextKt.setAppContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkSignal network = new NetworkSignal();
        ChargingSignal wifi = new ChargingSignal();
        // get() reads the current network at once, so both values are set before any broadcast.
        new NetworkMonitorFactory(() -> network, () -> wifi).get();
        assertEquals(Boolean.TRUE, wifi.charging.getValue());
        assertEquals(Boolean.TRUE, network.observeConnected().blockingFirst());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Changing the shadow alone notifies no one. This broadcast, delivered when the main
        // looper is idled, makes the monitor read the network again.
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, wifi.charging.getValue());
        assertEquals(Boolean.TRUE, network.connected.getValue());

        // Null active network info means no connection, so connected turns false.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, network.connected.getValue());
    }
}
