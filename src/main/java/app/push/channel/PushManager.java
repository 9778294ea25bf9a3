/*
 * Builds the app's push setup as a singleton: the constructor stores the Application in AppHolder,
 * and registerAdapters later reads it back to fill a table from push channel ids to adapter
 * entries. isPushSupported answers from its own fixed set of ids and does not consult that table.
 * The constructor has to run before registerAdapters so AppHolder.application is set when entries
 * are built.
 */
package app.push.channel;

import android.app.Application;
import android.content.Context;

import app.push.sdk.channel.adapter.CachedContextPushAdapter;
import app.push.sdk.channel.adapter.ContextPushAdapter;
import app.push.sdk.channel.adapter.NoArgPushAdapter;

import app.lib.push.client.AppHolder;
import app.lib.push.client.util.ProcessUtils;

public class PushManager extends BasePushManager {
    public static volatile PushManager instance;

    /**
     * getApplicationContext is cast to Application, so the context passed in must have an
     * Application as its application context or the cast throws.
     */
    public PushManager(Context context) {
        AppHolder.init((Application) context.getApplicationContext());
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null)
                    instance = new PushManager(context);
            }
        }
        return instance;
    }

    @Override
    public boolean isPushSupported(int pushChannelId) {
        // Supported ids are 7, 10, 11 and 22, plus 1 only in the main process; for example id 1
        // from another process gives false, and id 6, though registered below, always gives false.
        return pushChannelId == 7
                || pushChannelId == 10
                || pushChannelId == 11
                || (pushChannelId == 1 && ProcessUtils.isMainProcess())
                || pushChannelId == 22;
    }

    // Fills the adapter table once, keyed by push channel id.
    @Override
    public void registerAdapters() {
        // The size check makes repeat calls do nothing once the table holds any entry, including
        // entries the superclass call adds.
        if (adapters.size() == 0) {
            super.registerAdapters();
            Application application = AppHolder.application;
            // Each entry repeats its map key as the first argument, then a class name string, a
            // short label and the adapter wrapper; keep key and id equal when adding a channel.
            adapters.put(1, new PushAdapterEntry(1
                    , "com.xm.MiPushAdapter"
                    , "xm/MiPush"
                    , new CachedContextPushAdapter(application)));
            adapters.put(6, new PushAdapterEntry(6
                    , "com.um.UmPushAdapter"
                    , "um"
                    , new ContextPushAdapter(application)));
            adapters.put(7, new PushAdapterEntry(7
                    , "com.hw.HWPushAdapter"
                    , "hw"
                    , new NoArgPushAdapter()));
            adapters.put(8, new PushAdapterEntry(8
                    , "com.mz.MzPushAdapter"
                    , "mz"
                    , new CachedContextPushAdapter(application)));
            adapters.put(10, new PushAdapterEntry(10
                    , "com.coloros.OpPushAdapter"
                    , "op"
                    , new CachedContextPushAdapter(application)));
            adapters.put(11, new PushAdapterEntry(11
                    , "com.vv.VvPushAdapter"
                    , "vv"
                    , new ContextPushAdapter(application)));
            adapters.put(16, new PushAdapterEntry(16
                    , "com.nortaza.SmtPushAdapter"
                    , "SmtPush"
                    , new ContextPushAdapter(application)));
            adapters.put(5, new PushAdapterEntry(5
                    , "com.fcm.FcmPushAdapter"
                    , "fcm"
                    , new ContextPushAdapter(application)));
            // AppHolder.application here is the same Application held in the local variable above.
            adapters.put(14, new PushAdapterEntry(14
                    , "com.adm.push.AdmPushAdapter"
                    , "amazon"
                    , new ContextPushAdapter(AppHolder.application)));
            adapters.put(21, new PushAdapterEntry(21
                    , "com.bytedance.push.sync.SyncPushAdapter"
                    , "sync"
                    , new ContextPushAdapter(application)));
            adapters.put(22, new PushAdapterEntry(22
                    , "com.honor.HonorPushAdapter"
                    , "honorPush"
                    , new ContextPushAdapter(application)));
        }

    }

}
