package app.share.usecase;

import app.core.asset.context.SpaceContext;
import app.core.asset.data.entry.AssetEntryManager;
import app.asset.entry.LocalEntryStore;
import app.domain.usecase.SpaceUserState;
import app.backup.facade.BackupFacade;
import app.space.repository.SpaceRemoteRepository;
import app.space.repository.SpaceRepository;
import app.space.repository.TaskRepository;

import t.a.b;

import w.a.a;

public final class QueryFactory implements b {
    public final a<SpaceContext> base;
    public final a<TaskRepository> config;
    public final a<SpaceRemoteRepository> cache;
    public final a<SpaceRepository> pool;
    public final a<BackupFacade> logger;
    public final a<LocalEntryStore> client;
    public final a<AssetEntryManager> store;
    public final a<SpaceUserState> dao;

    public QueryFactory(
            a<SpaceContext> base,
            a<TaskRepository> config,
            a<SpaceRemoteRepository> cache,
            a<SpaceRepository> pool,
            a<BackupFacade> logger,
            a<LocalEntryStore> client,
            a<AssetEntryManager> store,
            a<SpaceUserState> dao) {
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
