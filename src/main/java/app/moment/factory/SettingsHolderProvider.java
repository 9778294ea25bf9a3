package app.moment.factory;

import app.moment.repository.MomentRepository;

import t.a.b;

import w.a.a;

/**
 * Each get call builds a new SettingsHolder; the repository is still fetched even though the
 * holder drops it.
 */
public final class SettingsHolderProvider implements b {
    public final a<MomentRepository> provider;

    public SettingsHolderProvider(a<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new SettingsHolder(provider.get());
    }
}
