/*
 * Dagger factory that returns a new BackupUploadRepositoryImpl, built from the provided
 * SpaceContext, on each get().
 */
package app.backup.data;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoaderFactory implements Factory {
    public final Provider<SpaceContext> spaceContext;

    public LoaderFactory(Provider<SpaceContext> spaceContext) {
        this.spaceContext = spaceContext;
    }

    @Override
    public Object get() {
        return new BackupUploadRepositoryImpl(this.spaceContext.get());
    }
}
