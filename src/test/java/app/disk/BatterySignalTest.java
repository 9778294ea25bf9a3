/*
 * Feeds battery broadcasts to BatterySignal and reads its available value. With a sticky
 * discharging intent at level 5 sent before creation, the signal starts false. Charging makes it
 * true, battery-low makes it false, and battery-okay makes it true again. A power-connected
 * broadcast alone does not lift a discharging state.
 */
package app.disk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import multidex.AppContextKt;

@RunWith(RobolectricTestRunner.class)
public class BatterySignalTest {
    private Application app;

    /**
     * Sets the app context before any signal is created in the tests.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextKt.setAppContext(app);
    }

    /**
     * The scale is always 100, so a level of 5 means 5 percent.
     */
    private static Intent battery(int status, int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100);
    }

    @Test
    public void followsTheBatteryBroadcastsThroughItsReceivers() {
        // Sticky, so a signal created afterwards can read it at once; at 5 percent and
        // discharging, it starts unavailable.
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 5));
        BatterySignal signal = (BatterySignal) BatterySignalFactory.INSTANCE.get();
        assertFalse(signal.available.getValue());

        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signal.available.getValue());

        // Discharging at 50 percent is sent together with battery-low; after both are delivered
        // the value is false.
        app.sendBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50));
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signal.available.getValue());

        // Battery-okay alone, with no new level or status, sets the value true again.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(signal.available.getValue());
    }

    @Test
    public void powerBroadcastsKeepTheLastBatteryState() {
        app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 9));
        // Built directly rather than through the factory, after the sticky intent at level 9 and
        // discharging.
        BatterySignal signal = new BatterySignal();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(signal.available.getValue());
    }
}
