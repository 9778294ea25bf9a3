package app.moment.factory;

import app.moment.repository.MomentRepository;

import t.a.b;

import w.a.a;

/**
 * Each get call builds a new AssetHolder around whatever provider.get returns at that moment.
 */
public final class AssetHolderProvider implements b {
    public final a<MomentRepository> provider;

    public AssetHolderProvider(a<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new AssetHolder(provider.get());
    }
}
