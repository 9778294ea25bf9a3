package app.backup.data;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

public final class AssetPageTokenStoreFactory implements b {
    public final a<SpaceDatabase> spaceDatabase;

    public AssetPageTokenStoreFactory(a<SpaceDatabase> spaceDatabase) {
        this.spaceDatabase = spaceDatabase;
    }

    /**
     * Every call builds a new AssetPageTokenStore, and all such stores use the same fixed key in
     * the given database.
     */
    @Override
    public Object get() {
        return new AssetPageTokenStore(this.spaceDatabase.get());
    }
}
