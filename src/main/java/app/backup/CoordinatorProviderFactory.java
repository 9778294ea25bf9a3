/*
 * Dagger factory that builds a new BackupTaskMgr on every get call from nine providers. These
 * supply the space context, the charging, network, battery, sync and offline signals, the switch
 * controller, the task repository and the item manager.
 */
package app.backup;

import app.disk.BatterySignal;
import app.disk.ChargingSignal;
import app.disk.NetworkSignal;
import app.disk.OfflineSignal;
import app.disk.SyncSignal;

import app.backup.api.TaskRepository;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoordinatorProviderFactory implements Factory<BackupTaskMgr> {
  public final Provider<SpaceContext> dbProvider;
  public final Provider<ChargingSignal> taskProvider;
  public final Provider<NetworkSignal> trackerProvider;
  public final Provider<BatterySignal> storeProvider;
  public final Provider<SyncSignal> ioProvider;
  public final Provider<OfflineSignal> switchProvider;
  public final Provider<BackupSwitchController> switchControllerProvider;
  public final Provider<TaskRepository> repoProvider;
  public final Provider<BackupItemMgr> managerProvider;

  /**
   * The providers are only stored here. A value is drawn from each one per get call, and whether
   * that value is a new object depends on the provider's own scoping.
   */
  public CoordinatorProviderFactory(
      Provider<SpaceContext> dbProvider,
      Provider<ChargingSignal> taskProvider,
      Provider<NetworkSignal> trackerProvider,
      Provider<BatterySignal> storeProvider,
      Provider<SyncSignal> ioProvider,
      Provider<OfflineSignal> switchProvider,
      Provider<BackupSwitchController> switchControllerProvider,
      Provider<TaskRepository> repoProvider,
      Provider<BackupItemMgr> managerProvider) {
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
    // Arguments follow the order of the constructor's parameters; keep that order in step with the
    // BackupTaskMgr signature, matching by type.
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
