/*
 * Dagger factory: each get() builds a new ConfigHolder around the MomentRepository taken from its
 * provider.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHolderProvider implements Factory {
    public final Provider<MomentRepository> provider;

    public ConfigHolderProvider(Provider<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new ConfigHolder(provider.get());
    }
}
