/*
 * Dagger factory that creates a new BackupManager on every get call from a BackupTaskMgr, a
 * BackupItemMgr and a TaskRepository, passed in that order.
 */
package app.backup;

import app.backup.api.TaskRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoordinatorFactory implements Factory<BackupManager> {
  public final Provider<BackupTaskMgr> o2Provider;
  public final Provider<BackupItemMgr> taskManagerProvider;
  public final Provider<TaskRepository> dbProvider;

  public CoordinatorFactory(Provider<BackupTaskMgr> o2Provider, Provider<BackupItemMgr> taskManagerProvider, Provider<TaskRepository> dbProvider) {
    this.o2Provider = o2Provider;
    this.taskManagerProvider = taskManagerProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public BackupManager get() {
    return new BackupManager(this.o2Provider.get(), this.taskManagerProvider.get(), this.dbProvider.get());
  }
}
