/*
 * Dagger factory that returns a new NetworkAssetEncSource, built from the provided SpaceContext,
 * on each get().
 */
package app.backup.data;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigStoreFactory implements Factory {
    public final Provider<SpaceContext> spaceContext;

    public ConfigStoreFactory(Provider<SpaceContext> spaceContext) {
        this.spaceContext = spaceContext;
    }

    @Override
    public Object get() {
        return new NetworkAssetEncSource(this.spaceContext.get());
    }
}
