package app.base.common.concurrent.task;

/**
 * A task with a name, so that a thread or a log can tell which work it runs.
 */
public abstract class NamedRunnable implements Runnable {
    public final String name;

    public NamedRunnable(String name) {
        this.name = name;
    }
}
