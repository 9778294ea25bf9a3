/*
 * Dagger factory that builds a PosterManager from eight injected dependencies. The constructor
 * only stores the providers, so nothing is resolved until get() runs; then each provider is asked
 * once.
 */
package app.share.usecase;

import app.space.SpaceContext;
import app.asset.entry.AssetEntryManager;
import app.asset.entry.LocalEntryStore;
import app.domain.usecase.SpaceUserState;
import app.backup.facade.BackupFacade;
import app.space.repository.SpaceRemoteRepository;
import app.space.repository.SpaceRepository;
import app.space.repository.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QueryFactory implements Factory {
    public final Provider<SpaceContext> base;
    public final Provider<TaskRepository> config;
    public final Provider<SpaceRemoteRepository> cache;
    public final Provider<SpaceRepository> pool;
    public final Provider<BackupFacade> logger;
    public final Provider<LocalEntryStore> client;
    public final Provider<AssetEntryManager> store;
    public final Provider<SpaceUserState> dao;

    /**
     * Stores each provider as given and calls none of them, so creating the factory builds
     * nothing.
     */
    public QueryFactory(
            Provider<SpaceContext> base,
            Provider<TaskRepository> config,
            Provider<SpaceRemoteRepository> cache,
            Provider<SpaceRepository> pool,
            Provider<BackupFacade> logger,
            Provider<LocalEntryStore> client,
            Provider<AssetEntryManager> store,
            Provider<SpaceUserState> dao) {
        this.base = base;
        this.config = config;
        this.cache = cache;
        this.pool = pool;
        this.logger = logger;
        this.client = client;
        this.store = store;
        this.dao = dao;
    }

    @Override
    public Object get() {
        // Makes a new PosterManager on every call; Java evaluates arguments left to right, so the
        // providers are queried base, config, cache, pool, logger, client, store, dao, matching
        // the parameter order PosterManager takes.
        return new PosterManager(
                this.base.get(),
                this.config.get(),
                this.cache.get(),
                this.pool.get(),
                this.logger.get(),
                this.client.get(),
                this.store.get(),
                this.dao.get());
    }
}
