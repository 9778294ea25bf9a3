/*
 * Moves work from one queue to another. Each pass blocks on the input queue, runs doTask on the
 * task it takes, raises working while that runs, and then offers the result to the output queue.
 */
package lorriren.service.internal.sync;

import java.util.concurrent.BlockingQueue;

abstract class AbsSyncWorker<InputTask, OutputTask> extends AbsSyncThread {
    public AbsSyncWorker(String name, SyncSpiritImpl syncSpirit, BlockingQueue<InputTask> inputQueue, BlockingQueue<OutputTask> outputQueue, int threadPriority) {
        super(name, threadPriority);
        this.inputQueue = inputQueue;
        this.syncSpirit = syncSpirit;
        this.outputQueue = outputQueue;
    }

    protected abstract OutputTask doTask(InputTask task);

    @Override
    public void doRun() throws InterruptedException {
        // Blocks until a task arrives; the interrupt sent by quit ends this wait.
        InputTask task = inputQueue.take();
        working = true;
        OutputTask result = doTask(task);
        working = false;
        outputQueue.offer(result);
    }

    private BlockingQueue<InputTask> inputQueue;
    protected SyncSpiritImpl syncSpirit;
    private BlockingQueue<OutputTask> outputQueue;
}
