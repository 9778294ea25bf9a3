/*
 * Dagger factory that builds a new PullResultHandler on each get() from six providers. The
 * constructor only stores the providers. get() resolves each one once, left to right in the order
 * of PullResultHandler's constructor parameters, and passes the results through. Any instance
 * shared between handlers depends on how each provider is scoped.
 */
package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.asset.extra.AssetExtraRepository;
import app.people.PeopleManager;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskProviderFactory implements Factory {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetExtraRepository> assetExtraRepository;
    public final Provider<TagStore> tagStore;
    public final Provider<AssetStore> assetStore;
    public final Provider<AlbumDao> albumDao;
    public final Provider<PeopleManager> peopleManager;

    public TaskProviderFactory(Provider<SpaceContext> spaceContext, Provider<AssetExtraRepository> assetExtraRepository, Provider<TagStore> tagStore, Provider<AssetStore> assetStore, Provider<AlbumDao> albumDao, Provider<PeopleManager> peopleManager) {
        this.spaceContext = spaceContext;
        this.assetExtraRepository = assetExtraRepository;
        this.tagStore = tagStore;
        this.assetStore = assetStore;
        this.albumDao = albumDao;
        this.peopleManager = peopleManager;
    }

    @Override
    public Object get() {
        // The provider order here must stay aligned with PullResultHandler's constructor
        // parameters.
        return new PullResultHandler(this.spaceContext.get(), this.assetExtraRepository.get(), this.tagStore.get(), this.assetStore.get(), this.albumDao.get(), this.peopleManager.get());
    }
}
