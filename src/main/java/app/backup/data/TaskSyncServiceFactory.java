/*
 * Dagger factory that builds a new TaskSyncService on each get() from five providers. They are
 * stored unresolved, then each resolved once, left to right in the order of TaskSyncService's
 * constructor parameters. Whether services share an instance depends on each provider's scoping.
 */
package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.people.repository.PeopleMarkRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskSyncServiceFactory implements Factory {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetStore> assetStore;
    public final Provider<TagStore> tagStore;
    public final Provider<AlbumDao> albumDao;
    public final Provider<PeopleMarkRepository> peopleMarkRepository;

    public TaskSyncServiceFactory(Provider<SpaceContext> spaceContext, Provider<AssetStore> assetStore, Provider<TagStore> tagStore, Provider<AlbumDao> albumDao, Provider<PeopleMarkRepository> peopleMarkRepository) {
        this.spaceContext = spaceContext;
        this.assetStore = assetStore;
        this.tagStore = tagStore;
        this.albumDao = albumDao;
        this.peopleMarkRepository = peopleMarkRepository;
    }

    @Override
    public Object get() {
        // The argument order must follow TaskSyncService's constructor.
        return new TaskSyncService(this.spaceContext.get(), this.assetStore.get(), this.tagStore.get(), this.albumDao.get(), this.peopleMarkRepository.get());
    }
}
