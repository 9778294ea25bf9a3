package cn.lorriren.repository.persistent;

import dagger.internal.Preconditions;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SpaceDatabase from the module and a SpaceContext supplier. Every get() asks the module
 * again, so this factory keeps no instance of its own.
 */
public final class SpaceDatabaseModule_ProvideSpaceDatabaseFactory implements Factory<SpaceDatabase> {
    public final SpaceDatabaseModule module;
    public final Provider<SpaceContext> spaceContextProvider;

    public SpaceDatabaseModule_ProvideSpaceDatabaseFactory(SpaceDatabaseModule module, Provider<SpaceContext> spaceContextProvider2) {
        this.module = module;
        this.spaceContextProvider = spaceContextProvider2;
    }

    @Override
    public SpaceDatabase get() {
        return provideInstance(this.module, this.spaceContextProvider);
    }

    public static SpaceDatabaseModule_ProvideSpaceDatabaseFactory create(SpaceDatabaseModule module2, Provider<SpaceContext> spaceContextProvider2) {
        return new SpaceDatabaseModule_ProvideSpaceDatabaseFactory(module2, spaceContextProvider2);
    }

    public static SpaceDatabase provideInstance(SpaceDatabaseModule module2, Provider<SpaceContext> spaceContextProvider2) {
        return proxyProvideSpaceDatabase(module2, spaceContextProvider2.get());
    }

    public static SpaceDatabase proxyProvideSpaceDatabase(SpaceDatabaseModule instance, SpaceContext spaceContext) {
        SpaceDatabase database = instance.provideSpaceDatabase(spaceContext);
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }
}
