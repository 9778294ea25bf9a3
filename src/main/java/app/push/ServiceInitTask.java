package app.push;

import app.push.channel.PushDispatcher;

/**
 * In the main process: when the push service may run, the channels are told of it.
 */
public class ServiceInitTask implements Runnable {
    private final PushManager pushManager;
    private final PushConfiguration configuration;

    public ServiceInitTask(PushManager pushManager, PushConfiguration configuration) {
        this.pushManager = pushManager;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        if (pushManager.serviceEnabled) {
            PushDispatcher.getInstance().handleEvent();
        }
    }
}
