/*
 * Dagger factory that builds a new BackupFacade on each get() from six providers. The providers
 * are stored unresolved in the constructor. get() resolves each one once, left to right in the
 * order of BackupFacade's constructor parameters, and passes the results straight through. Any
 * component shared between facades depends on how each provider is scoped.
 */
package app.backup.facade;

import app.backup.AutoBackupManager;
import app.backup.BackupItemMgr;
import app.backup.BackupManager;
import app.backup.BackupSwitchController;
import app.disk.SyncSignal;
import app.provider.DependencyHolder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskStoreFactory implements Factory {
    public final Provider<BackupManager> backupManagerProvider;
    public final Provider<BackupSwitchController> switchControllerProvider;
    public final Provider<BackupItemMgr> itemMgrProvider;
    public final Provider<DependencyHolder> dependencyHolderProvider;
    public final Provider<AutoBackupManager> autoBackupManagerProvider;
    public final Provider<SyncSignal> syncSignalProvider;

    public TaskStoreFactory(Provider<BackupManager> backupManagerProvider, Provider<BackupSwitchController> switchControllerProvider, Provider<BackupItemMgr> itemMgrProvider, Provider<DependencyHolder> dependencyHolderProvider, Provider<AutoBackupManager> autoBackupManagerProvider, Provider<SyncSignal> syncSignalProvider) {
        this.backupManagerProvider = backupManagerProvider;
        this.switchControllerProvider = switchControllerProvider;
        this.itemMgrProvider = itemMgrProvider;
        this.dependencyHolderProvider = dependencyHolderProvider;
        this.autoBackupManagerProvider = autoBackupManagerProvider;
        this.syncSignalProvider = syncSignalProvider;
    }

    @Override
    public Object get() {
        // The provider order must stay aligned with BackupFacade's constructor parameters.
        return new BackupFacade(this.backupManagerProvider.get(), this.switchControllerProvider.get(), this.itemMgrProvider.get(), this.dependencyHolderProvider.get(), this.autoBackupManagerProvider.get(), this.syncSignalProvider.get());
    }
}
