package s.b.sync.di;

import app.sync.SyncPull;

import t.a.b;

import w.a.a;

public final class ConfigHolderFactory implements b {
    public final a<SyncPull> configHolder;

    public ConfigHolderFactory(a<SyncPull> syncPullProvider) {
        this.configHolder = syncPullProvider;
    }

    /**
     * Each call builds a new ConfigHolder around the SyncPull the provider returns.
     */
    @Override
    public Object get() {
        return new ConfigHolder(this.configHolder.get());
    }
}
