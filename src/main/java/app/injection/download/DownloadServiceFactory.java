package app.injection.download;

import app.asset.extra.GlobalStateRepository;
import app.backup.BackupItemMgr;
import app.backup.BackupTaskMgr;
import app.download2.DownloadTaskMgr;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Builds a GlobalStateMgr from five providers. The constructor arguments are passed through in
 * this exact order, so any reordering here must match GlobalStateMgr's parameter order.
 */
public final class DownloadServiceFactory implements b {
    public final a<SpaceContext> configProvider;
    public final a<BackupTaskMgr> serviceProvider;
    public final a<BackupItemMgr> clientProvider;
    public final a<DownloadTaskMgr> managerProvider;
    public final a<GlobalStateRepository> cacheProvider;

    public DownloadServiceFactory(a<SpaceContext> configProvider,
                                  a<BackupTaskMgr> serviceProvider,
                                  a<BackupItemMgr> clientProvider,
                                  a<DownloadTaskMgr> managerProvider,
                                  a<GlobalStateRepository> cacheProvider) {
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
        this.clientProvider = clientProvider;
        this.managerProvider = managerProvider;
        this.cacheProvider = cacheProvider;
    }

    /**
     * Each call fetches fresh values from all five providers and returns a new GlobalStateMgr.
     * Nothing is cached between calls.
     */
    @Override
    public Object get() {
        return new GlobalStateMgr(configProvider.get(), serviceProvider.get(),
                clientProvider.get(), managerProvider.get(), cacheProvider.get());
    }
}
