package app.space.group.data.impl;

import app.asset.entry.AssetStore;
import app.space.group.repo.SpaceInfoRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SpaceInfoRepositoryFactory implements Factory<SpaceInfoRepository> {
    public final GroupModule module;
    public final Provider<AssetStore> assetStore;

    public SpaceInfoRepositoryFactory(GroupModule module, Provider<AssetStore> assetStore) {
        this.module = module;
        this.assetStore = assetStore;
    }

    /**
     * Like SpaceComponent.spaceInfoRepository(): fails without a group module, which is not passed on.
     */
    @Override
    public SpaceInfoRepository get() {
        AssetStore store = assetStore.get();
        if (module == null) {
            throw null;
        }
        return Preconditions.checkNotNull(new SpaceInfoRepositoryImpl(store), "Cannot return null from a non-@Nullable @Provides method");
    }
}
