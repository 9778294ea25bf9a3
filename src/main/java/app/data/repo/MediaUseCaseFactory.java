package app.data.repo;

import g.x.b.q.b.p.x_2;

import app.asset.entry.LocalMediaStore;
import app.asset.extra.LocalMediaDao;
import app.asset.extra.MediaScanner;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class MediaUseCaseFactory implements b {
  public final RepositoryModule module;
  public final a<LocalMediaDao> repoProvider;
  public final a<MediaScanner> helperProvider;
  public final a<SpaceContext> settingsProvider;

  public MediaUseCaseFactory(RepositoryModule module, a<LocalMediaDao> repoProvider,
                             a<MediaScanner> helperProvider, a<SpaceContext> settingsProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
    this.helperProvider = helperProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    Object obj;
    RepositoryModule repositoryModule = module;
    // All three providers are queried before the module null check, so they run even when it then
    // throws.
    LocalMediaDao localMediaDao = repoProvider.get();
    MediaScanner mediaScanner = helperProvider.get();
    SpaceContext spaceContext = settingsProvider.get();
    if (repositoryModule == null) {
      throw null;
    } else {
      // Only defaultAlbumAssetId is taken from the SpaceContext, and a null context throws here; a
      // new store is built on every call.
      obj = new LocalMediaStore(mediaScanner, localMediaDao, spaceContext.defaultAlbumAssetId);
      x_2.a(obj, "Cannot return null from a non-@Nullable @Provides method");
    }
    return obj;
  }
}
