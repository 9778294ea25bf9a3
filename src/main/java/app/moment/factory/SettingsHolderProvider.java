/*
 * Dagger factory: each get() builds a new SettingsHolder from the MomentRepository taken from its
 * provider.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsHolderProvider implements Factory {
    public final Provider<MomentRepository> provider;

    public SettingsHolderProvider(Provider<MomentRepository> repositoryProvider) {
        this.provider = repositoryProvider;
    }

    @Override
    public Object get() {
        return new SettingsHolder(provider.get());
    }
}
