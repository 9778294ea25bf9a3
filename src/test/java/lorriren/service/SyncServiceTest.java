/*
 * Checks that the program's service locator holds a SyncManager under the sync key. It also
 * records which trigger reasons SyncManager's start, requestSync and requestUpload pass on to its
 * two overridden trigger methods.
 */
package lorriren.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lorriren.ServiceLocator;
import lorriren.model.data.TriggerReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /** Records what the screens' requests ask of the sync. */
    static class RecordingSync extends SyncManager {
        final List<String> calls = new ArrayList<>();

        RecordingSync() {
            // Every collaborator is null, so only paths that touch none of them can run on this
            // instance.
            super(null, null, null, null, null, null, null, null, null, null, null);
        }

        @Override
        public void setCloudMayChanged(TriggerReason reason) {
            calls.add("cloudMay " + reason);
        }

        @Override
        public void setCheckUpload(TriggerReason reason) {
            calls.add("upload " + reason);
        }
    }

    @Test
    public void theProgramsSyncBeanTakesTheBackupScreensRequests() {
        Object bean = ServiceLocator.getInstance().get("sync_spirit");
        assertTrue(String.valueOf(bean), bean instanceof SyncManager);

        RecordingSync sync = new RecordingSync();
        sync.start();
        sync.requestSync(TriggerReason.USER_RECOVERY_MEDIA);
        sync.requestUpload(TriggerReason.USER_RECOVERY_MEDIA);
        // The expected order is an upload with USER_ENABLE_UPLOAD from start, then a
        // cloud-may-change from requestSync and an upload from requestUpload, each carrying the
        // reason it was given.
        assertEquals("[upload USER_ENABLE_UPLOAD, cloudMay USER_RECOVERY_MEDIA, upload USER_RECOVERY_MEDIA]",
                sync.calls.toString());
    }
}
