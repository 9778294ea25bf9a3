/*
 * Dagger factory that builds a new FileSysRepoImpl on every get call and fails with a
 * NullPointerException when constructed without a RepositoryModule.
 */
package app.data.repo;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FileSystemRepoFactory implements Factory {
  public final RepositoryModule module;

  public FileSystemRepoFactory(RepositoryModule module) {
    this.module = module;
  }

  @Override
  public Object get() {
    if (module == null) {
      throw null;
    } else {
      FileSysRepoImpl instance = new FileSysRepoImpl();
      Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
