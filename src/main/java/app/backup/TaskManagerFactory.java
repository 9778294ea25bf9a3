/*
 * Dagger factory that builds a new BackupItemMgr on every get call from the space context, the
 * task repository, the upload executor and the asset store.
 */
package app.backup;

import app.asset.entry.AssetStore;
import app.backup.api.TaskRepository;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskManagerFactory implements Factory<BackupItemMgr> {

  public final Provider<SpaceContext> dbProvider;
  public final Provider<TaskRepository> configProvider;
  public final Provider<UploadExecutor> w2Provider;
  public final Provider<AssetStore> r2Provider;

  public TaskManagerFactory(Provider<SpaceContext> dbProvider, Provider<TaskRepository> configProvider, Provider<UploadExecutor> w2Provider, Provider<AssetStore> r2Provider) {
    this.dbProvider = dbProvider;
    this.configProvider = configProvider;
    this.w2Provider = w2Provider;
    this.r2Provider = r2Provider;
  }

  @Override
  public BackupItemMgr get() {
    // Values are taken from the providers in that same order, which matches the BackupItemMgr
    // constructor, each time get is called.
    return new BackupItemMgr(this.dbProvider.get(), this.configProvider.get(), this.w2Provider.get(), this.r2Provider.get());
  }
}
