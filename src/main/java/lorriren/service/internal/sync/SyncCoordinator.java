/*
 * Runs a coordinator thread that takes SyncTask messages from the shared syncTaskQueue and hands
 * the work to six worker threads. There is one stream updater, one md5 calculator, three CV
 * workers and one uploader, and each kind is fed from its own priority queue. Every worker is
 * given the same syncTaskQueue, so its result comes back as another task on this loop. The loop
 * then frees that id in the matching wait set and refills the worker's queue. Lib state is changed
 * in place and republished through the lib state subject after each change.
 */
package lorriren.service.internal.sync;

import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;

import lorriren.model.data.CVState;
import lorriren.model.data.Event.UploadAbortEvent;
import lorriren.model.data.Event.UploadDownEvent;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaDir;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import solid.util.L;

/**
 * 负责资源库资源的同步管理及调度. 包括数据库内容更新，数据加载上传，md5计算，云识别
 */
class SyncCoordinator extends AbsSyncThread {
    private static final String TAG = "SyncCoordinator";
    private final BlockingQueue<StreamUpdateTask> streamTaskQueue;
    private final BlockingQueue<LocalMediaTask> md5TaskQueue;
    private final BlockingQueue<LocalMediaTask> cvTaskQueue;
    private final BlockingQueue<LocalMediaTask> uploadTaskQueue;
    /**
     * Set on the first doRun after syncSpirit is initialized, so the media reset and the first lib
     * state publication run once per coordinator.
     */
    private volatile boolean libStateInited = false;

    private StreamSyncWorker streamWorker;
    private SyncSpiritImpl syncSpirit;
    private SyncManager syncManager;
    private BlockingQueue<SyncTask> syncTaskQueue;

    /**
     * Each set holds the stream ids or local media ids that have been dispatched but not yet
     * reported back. Its size gates the refills: one in flight for stream, md5 and upload, and up
     * to three for CV. Read and changed only from doRun and the fill methods it calls.
     */
    private LongSparseArray<Boolean> waitStreamSet = new LongSparseArray<>();
    private LongSparseArray<Boolean> waitMd5Set = new LongSparseArray<>();
    private LongSparseArray<Boolean> waitCVSet = new LongSparseArray<>();
    private LongSparseArray<Boolean> waitUploadSet = new LongSparseArray<>();
    private LocalMediaMd5CalculatorWorker md5Worker;
    private LocalMediaUploadWorker uploadWorker;
    private LocalMediaCVWorker[] cvWorkers;
    /**
     * Counts uploads dispatched, not completed, since the last stop. It is reset to zero when the
     * upload queue runs dry or a media item is refused, and only a positive count lets a
     * completion or abort event fire.
     */
    private long uploadedMediaCount;

    public SyncCoordinator(@NonNull SyncSpiritImpl syncSpirit,
                           @NonNull BlockingQueue<SyncTask> syncTaskQueue) {
        super(TAG, 6);
        // The argument is only the initial capacity; PriorityBlockingQueue grows without bound, so
        // add never blocks or fails for lack of room.
        streamTaskQueue = new PriorityBlockingQueue<>(1);
        md5TaskQueue = new PriorityBlockingQueue<>(1);
        cvTaskQueue = new PriorityBlockingQueue<>(3);
        uploadTaskQueue = new PriorityBlockingQueue<>(1);
        // The limit of three in-flight CV jobs in fillCVTaskQueue matches this worker count, and
        // all three workers take from the one cvTaskQueue.
        cvWorkers = new LocalMediaCVWorker[3];

        this.syncSpirit = syncSpirit;
        this.syncManager = syncSpirit.syncManager;
        this.syncTaskQueue = syncTaskQueue;

        this.streamWorker = new StreamSyncWorker("SyncWorker-StreamUpdater", syncSpirit, streamTaskQueue, syncTaskQueue);
        this.md5Worker = new LocalMediaMd5CalculatorWorker("SyncWorker-Md5Calc", syncSpirit, md5TaskQueue, syncTaskQueue);
        for (int i = 0; i < cvWorkers.length; i++) {
            this.cvWorkers[i] = new LocalMediaCVWorker("SyncWorker-CV" + i, syncSpirit, cvTaskQueue, syncTaskQueue);
        }
        this.uploadWorker = new LocalMediaUploadWorker("SyncWorker-Uploader", syncSpirit, uploadTaskQueue, syncTaskQueue);
    }

    @Override
    public void start() {
        // The coordinator starts before its workers; anything it dispatches meanwhile waits in the
        // worker queues.
        super.start();
        streamWorker.start();
        md5Worker.start();
        for (LocalMediaCVWorker worker : cvWorkers) {
            worker.start();
        }
        uploadWorker.start();
    }

    @Override
    public void quit() {
        // Workers are stopped before the coordinator thread itself.
        streamWorker.quit();
        md5Worker.quit();
        for (LocalMediaCVWorker worker : cvWorkers) {
            worker.quit();
        }
        uploadWorker.quit();

        super.quit();
    }

    @Override
    protected void doRun() throws InterruptedException {
        // Until syncSpirit reports initialized, returns after a 300 ms pause without touching any
        // queue or lib state.
        if (!syncSpirit.initialized) {
            sleep();
            return;
        }

        if (!libStateInited) {
            // Media left in progress or failed by an earlier run are reset first, so the refills
            // below can pick them up again.
            syncSpirit.syncHelper.resetProgressFailMedia();
            syncSpirit.syncHelper.resetFailMedia();
            syncSpirit.syncHelper.updateLibState(syncSpirit.libModel.getLibState());
            syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
            libStateInited = true;
        }

        // BlockingQueue.take blocks until a task arrives and never returns null, so this loop only
        // leaves doRun through an InterruptedException.
        for (SyncTask task = syncTaskQueue.take(); task != null; task = syncTaskQueue.take()) {
            L.i(TAG, "retrieve task: " + task);
            switch (task.type) {
                // RESUME_* tasks only trigger an import, a download or a refill; a refill does
                // nothing while its worker's slot is still taken.
                case RESUME_IMPORT: {
                    importDeltaMedia();
                    break;
                }
                case RESUME_SELF_UPDATE:
                    updateSelf();
                    syncSpirit.syncManager.selfUpdateEvent.onNext(null);
                    break;
                case RESUME_STREAM_UPDATE:
                    fillStreamTaskQueue();
                    break;
                case RESUME_MD5:
                    fillMd5TaskQueue();
                    break;
                case RESUME_CV:
                    fillCVTaskQueue();
                    break;
                case RESUME_UPLOAD:
                    fillUploadTaskQueue();
                    break;
                case STREAM_UPDATE_SUCCESS:
                    waitStreamSet.remove(task.streamId);
                    fillStreamTaskQueue();
                    break;
                // A failed stream update frees the slot but does not refill, so stream updates
                // pause until the next RESUME_STREAM_UPDATE.
                case STREAM_UPDATE_FAIL:
                    waitStreamSet.remove(task.streamId);
                    break;
                case MD5_RESULT:
                    waitMd5Set.remove(task.localId);
                    fillMd5TaskQueue();
                    break;
                case CV_SUCCESS:
                // Both outcomes free the CV slot, record the finished job in lib state and refill,
                // so the three CV slots stay busy while media remain.
                case CV_FAIL:
                    waitCVSet.remove(task.localId);
                    syncSpirit.libModel.getLibState().onCVDone();
                    syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                    fillCVTaskQueue();
                    break;
                case UPLOAD_SUCCESS:
                case UPLOAD_FAIL:
                    waitUploadSet.remove(task.localId);
                    // Only a success passes the local id on to lib state; a failure is counted
                    // without it.
                    if (task.type == SyncTask.SyncTaskType.UPLOAD_SUCCESS) {
                        syncSpirit.libModel.getLibState().onUploadSuccess(task.localId);
                        syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                    } else {
                        syncSpirit.libModel.getLibState().onUploadFail();
                        syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                    }
                    fillUploadTaskQueue();
                    break;
                case SETTING_CHANGE_DIR_MONITOR:
                    importDeltaMediaDir(task.oldDirs, task.newDirs);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any Throwable from the import is logged and swallowed so the coordinator loop keeps running.
     * A positive newMediaCount asks syncSpirit for a local check with MEDIA_OBSERVER as the
     * reason. The return value is always 0 and is ignored by doRun.
     */
    private int importDeltaMedia() {
        try {
            if (syncSpirit.syncHelper.importMedia().newMediaCount > 0) {
                syncSpirit.setCheckLocal(TriggerReason.MEDIA_OBSERVER);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
        return 0;
    }

    /**
     * Same flow as importDeltaMedia, limited to the change between the old and new monitored
     * directory lists.
     */
    private int importDeltaMediaDir(List<MediaDir> oldDirs, List<MediaDir> newDirs) {
        try {
            if (syncSpirit.syncHelper.importDeltaDir(oldDirs, newDirs).newMediaCount > 0) {
                syncSpirit.setCheckLocal(TriggerReason.MEDIA_OBSERVER);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
        return 0;
    }

    /**
     * Errors from downloadMedia are logged and swallowed; doRun emits selfUpdateEvent after this
     * whether it succeeded or not.
     */
    private int updateSelf() {
        try {
            syncSpirit.syncHelper.downloadMedia(syncSpirit, null);
        } catch (Throwable e) {
            e.printStackTrace();
            L.e(TAG, e.toString());
        }
        return 0;
    }

    private void sleep() {
        SystemClock.sleep(300);
    }

    /**
     * A result of -1 means no dirty stream. The id goes into the wait set before it is queued, so
     * a second refill before the result arrives cannot dispatch another stream.
     */
    private int fillStreamTaskQueue() {
        if (waitStreamSet.size() < 1) {
            long streamId = syncSpirit.syncHelper.queryNextDirtyStreamId();
            if (streamId != -1) {
                waitStreamSet.put(streamId, true);
                streamTaskQueue.add(new StreamUpdateTask(streamId, 0, 0));
                L.i(TAG, "detect stream " + streamId + " waiting update, dispatch to stream sync worker");
            }
        }
        return 0;
    }

    /**
     * A null media means nothing needs an md5; otherwise it is marked in flight and queued, as
     * with streams.
     */
    private int fillMd5TaskQueue() {
        if (waitMd5Set.size() < 1) {
            LocalMedia media = syncSpirit.syncHelper.queryNextLocalMediaToCalculateMd5();
            if (media != null) {
                waitMd5Set.put(media.localId, true);
                md5TaskQueue.add(new LocalMediaTask(media));
                L.i(TAG, "detect local media " + media.localId + " waiting calculate md5, dispatch to md5 calculator worker");
            }
        }
        return 0;
    }

    /**
     * Tops up to three CV jobs; for example, with one job in flight the loop can dispatch two
     * more. CVState becomes IDLE only when nothing is left to pick and no job is in flight. While
     * jobs are still running the state stays as it is until the last result arrives.
     */
    private int fillCVTaskQueue() {
        while (waitCVSet.size() < 3) {
            LocalMedia media = syncSpirit.syncHelper.queryNextLocalMediaForCV();
            if (media == null) {
                if (waitCVSet.size() == 0) {
                    syncSpirit.libModel.getLibState().stopCV(CVState.IDLE);
                    syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                }
                break;
            }

            // canCV is checked after a media item is picked, and a refused item is neither marked
            // nor queued. Only WAIT_NETWORK and WAIT_WIFI call stopCV, and only when no job is in
            // flight; any other non-OK result just republishes the state.
            CVCheckResult cvCheckResult = syncSpirit.syncHelper.canCV();
            if (cvCheckResult != CVCheckResult.OK) {
                if (waitCVSet.size() == 0) {
                    if (cvCheckResult == CVCheckResult.WAIT_NETWORK) {
                        syncSpirit.libModel.getLibState().stopCV(CVState.WAIT_NETWORK);
                    } else if (cvCheckResult == CVCheckResult.WAIT_WIFI) {
                        syncSpirit.libModel.getLibState().stopCV(CVState.WAIT_WIFI);
                    }
                    syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                }
                break;
            } else {
                // The daily CV count and the recognizing mark are set before the item is queued.
                syncSpirit.syncHelper.incTodayMobileCVCount();
                syncSpirit.syncHelper.setMediaRecognizing(media);
                waitCVSet.put(media.localId, true);
                cvTaskQueue.add(new LocalMediaTask(media));
                L.i(TAG, "detect local media " + media.localId + " waiting cv, dispatch to cv worker");

                // startCV is called and published only on the change into WORKING, not once for
                // every dispatch.
                if (syncSpirit.libModel.getLibState().getCVState() != CVState.WORKING) {
                    syncSpirit.libModel.getLibState().startCV();
                    syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                }
            }
        }
        return 0;
    }

    /**
     * Only one upload is in flight at a time.
     */
    private int fillUploadTaskQueue() {
        if (waitUploadSet.size() < 1) {
            LocalMedia media = syncSpirit.syncHelper.queryNextLocalMediaToUpload();
            if (media == null) {
                L.i(TAG, "stop uploading media because mo media is waiting");
                // UploadDownEvent fires only when the helper reports the upload complete and at
                // least one item was dispatched in this run. For example, after three dispatches
                // and an empty query, a count of 3 lets the event fire; with a count of 0 only the
                // abort is logged.
                if (syncSpirit.syncHelper.isUploadComplete() && (uploadedMediaCount > 0)) {
                    syncManager.uploadCompleteEvent.onNext(new UploadDownEvent());
                } else {
                    L.e(TAG, "upload process is aborted: " + (uploadedMediaCount <= 0 ? "no media" : "other"));
                }
                uploadedMediaCount = 0;

                // In-progress and failed media are reset here so a later RESUME_UPLOAD can try
                // them again.
                int resetCount = syncSpirit.syncHelper.resetProgressFailMedia();
                resetCount += syncSpirit.syncHelper.resetFailMedia();
                if (resetCount > 0) {
                    L.i(TAG, "restore " + resetCount + " media from progress");
                }
                syncSpirit.libModel.getLibState().stopSync();
                syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
            } else {
                // A media item that cannot be uploaded stays unmarked and unqueued, so the next
                // refill queries it again. Its UploadAbortEvent is sent only if some upload was
                // dispatched in this run.
                if (!syncSpirit.syncHelper.canUpload(media)) {
                    L.i(TAG, "stop uploading media because of media is not suitable for uploading");
                    if (uploadedMediaCount > 0) {
                        syncManager.uploadCompleteEvent.onNext(new UploadAbortEvent());
                    }
                    uploadedMediaCount = 0;
                    syncSpirit.libModel.getLibState().stopSync();
                    syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                } else {
                    waitUploadSet.put(media.localId, true);
                    uploadTaskQueue.add(new LocalMediaTask(media));
                    // Counted at dispatch, so a later UPLOAD_FAIL still leaves it counted.
                    uploadedMediaCount++;
                    if (L.enable()) {
                        L.i(TAG, "detect local media " + media.localId + " waiting upload, dispatch to upload worker");
                    }
                    // startSync is called and published only when the state is not already
                    // uploading.
                    if (!syncSpirit.libModel.getLibState().isUploading()) {
                        syncSpirit.libModel.getLibState().startSync();
                        syncSpirit.libModel.getLibStateSubject().onNext(syncSpirit.libModel.getLibState());
                    }
                }
            }
        }
        return 0;
    }

    private static final int ACTION_DONE = 0;
    private static final int ACTION_ERR = 1;
    private static final int ACTION_MORE = 2;
}
