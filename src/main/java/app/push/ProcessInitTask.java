/*
 * When run, it stores the configuration on the push manager and then passes that configuration's
 * application to the shared PushDispatcher.
 */
package app.push;

import app.push.channel.PushDispatcher;

/**
 * Hands the process's context to the push channels.
 */
public class ProcessInitTask implements Runnable {
    private final PushManager pushManager;
    private final PushConfiguration configuration;

    public ProcessInitTask(PushManager pushManager, PushConfiguration configuration) {
        this.pushManager = pushManager;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        pushManager.config = configuration;
        // A null configuration throws NullPointerException here, after the null has already been
        // stored as config on the line above.
        PushDispatcher.getInstance().handleContext(configuration.application);
    }
}
