package app.data.repo;

import g.x.b.q.b.p.x_2;

import t.a.b;

public final class MediaStoreRepoFactory implements b {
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
      x_2.a(instance, "Cannot return null from a non-@Nullable @Provides method");
      return instance;
    }
  }
}
