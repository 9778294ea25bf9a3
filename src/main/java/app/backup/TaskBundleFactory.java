/*
 * Dagger factory that assembles an AutoBackupManager from nine providers. The constructor only
 * stores the providers and resolves nothing. Each get() call resolves every provider once, left to
 * right in the order of AutoBackupManager's constructor parameters, and passes the results
 * straight through. Every call returns a new AutoBackupManager, so any instance that two managers
 * share comes from how the providers themselves are scoped.
 */
package app.backup;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.ChangeRelay;
import app.asset.entry.ConfigStore;
import app.disk.OfflineSignal;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TaskBundleFactory implements Factory {
    public final Provider<SpaceContext> spaceContextProvider;
    public final Provider<BackupSwitchController> switchControllerProvider;
    public final Provider<BackupTaskMgr> backupTaskMgrProvider;
    public final Provider<BackupManager> backupManagerProvider;
    public final Provider<AssetQueryManager> assetQueryManagerProvider;
    public final Provider<AssetEntryManager> assetEntryManagerProvider;
    public final Provider<OfflineSignal> offlineSignalProvider;
    /**
     * Despite its name, it provides a ConfigStore, which fills the eighth constructor argument.
     */
    public final Provider<ConfigStore> whiteListStoreProvider;
    public final Provider<ChangeRelay> changeRelayProvider;

    public TaskBundleFactory(Provider<SpaceContext> spaceContextProvider, Provider<BackupSwitchController> switchControllerProvider, Provider<BackupTaskMgr> backupTaskMgrProvider, Provider<BackupManager> backupManagerProvider, Provider<AssetQueryManager> assetQueryManagerProvider, Provider<AssetEntryManager> assetEntryManagerProvider, Provider<OfflineSignal> offlineSignalProvider, Provider<ConfigStore> whiteListStoreProvider, Provider<ChangeRelay> changeRelayProvider) {
        this.spaceContextProvider = spaceContextProvider;
        this.switchControllerProvider = switchControllerProvider;
        this.backupTaskMgrProvider = backupTaskMgrProvider;
        this.backupManagerProvider = backupManagerProvider;
        this.assetQueryManagerProvider = assetQueryManagerProvider;
        this.assetEntryManagerProvider = assetEntryManagerProvider;
        this.offlineSignalProvider = offlineSignalProvider;
        this.whiteListStoreProvider = whiteListStoreProvider;
        this.changeRelayProvider = changeRelayProvider;
    }

    @Override
    public Object get() {
        // Providers are resolved in argument order. A provider whose get() has side effects
        // therefore runs after the ones listed before it.
        return new AutoBackupManager(this.spaceContextProvider.get(), this.switchControllerProvider.get(), this.backupTaskMgrProvider.get(), this.backupManagerProvider.get(), this.assetQueryManagerProvider.get(), this.assetEntryManagerProvider.get(), this.offlineSignalProvider.get(), this.whiteListStoreProvider.get(), this.changeRelayProvider.get());
    }
}
