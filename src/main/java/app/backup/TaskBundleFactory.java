package app.backup;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.ChangeRelay;
import app.asset.entry.WhiteListStore;
import app.disk.OfflineSignal;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Builds an AutoBackupManager from nine dependencies. The fields are public and final and are read
 * only in get().
 */
public final class TaskBundleFactory implements b {
    public final a<SpaceContext> spaceContextProvider;
    public final a<BackupSwitchController> switchControllerProvider;
    public final a<BackupTaskMgr> backupTaskMgrProvider;
    public final a<BackupManager> backupManagerProvider;
    public final a<AssetQueryManager> assetQueryManagerProvider;
    public final a<AssetEntryManager> assetEntryManagerProvider;
    public final a<OfflineSignal> offlineSignalProvider;
    public final a<WhiteListStore> whiteListStoreProvider;
    public final a<ChangeRelay> changeRelayProvider;

    public TaskBundleFactory(a<SpaceContext> spaceContextProvider, a<BackupSwitchController> switchControllerProvider, a<BackupTaskMgr> backupTaskMgrProvider, a<BackupManager> backupManagerProvider, a<AssetQueryManager> assetQueryManagerProvider, a<AssetEntryManager> assetEntryManagerProvider, a<OfflineSignal> offlineSignalProvider, a<WhiteListStore> whiteListStoreProvider, a<ChangeRelay> changeRelayProvider) {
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

    /**
     * Every call constructs a new AutoBackupManager and fetches each dependency at call time. The
     * argument order must match the AutoBackupManager constructor.
     */
    @Override
    public Object get() {
        return new AutoBackupManager(this.spaceContextProvider.get(), this.switchControllerProvider.get(), this.backupTaskMgrProvider.get(), this.backupManagerProvider.get(), this.assetQueryManagerProvider.get(), this.assetEntryManagerProvider.get(), this.offlineSignalProvider.get(), this.whiteListStoreProvider.get(), this.changeRelayProvider.get());
    }
}
