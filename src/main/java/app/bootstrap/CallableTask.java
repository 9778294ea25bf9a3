/*
 * Wraps an InitScheduler task and its stage so that calling it runs InitScheduler.runTask on them
 * and returns that same task, letting startup work be submitted as a Callable.
 */
package app.bootstrap;

import java.util.concurrent.Callable;

public final class CallableTask implements Callable {
    private final InitScheduler.Task task;
    private final InitScheduler.Stage stage;
    public CallableTask(InitScheduler.Task task, InitScheduler.Stage stage) {
        this.task = task;
        this.stage = stage;
    }
    @Override
    public final Object call() {
        InitScheduler.Task task = this.task;
        InitScheduler.runTask(task, this.stage);
        return task;
    }
}
