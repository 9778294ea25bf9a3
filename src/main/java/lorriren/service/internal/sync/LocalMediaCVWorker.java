/*
 * Worker that passes each queued media item to syncHelper.recognizeMedia and wraps the outcome,
 * together with the media's localId, as a CV result.
 */
package lorriren.service.internal.sync;

import java.util.concurrent.BlockingQueue;

class LocalMediaCVWorker extends AbsSyncWorker<LocalMediaTask, SyncTask> {

    public LocalMediaCVWorker(String name, SyncSpiritImpl syncSpirit, BlockingQueue<LocalMediaTask> inputQueue, BlockingQueue<SyncTask> outputQueue) {
        // Priority 8 sits between Thread.NORM_PRIORITY and MAX_PRIORITY.
        super(name, syncSpirit, inputQueue, outputQueue, 8);
    }

    @Override
    protected SyncTask doTask(LocalMediaTask task) {
        return SyncTask.ofCVResult(syncSpirit.syncHelper.recognizeMedia(task.localMedia), task.localMedia.localId);
    }
}
