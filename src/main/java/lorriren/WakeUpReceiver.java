package lorriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;

/**
 * Wakes the sync: the hourly alarm that the old main screen schedules, the sync adapter and the
 * main screen after start-up each mark the cloud and the device for checking.
 */
public class WakeUpReceiver extends BroadcastReceiver {
    private static final String TAG = "WakeUpReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        wakeUp(context, intent.getAction(), false);
    }

    /** With force the cloud counts as changed; otherwise it may have changed. */
    public static void wakeUp(Context context, String source, boolean force) {
        Log.i(TAG, "wake up from " + source);
        SyncManager syncManager = App.getInstance().optBean("sync_spirit");
        if (syncManager == null) {
            return;
        }
        if (force) {
            syncManager.setCloudChanged(TriggerReason.WAKE_UP);
        } else {
            syncManager.setCloudMayChanged(TriggerReason.WAKE_UP);
        }
        syncManager.setCheckLocal(TriggerReason.WAKE_UP);
    }
}
