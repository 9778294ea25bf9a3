/*
 * Bound service that gives the sync framework the binder of one SyncAdapter, created in onCreate,
 * and posts a wake-up through WakeUpReceiver each time it is created.
 */
package lorriren.syncadapter;

import android.content.Intent;
import android.os.IBinder;

import lorriren.WakeUpReceiver;
import lorriren.presentation.BaseService;

public class SyncService extends BaseService {

    private static final Object syncLock = new Object();
    private SyncAdapter syncAdapter;

    @Override public void onCreate() {
        super.onCreate();
        // The lock is static, so adapter creation is serialized across instances, and the null
        // check keeps any adapter already built.
        synchronized (syncLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(this, true);
            }
        }
        WakeUpReceiver.wakeUp(this, "sync-adapter", false);
    }

    @Override public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
