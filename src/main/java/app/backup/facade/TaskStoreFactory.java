package app.backup.facade;

import app.backup.AutoBackupManager;
import app.backup.BackupItemMgr;
import app.backup.BackupManager;
import app.backup.BackupSwitchController;
import app.disk.SyncSignal;
import app.provider.DependencyHolder;

import t.a.b;

import w.a.a;

/**
 * Builds a BackupFacade from six dependencies, among them AutoBackupManager and
 * BackupSwitchController.
 */
public final class TaskStoreFactory implements b {
    public final a<BackupManager> backupManagerProvider;
    public final a<BackupSwitchController> switchControllerProvider;
    public final a<BackupItemMgr> itemMgrProvider;
    public final a<DependencyHolder> dependencyHolderProvider;
    public final a<AutoBackupManager> autoBackupManagerProvider;
    public final a<SyncSignal> syncSignalProvider;

    public TaskStoreFactory(a<BackupManager> backupManagerProvider, a<BackupSwitchController> switchControllerProvider, a<BackupItemMgr> itemMgrProvider, a<DependencyHolder> dependencyHolderProvider, a<AutoBackupManager> autoBackupManagerProvider, a<SyncSignal> syncSignalProvider) {
        this.backupManagerProvider = backupManagerProvider;
        this.switchControllerProvider = switchControllerProvider;
        this.itemMgrProvider = itemMgrProvider;
        this.dependencyHolderProvider = dependencyHolderProvider;
        this.autoBackupManagerProvider = autoBackupManagerProvider;
        this.syncSignalProvider = syncSignalProvider;
    }

    /**
     * Each call returns a new BackupFacade, with dependencies fetched at call time in its
     * constructor order.
     */
    @Override
    public Object get() {
        return new BackupFacade(this.backupManagerProvider.get(), this.switchControllerProvider.get(), this.itemMgrProvider.get(), this.dependencyHolderProvider.get(), this.autoBackupManagerProvider.get(), this.syncSignalProvider.get());
    }
}
