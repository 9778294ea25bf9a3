package app.push;

/**
 * Initialises the push manager's configuration and notification components off the start's
 * thread.
 */
public class InitTask implements Runnable {
    private final PushManager pushManager;
    private final PushConfiguration configuration;

    public InitTask(PushManager pushManager, PushConfiguration configuration) {
        this.pushManager = pushManager;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        pushManager.config = configuration;
        pushManager.getNotificationDecorator();
        pushManager.getImageLoader();
        pushManager.getShownStore();
    }
}
