package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new SimilarityRepositoryImpl on each get(); nothing is cached here.
 */
public final class SimilarityRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public SimilarityRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new SimilarityRepositoryImpl(this.databaseProvider.get());
    }
}
