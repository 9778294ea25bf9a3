/*
 * Supplies a SpaceDatabase to Dagger by asking SpaceDatabaseModule for one, with the SpaceContext
 * read from its provider only when get() is called. get() goes through provideInstance, which
 * pulls the context and hands it to proxyProvideSpaceDatabase, and that method calls the module
 * and rejects a null result. Nothing is cached here, so each get() asks the module again.
 */
package cn.lorriren.repository.persistent;

import dagger.internal.Preconditions;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpaceDatabaseModule_ProvideSpaceDatabaseFactory implements Factory<SpaceDatabase> {
    public final SpaceDatabaseModule module;
    public final Provider<SpaceContext> spaceContextProvider;

    public SpaceDatabaseModule_ProvideSpaceDatabaseFactory(SpaceDatabaseModule module, Provider<SpaceContext> spaceContextProvider) {
        this.module = module;
        this.spaceContextProvider = spaceContextProvider;
    }

    @Override
    public SpaceDatabase get() {
        return provideInstance(this.module, this.spaceContextProvider);
    }

    public static SpaceDatabaseModule_ProvideSpaceDatabaseFactory create(SpaceDatabaseModule module, Provider<SpaceContext> spaceContextProvider) {
        return new SpaceDatabaseModule_ProvideSpaceDatabaseFactory(module, spaceContextProvider);
    }

    public static SpaceDatabase provideInstance(SpaceDatabaseModule module, Provider<SpaceContext> spaceContextProvider) {
        return proxyProvideSpaceDatabase(module, spaceContextProvider.get());
    }

    public static SpaceDatabase proxyProvideSpaceDatabase(SpaceDatabaseModule instance, SpaceContext spaceContext) {
        SpaceDatabase database = instance.provideSpaceDatabase(spaceContext);
        // A null from the module throws a NullPointerException with this message instead of
        // reaching the caller.
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
