package app.backup.data;

import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class ConfigStoreFactory implements b {
    public final a<SpaceContext> spaceContext;

    public ConfigStoreFactory(a<SpaceContext> spaceContext) {
        this.spaceContext = spaceContext;
    }

    /**
     * Each call returns a new NetworkAssetEncSource for the supplied SpaceContext.
     */
    @Override
    public Object get() {
        return new NetworkAssetEncSource(this.spaceContext.get());
    }
}
