package app.cvinfo;

import cn.lorriren.repository.persistent.SpaceDatabase;

import t.a.b;

import w.a.a;

/**
 * Returns a new CvRecordRepositoryImpl on each get(); nothing is cached here.
 */
public final class CvRecordRepositoryFactory implements b {
    public final a<SpaceDatabase> databaseProvider;

    public CvRecordRepositoryFactory(a<SpaceDatabase> aVar) {
        this.databaseProvider = aVar;
    }

    @Override
    public Object get() {
        return new CvRecordRepositoryImpl(this.databaseProvider.get());
    }
}
