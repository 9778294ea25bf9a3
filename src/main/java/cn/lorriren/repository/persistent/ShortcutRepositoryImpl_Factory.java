/*
 * Dagger factory for ShortcutRepositoryImpl: get() fetches the space database from the provider on
 * every call and wraps it in a new repository, with nothing cached between calls.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ShortcutRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class ShortcutRepositoryImpl_Factory implements Factory<ShortcutRepositoryImpl> {
    public final Provider<SpaceDatabase> dbProvider;

    public ShortcutRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public ShortcutRepositoryImpl get() {
        return new ShortcutRepositoryImpl(dbProvider.get());
    }

    public static ShortcutRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new ShortcutRepositoryImpl_Factory(dbProvider);
    }
}
