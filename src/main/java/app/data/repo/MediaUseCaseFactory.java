/*
 * Dagger factory that assembles a LocalMediaStore from a media DAO, a MediaScanner and the default
 * album asset id taken from a SpaceContext. Each get call pulls a value from all three providers
 * and builds a new store from them.
 */
package app.data.repo;

import dagger.internal.Preconditions;

import app.asset.entry.LocalMediaStore;
import app.asset.extra.LocalMediaDao;
import app.asset.extra.MediaScanner;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaUseCaseFactory implements Factory {
  public final RepositoryModule module;
  public final Provider<LocalMediaDao> repoProvider;
  public final Provider<MediaScanner> helperProvider;
  public final Provider<SpaceContext> settingsProvider;

  public MediaUseCaseFactory(RepositoryModule module, Provider<LocalMediaDao> repoProvider,
                             Provider<MediaScanner> helperProvider, Provider<SpaceContext> settingsProvider) {
    this.module = module;
    this.repoProvider = repoProvider;
    this.helperProvider = helperProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Object get() {
    Object obj;
    RepositoryModule repositoryModule = module;
    // All three providers are invoked before the module check, so their objects are obtained even
    // when a null module then makes get fail with a NullPointerException.
    LocalMediaDao localMediaDao = repoProvider.get();
    MediaScanner mediaScanner = helperProvider.get();
    SpaceContext spaceContext = settingsProvider.get();
    if (repositoryModule == null) {
      throw null;
    } else {
      // Only the default album asset id is read from the SpaceContext; the context itself is not
      // kept.
      obj = new LocalMediaStore(mediaScanner, localMediaDao, spaceContext.defaultAlbumAssetId);
      Preconditions.checkNotNull(obj, "Cannot return null from a non-@Nullable @Provides method");
    }
    return obj;
  }
}
