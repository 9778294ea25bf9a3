/*
 * Worker that updates one stream per task through syncHelper.updateStream and emits a stream
 * update result holding a success flag and the streamId.
 */
package lorriren.service.internal.sync;

import java.util.concurrent.BlockingQueue;

import solid.util.L;

class StreamSyncWorker extends AbsSyncWorker<StreamUpdateTask, SyncTask> {

    public StreamSyncWorker(String name, SyncSpiritImpl syncSpirit, BlockingQueue<StreamUpdateTask> inputQueue, BlockingQueue<SyncTask> outputQueue) {
        super(name, syncSpirit, inputQueue, outputQueue, Thread.MAX_PRIORITY);
    }

    @Override
    protected SyncTask doTask(StreamUpdateTask task) {
        SyncTask syncTask;
        // A failure becomes a false result instead of escaping doTask, so working is cleared and a
        // result is still offered.
        try {
            syncSpirit.syncHelper.updateStream(task.streamId);
            syncTask = SyncTask.ofStreamUpdateResult(true, task.streamId);
        } catch (Throwable e) {
            e.printStackTrace();
            L.e(getName(), "sync stream fail " + e.toString());
            syncTask = SyncTask.ofStreamUpdateResult(false, task.streamId);
        }
        return syncTask;
    }
}
