package app.moment.factory;

import app.moment.repository.MomentRepository;

import t.a.b;

import w.a.a;

/**
 * Each get call builds a fresh ConfigHolder around whatever provider.get returns at that moment.
 */
public final class ConfigHolderProvider implements b {
    public final a<MomentRepository> provider;

    public ConfigHolderProvider(a<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new ConfigHolder(provider.get());
    }
}
