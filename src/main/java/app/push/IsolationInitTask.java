/*
 * Keeps a push manager and a configuration until run, which passes the configuration to
 * PushManager.start; the caller chooses the thread and the time.
 */
package app.push;

/**
 * The smp process's start, once process isolation is protected.
 */
public class IsolationInitTask implements Runnable {
    private final PushManager pushManager;
    private final PushConfiguration configuration;

    public IsolationInitTask(PushManager pushManager, PushConfiguration configuration) {
        this.pushManager = pushManager;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        pushManager.start(configuration);
    }
}
