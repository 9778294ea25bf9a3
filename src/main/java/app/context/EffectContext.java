package app.context;

import effect.model.EffectConfiguration;

/**
 * What the effect tasks run in: the configuration, and the server's address from it.
 */
public class EffectContext {
    public final EffectConfiguration configuration;

    public EffectContext(EffectConfiguration configuration) {
        this.configuration = configuration;
    }

    public String getHostUrl() {
        return configuration.host;
    }
}
