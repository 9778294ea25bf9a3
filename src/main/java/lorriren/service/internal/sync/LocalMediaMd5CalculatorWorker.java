/*
 * Worker that runs syncHelper.calculateMd5 on each queued media item. The result it returns
 * carries no hash value, only the media's localId tagged as an MD5 result.
 */
package lorriren.service.internal.sync;

import java.util.concurrent.BlockingQueue;

class LocalMediaMd5CalculatorWorker extends AbsSyncWorker<LocalMediaTask, SyncTask> {

    public LocalMediaMd5CalculatorWorker(String name, SyncSpiritImpl syncSpirit, BlockingQueue<LocalMediaTask> inputQueue, BlockingQueue<SyncTask> outputQueue) {
        super(name, syncSpirit, inputQueue, outputQueue, Thread.MAX_PRIORITY);
    }

    @Override
    protected SyncTask doTask(LocalMediaTask task) {
        syncSpirit.syncHelper.calculateMd5(task.localMedia);
        return SyncTask.ofMd5Result(task.localMedia.localId);
    }
}
