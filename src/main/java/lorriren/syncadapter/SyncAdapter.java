/*
 * Runs when Android triggers a sync for the app's account. It checks login, session model, the
 * sync setting and the network in that order, and stops with a log line at the first check that
 * fails. When all pass, it marks SyncManager to recheck device media, cloud, local and upload
 * state, each with reason SYNC_ADAPTER. The adapter moves no data itself.
 */
package lorriren.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;

import solid.infrastructure.NetworkMonitor;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final String TAG = "SyncAdapter";

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        Log.i(TAG, "authority: " + authority);

        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        if (!appModel.hasLoggedIn()) {
            Log.e(TAG, "not login");
            return;
        }

        NetworkMonitor networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");

        // optBean can yield null, so the session model is checked before use, unlike the getBean
        // lookups above.
        SessionModel sessionModel = (SessionModel) App.getInstance().optBean("session_model");
        if (sessionModel == null) {
            Log.e(TAG, "session model is null");
            return;
        }

        if (!sessionModel.isSyncEnable()) {
            Log.e(TAG, "sync is disabled");
            return;
        }

        // On Wi-Fi the sync goes ahead. Off Wi-Fi it also needs the mobile-sync setting.
        if (!networkMonitor.isWifi() && !sessionModel.isSyncInMobileEnable()) {
            Log.e(TAG, "sync in mobile is disabled");
            return;
        }

        SyncManager manager = (SyncManager) App.getInstance().optBean("sync_spirit");
        if (manager == null) {
            Log.e(TAG, "sync manager is null");
            return;
        }
        manager.setDeviceMediaChanged(TriggerReason.SYNC_ADAPTER);
        manager.setCloudMayChanged(TriggerReason.SYNC_ADAPTER);
        manager.setCheckLocal(TriggerReason.SYNC_ADAPTER);
        manager.setCheckUpload(TriggerReason.SYNC_ADAPTER);
    }

}
