package app.backup;

import app.disk.BatterySignal;
import app.disk.ChargingSignal;
import app.disk.NetworkSignal;
import app.disk.OfflineSignal;
import app.disk.SyncSignal;

import app.backup.api.TaskRepository;

import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Each get() builds a new BackupTaskMgr from the nine providers.
 */
public final class CoordinatorProviderFactory implements b<BackupTaskMgr> {
  public final a<SpaceContext> dbProvider;
  public final a<ChargingSignal> taskProvider;
  public final a<NetworkSignal> trackerProvider;
  public final a<BatterySignal> storeProvider;
  public final a<SyncSignal> ioProvider;
  public final a<OfflineSignal> switchProvider;
  public final a<BackupSwitchController> switchControllerProvider;
  public final a<TaskRepository> repoProvider;
  public final a<BackupItemMgr> managerProvider;

  public CoordinatorProviderFactory(
      a<SpaceContext> dbProvider,
      a<ChargingSignal> taskProvider,
      a<NetworkSignal> trackerProvider,
      a<BatterySignal> storeProvider,
      a<SyncSignal> ioProvider,
      a<OfflineSignal> switchProvider,
      a<BackupSwitchController> switchControllerProvider,
      a<TaskRepository> repoProvider,
      a<BackupItemMgr> managerProvider) {
    this.dbProvider = dbProvider;
    this.taskProvider = taskProvider;
    this.trackerProvider = trackerProvider;
    this.storeProvider = storeProvider;
    this.ioProvider = ioProvider;
    this.switchProvider = switchProvider;
    this.switchControllerProvider = switchControllerProvider;
    this.repoProvider = repoProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public BackupTaskMgr get() {
    // Match providers by declared type, not field name: SpaceContext, ChargingSignal,
    // NetworkSignal, BatterySignal, SyncSignal, OfflineSignal, switch controller, repository, item
    // manager.
    return new BackupTaskMgr(
        this.dbProvider.get(),
        this.taskProvider.get(),
        this.trackerProvider.get(),
        this.storeProvider.get(),
        this.ioProvider.get(),
        this.switchProvider.get(),
        this.switchControllerProvider.get(),
        this.repoProvider.get(),
        this.managerProvider.get());
  }
}
