package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new MomentRepositoryImpl on each get(); nothing is cached here.
 */
public final class MomentRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public MomentRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new MomentRepositoryImpl(this.databaseProvider.get());
    }
}
