package app.push.helper;

import app.push.PushConfiguration;

/**
 * Reads the start-up's configuration for the push services.
 */
public class ConfigHelper {
    public final PushConfiguration configuration;

    public ConfigHelper(PushConfiguration configuration) {
        this.configuration = configuration;
    }
}
