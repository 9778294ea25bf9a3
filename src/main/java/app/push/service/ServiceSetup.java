package app.push.service;

import app.lib.push.model.PushConfig;
import app.push.PushConfiguration;

/**
 * The push set-up that the channels are initialised with, made from the start-up's configuration.
 */
public class ServiceSetup implements PushConfig {
    public final PushConfiguration configuration;

    public ServiceSetup(PushConfiguration configuration) {
        this.configuration = configuration;
    }
}
