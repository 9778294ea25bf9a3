/*
 * Tracks effect downloads by CoroutineLauncher.effectKey. markDownloading opens a listener list
 * for a key and addListener queues on it. onSuccess or onFailed then removes the list and calls
 * each waiting listener once. The last failure is kept for each key, so listeners that arrive late
 * still learn the result. Both maps are static, so all instances share them.
 */
package app.repository.download;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.common.ListenerList;
import app.common.task.ExceptionResult;
import app.listener.FetchEffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import core.util.CoroutineLauncher;

/**
 * The effects being downloaded, each with the listeners that wait for it, so that one effect is
 * downloaded once however many ask for it.
 */
public class DownloadingEffectManager {
    /**
     * A key that is present means its download is running; removing it in onSuccess or onFailed
     * ends the download.
     */
    public static final Map<String, ListenerList<FetchEffectListener>> listenerMap = new ConcurrentHashMap<>();
    private static final Map<String, ExceptionResult> failedMap = new ConcurrentHashMap<>();

    public boolean isDownloading(String key) {
        return key != null && listenerMap.containsKey(key);
    }

    public void markDownloading(Effect effect) {
        failedMap.remove(CoroutineLauncher.effectKey(effect));
        // putIfAbsent keeps a list that already exists, so marking an effect twice does not drop
        // the listeners that are waiting.
        listenerMap.putIfAbsent(CoroutineLauncher.effectKey(effect), new ListenerList<>());
    }

    /** A listener for a download that ended meanwhile is told at once how it ended. */
    public synchronized void addListener(Effect effect, FetchEffectListener listener) {
        ListenerList<FetchEffectListener> listeners = listenerMap.get(CoroutineLauncher.effectKey(effect));
        // Without a list, the download has ended or was never marked. A stored failure is
        // replayed, and otherwise success is reported. For example, after onFailed(effect, E),
        // addListener calls onFail(effect, E) at once.
        if (listeners == null) {
            ExceptionResult error = failedMap.get(CoroutineLauncher.effectKey(effect));
            if (error != null) {
                listener.onFail(effect, error);
            } else {
                listener.onSuccess(effect);
            }
        } else {
            listeners.add(listener);
        }
    }

    public synchronized void onSuccess(Effect effect) {
        failedMap.remove(CoroutineLauncher.effectKey(effect));
        ListenerList<FetchEffectListener> listeners = listenerMap.remove(CoroutineLauncher.effectKey(effect));
        if (listeners != null) {
            for (FetchEffectListener listener : listeners) {
                listener.onSuccess(effect);
            }
        }
    }

    public synchronized void onFailed(Effect effect, ExceptionResult error) {
        // A null error goes to the waiting listeners but is not stored, so a listener added
        // afterwards gets onSuccess.
        if (error != null) {
            failedMap.put(CoroutineLauncher.effectKey(effect), error);
        }
        ListenerList<FetchEffectListener> listeners = listenerMap.remove(CoroutineLauncher.effectKey(effect));
        if (listeners != null) {
            for (FetchEffectListener listener : listeners) {
                listener.onFail(effect, error);
            }
        }
    }
}
