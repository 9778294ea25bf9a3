/*
 * Exercises the static `pendingCallbacks` list of IdSyncCallbacks with a throwing callback
 * followed by a counting one, and checks the device and install ids in SettingsStore. The test
 * expects no callback to run while the install id is missing. The counting callback must run
 * exactly once across two identical calls, even though the throwing one comes first. The list and
 * both ids are cleared after each test so that nothing carries over.
 */
package app.session;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs2.SettingsStore;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class IdSyncCallbacksTest {

    @After
    public void forget() {
        IdSyncCallbacks.pendingCallbacks.clear();
        SettingsStore.getInstance().setDeviceId(null); // the store is process-wide
        SettingsStore.getInstance().setInstallId(null);
    }

    @Test
    public void theWaitingCallbacksRunOnceWhenBothIdsAreKnownAndAFailingOneStopsNoOther() {
        // An array, so the lambda can change the count; a captured local int could not be
        // assigned.
        int[] runs = {0};
        // Added first, so the counting callback behind it runs only if the failure is caught and
        // the callbacks after it still run.
        IdSyncCallbacks.pendingCallbacks.add(() -> {
            throw new IllegalStateException("a failing callback");
        });
        IdSyncCallbacks.pendingCallbacks.add(() -> {
            runs[0]++;
            return Unit.INSTANCE;
        });

        IdSyncCallbacks.INSTANCE.a(true, null, "11", null, "", null, null); // no install id yet
        assertEquals(0, runs[0]);
        assertEquals("11", SettingsStore.getInstance().getDeviceId());

        // Both ids are now given, and the callbacks are expected to have run after this call.
        IdSyncCallbacks.INSTANCE.a("11", "22", null);
        // The same call again: the count must stay at one, so the waiting callbacks do not run a
        // second time.
        IdSyncCallbacks.INSTANCE.a("11", "22", null);
        assertEquals(1, runs[0]);
        assertEquals("22", SettingsStore.getInstance().getInstallId());
    }
}
