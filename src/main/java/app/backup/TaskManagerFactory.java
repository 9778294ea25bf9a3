package app.backup;

import app.asset.entry.AssetStore;
import app.backup.api.TaskRepository;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Each get() builds a new BackupItemMgr from whatever the four providers return at that moment.
 */
public final class TaskManagerFactory implements b<BackupItemMgr> {

  public final a<SpaceContext> dbProvider;
  public final a<TaskRepository> configProvider;
  public final a<UploadExecutor> w2Provider;
  public final a<AssetStore> r2Provider;

  public TaskManagerFactory(a<SpaceContext> dbProvider, a<TaskRepository> configProvider, a<UploadExecutor> w2Provider, a<AssetStore> r2Provider) {
    this.dbProvider = dbProvider;
    this.configProvider = configProvider;
    this.w2Provider = w2Provider;
    this.r2Provider = r2Provider;
  }

  @Override
  public BackupItemMgr get() {
    // Argument order must match the BackupItemMgr constructor: SpaceContext, TaskRepository,
    // UploadExecutor, AssetStore.
    return new BackupItemMgr(this.dbProvider.get(), this.configProvider.get(), this.w2Provider.get(), this.r2Provider.get());
  }
}
