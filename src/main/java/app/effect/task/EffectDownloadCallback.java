/*
 * Relays the lifecycle of one SingleEffectDownloadTask to the DownloadingEffectManager, to
 * FetchEffectListener objects registered in the static listenerMap under the effect's key, and to
 * the task's handler through sendMessage. Start posts code 42, and each progress tick posts code
 * 53. Success and failure post code 15, which EffectDownloadTask.handleMsg treats as a finished
 * download. On success or failure, notifyResult runs first, then the manager is told, then the
 * message is sent.
 */
package app.effect.task;

import com.ss.android.ugc.effectmanager.common.task.SyncTask;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import app.common.ListenerList;
import app.common.task.ExceptionResult;
import app.common.task.SyncTaskListener;
import app.effect.event.EffectProgressEvent;
import app.listener.FetchEffectListener;
import app.listener.FetchEffectProgressListener;
import app.repository.download.DownloadingEffectManager;

import core.util.CoroutineLauncher;

public class EffectDownloadCallback implements SyncTaskListener {

    public final SingleEffectDownloadTask downloadTask;
    /**
     * Progress event that onProgress overwrites and resends on every tick, so a receiver holding
     * it sees the latest values, not a snapshot.
     */
    public final EffectProgressEvent message;

    public EffectDownloadCallback(SingleEffectDownloadTask downloadTask, EffectProgressEvent message) {
        this.downloadTask = downloadTask;
        this.message = message;
    }

    @Override
    public void onSuccess(SyncTask task, Object effect) {
        // The result object is cast to EffectProgressEvent; any other type throws
        // ClassCastException here, before anything is reported.
        EffectProgressEvent event = (EffectProgressEvent) effect;
        SingleEffectDownloadTask.notifyResult(downloadTask, true, null);
        DownloadingEffectManager manager = downloadTask.downloadManager;
        if (manager != null) {
            manager.onSuccess(downloadTask.effect);
        }
        // A fresh event with a null error marks success; handleMsg uses the null error to file the
        // effect as completed and free its slot.
        downloadTask.sendMessage(15, new EffectProgressEvent(event.effect, null));
    }

    @Override
    public void onCancel(SyncTask task) {

    }


    @Override
    public void onStart(SyncTask task) {
        DownloadingEffectManager manager = downloadTask.downloadManager;
        if (manager != null) {
            Effect effect = downloadTask.effect;
            if (effect != null) {
                // tell the listeners waiting on the same effect that the download started
                String key = CoroutineLauncher.effectKey(effect);
                // listenerMap is static, yet it is consulted only when this task has a manager; a
                // null effect key skips the listeners.
                if (key != null && DownloadingEffectManager.listenerMap.containsKey(key)) {
                    ListenerList<FetchEffectListener> listeners = DownloadingEffectManager.listenerMap.get(key);
                    if (listeners != null) {
                        for (FetchEffectListener listener : listeners) {
                            listener.onStart(effect);
                        }
                    }
                }
            }
        }
        downloadTask.sendMessage(42, new EffectProgressEvent(downloadTask.effect, null));
    }

    @Override
    public void onProgress(SyncTask task, int progress, long bytes) {
        DownloadingEffectManager manager = downloadTask.downloadManager;
        if (manager != null) {
            Effect effect = downloadTask.effect;
            if (effect != null) {
                // forward the progress to the listeners waiting on the same effect
                String key = CoroutineLauncher.effectKey(effect);
                if (key != null && DownloadingEffectManager.listenerMap.containsKey(key)) {
                    ListenerList<FetchEffectListener> listeners = DownloadingEffectManager.listenerMap.get(key);
                    if (listeners != null) {
                        for (FetchEffectListener listener : listeners) {
                            // Only listeners that also implement FetchEffectProgressListener get
                            // progress; plain FetchEffectListener instances are skipped.
                            if (listener instanceof FetchEffectProgressListener) {
                                ((FetchEffectProgressListener) listener).onProgress(effect, progress, bytes);
                            }
                        }
                    }
                }
            }
        }
        message.progress = progress;
        message.bytes = bytes;
        downloadTask.sendMessage(53, message);
    }

    @Override
    public void onFailed(SyncTask task, ExceptionResult error) {
        SingleEffectDownloadTask.notifyResult(downloadTask, false, error);
        DownloadingEffectManager manager = downloadTask.downloadManager;
        if (manager != null) {
            manager.onFailed(downloadTask.effect, error);
        }
        // Same code 15 as success; the non-null error is what makes handleMsg file this effect as
        // failed.
        downloadTask.sendMessage(15, new EffectProgressEvent(downloadTask.effect, error));
    }

}
