package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new SearchIndexRepositoryImpl on each get(); nothing is cached here.
 */
public final class SearchIndexRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public SearchIndexRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new SearchIndexRepositoryImpl(this.databaseProvider.get());
    }
}
