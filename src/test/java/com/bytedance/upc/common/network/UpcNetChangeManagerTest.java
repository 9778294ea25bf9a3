/*
 * Checks that the shared network-change receiver notifies its listeners once for a connectivity
 * broadcast and not at all for an unrelated one.
 */
package com.bytedance.upc.common.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpcNetChangeManagerTest {

    @Test
    public void onlyConnectivityChangesReachTheListeners() {
        Application app = RuntimeEnvironment.getApplication();
        // The lazy instance is shared, so the listener added here stays on it after this test.
        UpcNetChangeManager manager = UpcNetChangeManager.Companion.getLazyInstance();
        AtomicInteger calls = new AtomicInteger();
        manager.getListeners().add(calls::incrementAndGet);
        // The filter admits only the connectivity action. The screen-on broadcast below is
        // therefore never matched to this receiver.
        app.registerReceiver(manager, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Sent broadcasts are delivered on the main looper, so nothing reaches the receiver until
        // the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, calls.get());
    }
}
