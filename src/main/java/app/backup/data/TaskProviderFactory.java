package app.backup.data;

import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.asset.extra.AlbumDao;
import app.asset.extra.AssetExtraRepository;
import app.people.manager.PeopleManager;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class TaskProviderFactory implements b {
    public final a<SpaceContext> spaceContext;
    public final a<AssetExtraRepository> assetExtraRepository;
    public final a<TagStore> tagStore;
    public final a<AssetStore> assetStore;
    public final a<AlbumDao> albumDao;
    public final a<PeopleManager> peopleManager;

    public TaskProviderFactory(a<SpaceContext> spaceContext, a<AssetExtraRepository> assetExtraRepository, a<TagStore> tagStore, a<AssetStore> assetStore, a<AlbumDao> albumDao, a<PeopleManager> peopleManager) {
        this.spaceContext = spaceContext;
        this.assetExtraRepository = assetExtraRepository;
        this.tagStore = tagStore;
        this.assetStore = assetStore;
        this.albumDao = albumDao;
        this.peopleManager = peopleManager;
    }

    @Override
    public Object get() {
        return new PullResultHandler(this.spaceContext.get(), this.assetExtraRepository.get(), this.tagStore.get(), this.assetStore.get(), this.albumDao.get(), this.peopleManager.get());
    }
}
