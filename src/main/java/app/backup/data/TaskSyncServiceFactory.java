package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.people.repository.PeopleMarkRepository;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Builds a TaskSyncService from space, asset, tag, album and people-mark dependencies.
 */
public final class TaskSyncServiceFactory implements b {
    public final a<SpaceContext> spaceContext;
    public final a<AssetStore> assetStore;
    public final a<TagStore> tagStore;
    public final a<AlbumDao> albumDao;
    public final a<PeopleMarkRepository> peopleMarkRepository;

    public TaskSyncServiceFactory(a<SpaceContext> spaceContext, a<AssetStore> assetStore, a<TagStore> tagStore, a<AlbumDao> albumDao, a<PeopleMarkRepository> peopleMarkRepository) {
        this.spaceContext = spaceContext;
        this.assetStore = assetStore;
        this.tagStore = tagStore;
        this.albumDao = albumDao;
        this.peopleMarkRepository = peopleMarkRepository;
    }

    /**
     * Creates a new instance per call. Arguments follow TaskSyncService's constructor order.
     */
    @Override
    public Object get() {
        return new TaskSyncService(this.spaceContext.get(), this.assetStore.get(), this.tagStore.get(), this.albumDao.get(), this.peopleMarkRepository.get());
    }
}
