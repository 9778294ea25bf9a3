/*
 * Builds a new MissionViewModel on each get() call. It takes a MissionRepository from
 * cacheProvider first, then a SpaceContext from dataProvider, and passes both to the constructor.
 */
package app.cache.factory;

import app.space.SpaceContext;
import app.mission.repository.MissionRepository;

/**
 * Factory that creates a {@link MissionViewModel} from its two providers.
 */
public final class CacheFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<MissionRepository> cacheProvider;
    public final javax.inject.Provider<SpaceContext> dataProvider;

    /**
     * Both providers are stored as given and are not checked; a null provider fails only when
     * get() calls it.
     */
    public CacheFactory(javax.inject.Provider<MissionRepository> cacheProvider, javax.inject.Provider<SpaceContext> dataProvider) {
        this.cacheProvider = cacheProvider;
        this.dataProvider = dataProvider;
    }

    @Override
    public Object get() {
        MissionRepository repository = this.cacheProvider.get();
        SpaceContext context = this.dataProvider.get();
        return new MissionViewModel(repository, context);
    }
}
