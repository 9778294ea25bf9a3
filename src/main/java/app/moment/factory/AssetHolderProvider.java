/*
 * Dagger factory: each get() builds a new AssetHolder around the MomentRepository taken from its
 * provider.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetHolderProvider implements Factory {
    public final Provider<MomentRepository> provider;

    public AssetHolderProvider(Provider<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new AssetHolder(provider.get());
    }
}
