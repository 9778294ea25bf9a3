package app.push;

/**
 * Runs once the start-up has set the context: the screen lock checker, which reads it, is made.
 */
public class AfterInitTask implements Runnable {
    private final PushManager pushManager;

    public AfterInitTask(PushManager pushManager) {
        this.pushManager = pushManager;
    }

    @Override
    public void run() {
        pushManager.getScreenLockChecker();
    }
}
