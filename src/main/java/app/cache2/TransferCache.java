/*
 * Keeps Transfer objects in a concurrent map under any key object. put2 stores an entry, remove3
 * takes it out, and register ties a key to an activity so its entry is dropped when that activity
 * is destroyed. The single instance is created lazily with double-checked locking on the volatile
 * field.
 */
package app.cache2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.space.ui2.SpaceContextWrapperApi;
import app.util3.Logger2;

/**
 * 临时中转站，暂时存放一些对象，临时中转数据
 */
public class TransferCache {

    public static volatile TransferCache instance = null;

    public static TransferCache getInstance() {
        if (instance == null) {
            synchronized (TransferCache.class) {
                if (instance == null) {
                    instance = new TransferCache();
                }
            }
        }
        return instance;
    }
    public Map<Object, Transfer> transfers = new ConcurrentHashMap<>();

    /**
     * Adds an application-wide lifecycle callback that removes the key and unregisters itself when
     * this exact activity instance is destroyed. It returns whatever is already stored under the
     * key, which is null unless put2 ran first. Each call adds another callback.
     */
    public <Data> Transfer<Data> register(final Object key, Activity lifecycleActivity) {

        if (lifecycleActivity == null) throw new NullPointerException("lifecycleActivity cannot be null");
        final Application application = lifecycleActivity.getApplication();
        if (application == null) throw new NullPointerException("lifecycleActivity has null application");

        // The one-element array lets the anonymous callback reach its own reference, which it
        // needs in order to unregister itself.
        final Application.ActivityLifecycleCallbacks[] callbacks = new Application.ActivityLifecycleCallbacks[1];

        callbacks[0] = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Compared by identity, so other activities, even another instance of the same
                // class, leave the entry in place.
                if (activity == lifecycleActivity) {
                    TransferCache.this.transfers.remove(key);
                    Logger2.debug("BigCollectionTransferHelper", "remove() `map.size = " + transfers.size());

                    if (callbacks != null && callbacks.length > 0) application.unregisterActivityLifecycleCallbacks(callbacks[0]);
                }
            }
        };

        application.registerActivityLifecycleCallbacks(callbacks[0]);

        return transfers.get(key);
    }

    /**
     * Returns the removed entry, or null when the key is absent.
     */
    public <Data> Transfer<Data> remove3(Object key) {
        Transfer<Data> remove = transfers.remove(key);
        Logger2.debug("BigCollectionTransferHelper", "remove() `map.size = " + transfers.size());

        return remove;
    }

    public <Data> void put2(Object key, Transfer<Data> transfer) {
        transfers.put(key, transfer);
        Logger2.debug("BigCollectionTransferHelper", "put() map.size = " + transfers.size());
    }

    public interface Transfer<Data> {
        void onResult(Data obj);

        Data load();

        void transfer(SpaceContextWrapperApi to, Data o);
    }

}
