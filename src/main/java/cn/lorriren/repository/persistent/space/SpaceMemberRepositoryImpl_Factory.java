/*
 * Supplies the MemberRepository binding through Dagger's Factory: create wraps the SpaceDatabase
 * provider, and get asks that provider for the database at call time rather than when the factory
 * is built.
 */
package cn.lorriren.repository.persistent.space;

import cn.lorriren.repository.persistent.SpaceDatabase;

import app.space.repository.MemberRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new SpaceMemberRepositoryImpl over the SpaceDatabase the provider supplies.
 */
public final class SpaceMemberRepositoryImpl_Factory implements Factory<MemberRepository> {
    /**
     * Held, not resolved; the database is fetched on each get().
     */
    public final Provider<SpaceDatabase> dbProvider;

    public SpaceMemberRepositoryImpl_Factory(Provider<SpaceDatabase> dbProvider) {
        this.dbProvider = dbProvider;
    }

    @Override
    public SpaceMemberRepositoryImpl get() {
        return new SpaceMemberRepositoryImpl(dbProvider.get());
    }

    public static SpaceMemberRepositoryImpl_Factory create(Provider<SpaceDatabase> dbProvider) {
        return new SpaceMemberRepositoryImpl_Factory(dbProvider);
    }
}
