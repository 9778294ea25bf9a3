package app.backup.data;

import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class LoaderFactory implements b {
    public final a<SpaceContext> spaceContext;

    public LoaderFactory(a<SpaceContext> spaceContext) {
        this.spaceContext = spaceContext;
    }

    /**
     * Each call returns a new BackupUploadRepositoryImpl for the supplied SpaceContext.
     */
    @Override
    public Object get() {
        return new BackupUploadRepositoryImpl(this.spaceContext.get());
    }
}
