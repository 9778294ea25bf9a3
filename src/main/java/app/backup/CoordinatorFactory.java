package app.backup;

import app.backup.api.TaskRepository;

import t.a.b;

import w.a.a;

public final class CoordinatorFactory implements b<BackupManager> {
  public final a<BackupTaskMgr> o2Provider;
  public final a<BackupItemMgr> taskManagerProvider;
  public final a<TaskRepository> dbProvider;

  public CoordinatorFactory(a<BackupTaskMgr> o2Provider, a<BackupItemMgr> taskManagerProvider, a<TaskRepository> dbProvider) {
    this.o2Provider = o2Provider;
    this.taskManagerProvider = taskManagerProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public BackupManager get() {
    // Each get() builds a new BackupManager; the arguments are the task manager, item manager and
    // repository, in that order.
    return new BackupManager(this.o2Provider.get(), this.taskManagerProvider.get(), this.dbProvider.get());
  }
}
