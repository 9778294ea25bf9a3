package app.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the committed tasks on a pool of its own, a few at a time.
 */
public class TaskManager {
    private final ExecutorService executor = Executors.newFixedThreadPool(5);

    public void commit(BaseTask task) {
        executor.execute(task::execute);
    }
}
