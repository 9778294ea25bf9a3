/*
 * Dagger factory that builds a new TagRepositoryImpl on every get(), taking the SpaceDatabase from
 * its provider at that moment. The declared type is app.asset.extra.TagDao, which
 * TagRepositoryImpl implements. newTagRepositoryImpl builds one from a database already in hand,
 * without the provider.
 */
package cn.lorriren.repository.persistent;

import app.asset.extra.TagDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TagRepositoryImpl_Factory implements Factory<TagDao> {
    public final Provider<SpaceDatabase> dbProvider;

    public TagRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public TagRepositoryImpl get() {
        return provideInstance(this.dbProvider);
    }

    public static TagRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new TagRepositoryImpl_Factory(dbProvider);
    }

    public static TagRepositoryImpl provideInstance(Provider<SpaceDatabase> dbProvider) {
        return new TagRepositoryImpl(dbProvider.get());
    }

    public static TagRepositoryImpl newTagRepositoryImpl(SpaceDatabase db) {
        return new TagRepositoryImpl(db);
    }
}
