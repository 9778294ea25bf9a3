/*
 * Dagger factory that takes a SyncPull from the provider held in configHolder on each get and
 * wraps it in a new ConfigHolder.
 */
package s.b.sync.di;

import app.sync.SyncPull;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigHolderFactory implements Factory {
    public final Provider<SyncPull> configHolder;

    public ConfigHolderFactory(Provider<SyncPull> syncPullProvider) {
        this.configHolder = syncPullProvider;
    }

    @Override
    public Object get() {
        return new ConfigHolder(this.configHolder.get());
    }
}
