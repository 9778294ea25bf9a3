/*
 * Worker that uploads each queued media item through syncHelper.uploadMedia, passing the shared
 * mediaUploadEvent. Every task yields an upload result holding a success flag and the localId.
 */
package lorriren.service.internal.sync;

import java.util.concurrent.BlockingQueue;

import solid.util.L;

class LocalMediaUploadWorker extends AbsSyncWorker<LocalMediaTask, SyncTask> {

    public LocalMediaUploadWorker(String name, SyncSpiritImpl syncSpirit, BlockingQueue<LocalMediaTask> inputQueue, BlockingQueue<SyncTask> outputQueue) {
        super(name, syncSpirit, inputQueue, outputQueue, Thread.MAX_PRIORITY);
    }

    @Override
    protected SyncTask doTask(LocalMediaTask task) {
        SyncTask syncTask;
        // Catching every Throwable turns a failed upload into a false result, so the output queue
        // still gets an entry for the item instead of the error reaching AbsSyncThread's loop.
        try {
            syncSpirit.syncHelper.uploadMedia(task.localMedia, syncSpirit.mediaUploadEvent);
            syncTask = SyncTask.ofUploadResult(true, task.localMedia.localId);
        } catch (Throwable e) {
            e.printStackTrace();
            L.e(getName(), "upload fail " + e.toString());
            syncTask = SyncTask.ofUploadResult(false, task.localMedia.localId);
        }
        return syncTask;
    }
}
