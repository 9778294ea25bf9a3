/*
 * Collects sync triggers from app lifecycle, setup and outside events, and turns them into
 * SyncTask entries on one priority queue that is handed to the SyncCoordinator built in onCreate.
 * Bursts of device-media and cloud-change signals pass through two SyncFlagThrottle instances, so
 * each source queues at most one task per 2000 ms window. init and upgrade run the first download
 * on the io scheduler with retries, then set initialized, queue local checks and a stream update,
 * and start the coordinator if it is not running. onCreate must run before init, upgrade or
 * onDestroy, because those calls dereference syncCoordinator.
 */
package lorriren.service.internal.sync;

import androidx.annotation.NonNull;

import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.MediaPathModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.data.TriggerReason;
import lorriren.model.event.LocalMediaUploadEvent;
import lorriren.service.JournalManager;
import lorriren.service.SyncManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

import solid.infrastructure.NetworkMonitor;
import solid.util.L;

public class SyncSpiritImpl {
    private static final String TAG = "SyncManager";

    SyncManager syncManager;
    SyncCoordinator syncCoordinator;
    SyncHelper syncHelper;
    @NonNull
    final PublishSubject<LocalMediaUploadEvent> mediaUploadEvent;
    LibModel libModel;
    private SessionModel sessionModel;
    private StreamModel streamModel;

    /**
     * The 20 is only the initial capacity; a PriorityBlockingQueue grows without bound, so offer
     * always succeeds and never blocks, even inside the throttles' synchronized methods. Its head
     * is the least task by SyncTask.compareTo.
     */
    final BlockingQueue<SyncTask> syncTaskQueue = new PriorityBlockingQueue<>(20);

    /**
     * Written from io threads in init and upgrade and read elsewhere, so it is volatile.
     */
    volatile boolean initialized;

    // 限流
    private SyncFlagThrottle importThrottle = new SyncFlagThrottle(2000, new Runnable() {
        @Override
        public void run() {
            // Runs inside the throttle's lock, either from setFlag or from the timer's call to
            // done.
            syncTaskQueue.offer(SyncTask.ofDeltaImport());
        }
    });
    /**
     * Shared by setCloudMayChanged and setCloudChanged, so both queue the same self-update task
     * under one throttle.
     */
    private SyncFlagThrottle updateThrottle = new SyncFlagThrottle(2000, new Runnable() {
        @Override
        public void run() {
            syncTaskQueue.offer(SyncTask.ofSelfUpdate());
        }
    });

    public SyncSpiritImpl(
            @NonNull SyncManager syncManager,
            @NonNull IFeedFormatter feedFormatter,
            @NonNull ICVThumbGenerator cvThumbGenerator,
            @NonNull SessionModel sessionModel,
            @NonNull LibModel libModel,
            @NonNull StreamModel streamModel,
            @NonNull UserModel userModel,
            @NonNull Api api,
            @NonNull DeviceMediaModel deviceMediaModel,
            @NonNull MediaPathModel mediaPathModel,
            @NonNull NetworkMonitor networkMonitor,
            @NonNull JournalManager journalManager,
            @NonNull PublishSubject<LocalMediaUploadEvent> mediaUploadEvent
    ) {
        this.syncManager = syncManager;
        this.sessionModel = sessionModel;
        this.libModel = libModel;
        this.streamModel = streamModel;
        // The helper gets every model and service dependency, while this class keeps only the ones
        // its own methods use.
        this.syncHelper = new SyncHelper(feedFormatter, cvThumbGenerator, sessionModel, libModel, streamModel, userModel, api, deviceMediaModel, mediaPathModel, networkMonitor, journalManager);
        this.mediaUploadEvent = mediaUploadEvent;
    }

    // -------- sync生命周期
    public void onCreate() {
        syncCoordinator = new SyncCoordinator(this, syncTaskQueue);
        // 恢复
        initialized = sessionModel.getInitPhase() == 100;
        if (initialized) {
            setDeviceMediaChanged(TriggerReason.APP_RESUME);
            setCloudMayChanged(TriggerReason.APP_RESUME);
            setStreamMayChanged(TriggerReason.APP_RESUME);
            setCheckLocal(TriggerReason.APP_RESUME);
            // Trigger tasks are queued before the coordinator starts, so they are already waiting
            // when it begins.
            syncCoordinator.start();
        }
    }

    public void onDestroy() {
        syncCoordinator.quit();
    }


    // -------- Upgrade
    public Observable<Integer> upgrade() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // retry is incremented on each failure and the error is rethrown once it exceeds
                // 3, so downloadMedia gets at most four attempts.
                int retry = 0;
                while (true) {
                    try {
                        syncHelper.downloadMedia(SyncSpiritImpl.this, subscriber);
                        break;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (++retry > 3) {
                            throw e;
                        }
                    }
                }
                // Set only after a successful download, so initialized is still false if the
                // subscriber receives an error.
                SyncSpiritImpl.this.initialized = true;
                setCheckLocal(TriggerReason.USER_INIT_DONE);
                setStreamMayChanged(TriggerReason.USER_INIT_DONE);
                // The isAlive check keeps the same coordinator from being started twice when
                // onCreate has already started it.
                if (!syncCoordinator.isAlive()) syncCoordinator.start();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    // -------- Init
    public Observable<Integer> init() {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Runs once, outside the retry loop. A failure here reaches the subscriber without
                // any retry.
                syncHelper.refreshPathInfo();
                int retry = 0;
                while (true) {
                    try {
                        syncHelper.downloadMedia(SyncSpiritImpl.this, subscriber);
                        // A failed import repeats the download on the next attempt, because both
                        // calls share one try block.
                        syncHelper.importMedia();
                        break;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        if (++retry > 3) {
                            throw e;
                        }
                    }
                }
                SyncSpiritImpl.this.initialized = true;
                setCheckLocal(TriggerReason.USER_INIT_DONE);
                setStreamMayChanged(TriggerReason.USER_INIT_DONE);
                if (!syncCoordinator.isAlive()) syncCoordinator.start();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    // -------- manual
    public Observable<CloudMedia> manualUpload(List<LocalMedia> mediaList) {
        // Each item gets its own io subscription and flatMap merges the results, so CloudMedia
        // values can arrive in a different order from mediaList.
        return Observable.from(mediaList).flatMap(new Func1<LocalMedia, Observable<CloudMedia>>() {
            @Override
            public Observable<CloudMedia> call(final LocalMedia media) {
                return Observable.create(new Observable.OnSubscribe<CloudMedia>() {
                    @Override
                    public void call(Subscriber<? super CloudMedia> subscriber) {
                        // Each upload gets a new PublishSubject that nothing here subscribes to.
                        subscriber.onNext(syncHelper.uploadMedia(media, PublishSubject.create()));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io());
            }
        });
    }

    // -------- 外界事件
    public void setDeviceMediaChanged(TriggerReason reason) {
        L.i(TAG, "set device media change, because " + reason);
        importThrottle.setFlag();
    }

    public void setDeviceDirMonitorChanged(List<MediaDir> oldDirs, List<MediaDir> newDirs) {
        L.i(TAG, "set device dir monitor status change, because " + TriggerReason.USER_SET_MEDIA_DIR_STATUS);
        syncTaskQueue.offer(SyncTask.ofSettingDirMonitor(oldDirs, newDirs));
    }

    public void setCloudMayChanged(@NonNull TriggerReason reason) {
        L.i(TAG, "set cloud may change, because " + reason);
        updateThrottle.setFlag();
    }

    public void setCloudChanged(@NonNull TriggerReason reason) {
        L.i(TAG, "set cloud change, because " + reason);
        updateThrottle.setFlag();
    }

    public void setStreamMayChanged(@NonNull TriggerReason reason) {
        L.i(TAG, "set stream may change, because " + reason);
        syncTaskQueue.offer(SyncTask.ofStreamUpdate());
    }

    public void setStreamChanged(long streamId, @NonNull TriggerReason reason) {
        try {
            // If marking the stream fails, the error is printed and the stream-update task is
            // still queued.
            streamModel.setStreamNeedUpdate(streamId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        L.i(TAG, "set stream " + streamId + " change, because " + reason);
        syncTaskQueue.offer(SyncTask.ofStreamUpdate());
    }

    public void setCheckLocal(@NonNull TriggerReason reason) {
        L.i(TAG, "set check local, because " + reason);
        // The three tasks share one priority, so only their timestamps order them. Tasks created
        // in the same millisecond may leave the queue in any order.
        syncTaskQueue.offer(SyncTask.ofMd5());
        syncTaskQueue.offer(SyncTask.ofCV());
        syncTaskQueue.offer(SyncTask.ofUpload());
    }

    public void setCheckUpload(@NonNull TriggerReason reason) {
        L.i(TAG, "set check upload, because " + reason);
        syncTaskQueue.offer(SyncTask.ofUpload());
    }

    // 限流
    static class SyncFlagThrottle {

        private final Runnable runnable;
        private final long threshold;
        /**
         * At most one action per threshold window. For example, a setFlag from IDLE runs the
         * action and sets WAITING. Any further setFlag calls within 2000 ms only set PENDING. When
         * the timer fires, done runs the action once more and waits again. The next done call with
         * no new flags returns the state to IDLE.
         */
        private volatile int state = 0; // 0 - IDLE, 1 - WAITING, 2 - PENDING

        public SyncFlagThrottle(long threshold, Runnable runnable) {
            this.runnable = runnable;
            this.threshold = threshold;
        }

        public synchronized void setFlag() {
            if (state == 0) {
                state = 1;
                doAction();
            } else if (state == 1) {
                state = 2;
            }
        }

        private void doAction() {
            runnable.run();
            // In RxJava 1, Observable.timer emits on the computation scheduler by default, so done
            // runs on a thread other than the caller's. Both methods are synchronized, and that
            // keeps state consistent.
            Observable.timer(threshold, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    SyncFlagThrottle.this.done();
                }
            });
        }

        synchronized final void done() {
            if (state == 1) {
                state = 0;
            } else if (state == 2) {
                state = 1;
                doAction();
            }
        }
    }
}
