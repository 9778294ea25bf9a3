package lorriren.util;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * An activity's lifecycle as Glide sees it: the activity calls onStart, onStop and onDestroy,
 * and each is passed on to the listeners added so far. A listener added after destroy hears
 * onDestroy at once, one added while started hears onStart.
 */
public class ActivityGlideLifecycle implements Lifecycle {

    private final Set<LifecycleListener> listeners =
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>());
    private boolean started;
    private boolean destroyed;

    @Override
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
        if (destroyed) {
            listener.onDestroy();
        } else if (started) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    @Override
    public void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onStart() {
        started = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onStart();
        }
    }

    public void onStop() {
        started = false;
        for (LifecycleListener listener : snapshot()) {
            listener.onStop();
        }
    }

    public void onDestroy() {
        destroyed = true;
        for (LifecycleListener listener : snapshot()) {
            listener.onDestroy();
        }
    }

    private LifecycleListener[] snapshot() {
        return listeners.toArray(new LifecycleListener[0]);
    }
}
