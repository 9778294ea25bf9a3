package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new FaceRepositoryImpl on each get(); nothing is cached here.
 */
public final class FaceRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public FaceRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new FaceRepositoryImpl(this.databaseProvider.get());
    }
}
