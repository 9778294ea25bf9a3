/*
 * Checks which sync flags WakeUpReceiver sets. A RecordingSync is put into the ServiceLocator
 * under "sync_spirit" and logs each flag call together with its TriggerReason. The calls made by
 * the alarm broadcast and by a direct wakeUp are each compared against an ordered list.
 */
package lorriren;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WakeUpReceiverTest {

    /** Records what the wake-up asks of the sync. */
    static class RecordingSync extends SyncManager {
        /**
         * Holds one entry per call, in call order, formatted as "kind reason".
         */
        final List<String> calls = new ArrayList<>();

        RecordingSync() {
            // Every dependency is null, which works only because the three recorded methods are
            // overridden and do not use them.
            super(null, null, null, null, null, null, null, null, null, null, null);
        }

        @Override
        public void setCloudMayChanged(TriggerReason reason) {
            calls.add("cloudMay " + reason);
        }

        @Override
        public void setCloudChanged(TriggerReason reason) {
            calls.add("cloud " + reason);
        }

        @Override
        public void setCheckLocal(TriggerReason reason) {
            calls.add("local " + reason);
        }
    }

    @Test
    public void theHourlyAlarmMarksCloudAndDeviceForTheSync() {
        RecordingSync sync = new RecordingSync();
        // Puts the recorder under the key the receiver uses to find the sync.
        ServiceLocator.getInstance().put("sync_spirit", sync);
        Context context = RuntimeEnvironment.getApplication();

        // Addressed to the app's own package so it reaches the app's receiver; idling the main
        // looper then delivers it before the check.
        context.sendBroadcast(new Intent("lorriren.intent.action.ALARM").setPackage(context.getPackageName()));
        ShadowLooper.idleMainLooper();
        // The alarm marks the cloud as possibly changed, not changed, and then asks for a local
        // check.
        assertEquals("[cloudMay WAKE_UP, local WAKE_UP]", sync.calls.toString());

        sync.calls.clear();
        // Called directly with true as the last argument, wakeUp marks the cloud as changed
        // outright, with no looper idling needed.
        WakeUpReceiver.wakeUp(context, "push", true);
        assertEquals("[cloud WAKE_UP, local WAKE_UP]", sync.calls.toString());
    }
}
