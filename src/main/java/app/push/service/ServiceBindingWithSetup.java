package app.push.service;

import app.common.pull.callback.PullCallback;
import app.push.PushConfiguration;
import app.push.helper.ConfigHelper;

/**
 * The pull side's callback, bound to the channels' set-up and the start-up's configuration.
 */
public class ServiceBindingWithSetup implements PullCallback {
    public final ServiceSetup setup;
    public final PushConfiguration configuration;
    public final ConfigHelper configHelper;

    public ServiceBindingWithSetup(ServiceSetup setup, PushConfiguration configuration, ConfigHelper configHelper) {
        this.setup = setup;
        this.configuration = configuration;
        this.configHelper = configHelper;
    }
}
