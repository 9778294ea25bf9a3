package app.push.service;

import app.common.pull.callback.PullListener;
import app.push.PushConfiguration;

/**
 * The pull side's listener, bound to the start-up's configuration.
 */
public class ServiceBinding implements PullListener {
    public final PushConfiguration configuration;

    public ServiceBinding(PushConfiguration configuration) {
        this.configuration = configuration;
    }
}
