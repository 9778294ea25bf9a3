package lorriren;

import android.util.Log;
import android.util.SparseArray;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The session's shared lists, each under a number (4096 the library's media, ...): a screen registers for a
 * number, asks it to load, and gets the list on the main thread, as does every other screen registered
 * for it. A list is read from its source, off the main thread, each time it is loaded; one that no screen is
 * registered for yet waits for the first screen that registers.
 */
public class DataLoader {
    private static final String TAG = "DataLoader";

    private final Map<Integer, Callable<?>> sources;
    private final SparseArray<List<Action1<?>>> listeners = new SparseArray<>();
    private final SparseArray<List<Action1<Throwable>>> errorListeners = new SparseArray<>();
    /** The last list of each number that was loaded while no screen was registered for it (the main screen loads before its tabs register). */
    private final SparseArray<Object> unclaimed = new SparseArray<>();

    public DataLoader(Map<Integer, Callable<?>> sources) {
        this.sources = sources;
    }

    /** Runs work that must not block the main thread. */
    public static void runAsync(Runnable work) {
        Schedulers.io().createWorker().schedule(work::run);
    }

    /** Registers the screen for the number; a list loaded while no screen was registered for it is handed to it at once. */
    @SuppressWarnings("unchecked")
    public void register(int id, Action1<?> listener) {
        Object data;
        synchronized (this) {
            List<Action1<?>> list = listeners.get(id);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(id, list);
            }
            list.add(listener);
            data = unclaimed.get(id);
            unclaimed.remove(id);
        }
        if (data != null) {
            ((Action1<Object>) listener).call(data);
        }
    }

    /** As register(id, listener), and a failed load of the number is handed to onError. */
    public synchronized void register(int id, Action1<?> listener, Action1<Throwable> onError) {
        register(id, listener);
        if (errorListeners.get(id) == null) {
            errorListeners.put(id, new CopyOnWriteArrayList<>());
        }
        errorListeners.get(id).add(onError);
    }

    public synchronized void unregister(int id, Action1<?> listener, Action1<Throwable> onError) {
        unregister(id, listener);
        if (errorListeners.get(id) != null) {
            errorListeners.get(id).remove(onError);
        }
    }

    public void subscribe(int id, Action1<?> listener) {
        register(id, listener);
    }

    public synchronized void unregister(int id, Action1<?> listener) {
        List<Action1<?>> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Reads the list of this number and hands it to each screen registered for it; a number with no source is ignored. */
    @SuppressWarnings("unchecked")
    public void load(int id) {
        Callable<?> source = sources.get(id);
        if (source == null) {
            Log.w(TAG, "no source for " + id);
            return;
        }
        Observable.fromCallable(source)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    List<Action1<?>> list;
                    synchronized (this) {
                        list = listeners.get(id);
                        if (list == null || list.isEmpty()) {
                            unclaimed.put(id, data);
                        }
                    }
                    if (list != null) {
                        for (Action1<?> listener : list) {
                            ((Action1<Object>) listener).call(data);
                        }
                    }
                }, error -> {
                    Log.w(TAG, "could not load " + id, error);
                    List<Action1<Throwable>> list;
                    synchronized (this) {
                        list = errorListeners.get(id);
                    }
                    if (list != null) {
                        for (Action1<Throwable> onError : list) {
                            onError.call(error);
                        }
                    }
                });
    }

    public void dispatch(int id) {
        load(id);
    }

    public void reload(int id) {
        load(id);
    }
}
