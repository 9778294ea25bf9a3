/*
 * Downloads a batch of effects with at most five in flight at once. The constructor copies the
 * input into allEffects and seeds pendingEffects, and execute creates a WeakHandler on this task,
 * then calls drainQueue, which moves effects from pending into download. Each download either
 * commits a SingleEffectDownloadTask, whose completion arrives as message 15 in handleMsg, or
 * joins a download already running in the DownloadingEffectManager through a listener. Both paths
 * record the effect as completed or failed and call drainQueue again. Once every effect is
 * accounted for, one EffectListEvent is posted with code 17.
 */
package app.effect.task;

import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import effect.model.EffectConfiguration;
import com.bytedance.common.utility.collection.WeakHandler;
import app.common.task.BaseTask;
import app.common.task.ExceptionResult;
import app.context.EffectContext;
import app.effect.event.EffectListEvent;
import app.effect.event.EffectProgressEvent;
import app.listener.FetchEffectListener;
import app.repository.download.DownloadingEffectManager;

import com.ss.android.ugc.effectmanager.effect.model.DownloadEffectExtra;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import core.util.CoroutineLauncher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class EffectDownloadTask extends BaseTask implements
        WeakHandler.IHandler {
    public EffectContext context;
    public EffectConfiguration settings;
    public List<Effect> allEffects;//所有的effect的集合
    public List<Effect> pendingEffects = new ArrayList<>();//等待队列
    public List<String> downloadingIds = Collections.synchronizedList(new ArrayList<>());//下载队列
    public List<Effect> completedEffects = Collections.synchronizedList(new ArrayList<>());//已完成的
    public List<Pair<Effect, ExceptionResult>> failedEffects = Collections.synchronizedList(new ArrayList<>());//失败的
    /**
     * Set in execute and passed to every SingleEffectDownloadTask, so it must exist before
     * drainQueue reaches download.
     */
    public Handler handler;
    public DownloadEffectExtra extra;

    public EffectDownloadTask(EffectContext context, List<Effect> effects, String type, Handler handler, DownloadEffectExtra extra) {
        super(handler, type);
        this.context = context;
        EffectConfiguration settings = context.configuration;
        this.settings = settings;
        this.allEffects = new ArrayList<>(effects);
        this.extra = extra;
        pendingEffects.addAll(allEffects);
    }

    @Override
    public void execute() {
        if (CoroutineLauncher.isEmpty(pendingEffects)) {
            sendMessage(17, new EffectListEvent(allEffects, null));
            return;
        }
        try {
            handler = new WeakHandler(this);
            drainQueue();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void drainQueue() {
        if (CoroutineLauncher.isEmpty(pendingEffects)) {
            // With nothing pending, the batch finishes only when completed plus failed equals the
            // total; otherwise downloads are still in flight, and the last completion calls
            // drainQueue again to reach this point.
            if (completedEffects.size() + failedEffects.size() == allEffects.size()) {
                if (completedEffects.size() == allEffects.size()) {
                    sendMessage(17, new EffectListEvent(this.allEffects, null));
                } else {
                    // Partial failure: the event lists only the failed effects, and the error is
                    // the last non-null one in failedEffects order. Example: 3 effects, 2
                    // completed and 1 failed with error E, gives a list of that one effect and E.
                    List<Effect> effects = new ArrayList<>();
                    ExceptionResult error = null;
                    for (Pair<Effect, ExceptionResult> effect : failedEffects) {
                        effects.add(effect.first);
                        if (effect.second != null) {
                            error = effect.second;
                        }
                    }
                    sendMessage(17, new EffectListEvent(effects, error));
                }
            }
            return;

        }
        // This caps the number of downloads in flight at five and tops up whatever slots are
        // free.
        if (downloadingIds.size() < 5) {
            // Example: 3 ids in flight gives count 2, so up to two effects are taken from the
            // front of pendingEffects; the loop stops early if pending runs out.
            int count = 5 - downloadingIds.size();
            for (int i = 0; i < count && !CoroutineLauncher.isEmpty(pendingEffects); ) {
                // The class lock is shared by every EffectDownloadTask, so taking an effect and
                // starting its download are serialised across all batches, not just this one.
                synchronized (EffectDownloadTask.class) {
                    download(pendingEffects.remove(0));
                }
                i++;
            }
        }
    }

    @Override
    public void handleMsg(Message msg) {
        switch (msg.what) {
            case 15:
                EffectProgressEvent event = (EffectProgressEvent) msg.obj;
                Effect effect = event.effect;
                ExceptionResult error = event.error;
                // getId() returns a String, so this is remove(Object): it drops the matching id
                // rather than an index, freeing one slot.
                downloadingIds.remove(effect.getId());
                if (error != null) {
                    failedEffects.add(new Pair<>(effect, error));
                } else {
                    completedEffects.add(effect);
                }
                drainQueue();
                break;
        }
    }

    public final synchronized void download(Effect effect) {
        // The id is added before either branch, so a joined download also occupies a slot and
        // counts toward the five.
        downloadingIds.add(effect.getId());
        DownloadingEffectManager manager = this.context.configuration.downloadManager;
        // the effect is already being downloaded elsewhere: wait for that download
        if (manager != null && manager.isDownloading(CoroutineLauncher.effectKey(effect))) {
            // Joining: this listener records the outcome and calls drainQueue, standing in for the
            // message 15 a committed task would send.
            manager.addListener(effect, new FetchEffectListener() {
                @Override
                public void onSuccess(Object o) {
                    Effect effect = (Effect) o;
                    if (effect != null) {
                        downloadingIds.remove(effect.getId());
                        completedEffects.add(effect);
                    }
                    drainQueue();
                }

                @Override
                public void onStart(Effect effect) {

                }

                @Override
                public void onFail(Effect effect, ExceptionResult error) {
                    if (effect != null) {
                        downloadingIds.remove(effect.getId());
                        failedEffects.add(new Pair<>(effect, error));
                    }
                    drainQueue();
                }
            });
            return;
        }
        if (manager != null) {
            manager.markDownloading(effect);
        }
        String uuid = UUID.randomUUID().toString();
        // Each single download gets a fresh random UUID plus this task's WeakHandler and shared
        // download extra.
        SingleEffectDownloadTask downloadTask = new SingleEffectDownloadTask(effect, context, uuid, handler, extra);
        this.settings.taskManager.commit(downloadTask);
    }

}
