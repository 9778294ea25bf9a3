/*
 * Dagger factory whose get() resolves all five providers and builds a new GlobalStateMgr from
 * them, caching nothing between calls. Arguments go in the order SpaceContext, BackupTaskMgr,
 * BackupItemMgr, DownloadTaskMgr, GlobalStateRepository, so the constructor call must change with
 * GlobalStateMgr's parameter order. Java evaluates the provider calls left to right before the
 * constructor runs.
 */
package app.injection.download;

import app.asset.extra.GlobalStateRepository;
import app.backup.BackupItemMgr;
import app.backup.BackupTaskMgr;
import app.download2.DownloadTaskMgr;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadServiceFactory implements Factory {
    public final Provider<SpaceContext> configProvider;
    public final Provider<BackupTaskMgr> serviceProvider;
    public final Provider<BackupItemMgr> clientProvider;
    public final Provider<DownloadTaskMgr> managerProvider;
    public final Provider<GlobalStateRepository> cacheProvider;

    public DownloadServiceFactory(Provider<SpaceContext> configProvider,
                                  Provider<BackupTaskMgr> serviceProvider,
                                  Provider<BackupItemMgr> clientProvider,
                                  Provider<DownloadTaskMgr> managerProvider,
                                  Provider<GlobalStateRepository> cacheProvider) {
        this.configProvider = configProvider;
        this.serviceProvider = serviceProvider;
        this.clientProvider = clientProvider;
        this.managerProvider = managerProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public Object get() {
        return new GlobalStateMgr(configProvider.get(), serviceProvider.get(),
                clientProvider.get(), managerProvider.get(), cacheProvider.get());
    }
}
