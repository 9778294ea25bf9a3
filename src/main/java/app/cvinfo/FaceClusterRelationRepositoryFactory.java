package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new FaceClusterRelationRepositoryImpl on each get(); nothing is cached here.
 */
public final class FaceClusterRelationRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public FaceClusterRelationRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new FaceClusterRelationRepositoryImpl(this.databaseProvider.get());
    }
}
