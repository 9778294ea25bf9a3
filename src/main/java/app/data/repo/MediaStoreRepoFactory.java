/*
 * Dagger factory that creates a fresh MediaStoreRepoImpl per get call; a null RepositoryModule
 * makes get fail with a NullPointerException.
 */
package app.data.repo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MediaStoreRepoFactory implements Factory {
  public final RepositoryModule module;

  public MediaStoreRepoFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    if (module == null) {
      throw null;
    } else {
      MediaStoreRepoImpl instance = new MediaStoreRepoImpl();
      Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
