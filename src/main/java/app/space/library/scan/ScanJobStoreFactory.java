/*
 * Supplies an AssetDownloader to the space graph. The task provider and task listener providers
 * are wildcard-typed, so any implementation fits. get resolves all four providers on each call and
 * builds a new downloader from them.
 */
package app.space.library.scan;

import app.asset.entry.AssetEntryManager;
import app.download.repository.TaskListener;
import app.download.repository.TaskProvider;
import app.download3.AssetDownloader;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's scanJobStoreProvider: the asset downloader, which the first commit has without a factory.
 */
public final class ScanJobStoreFactory implements Factory<AssetDownloader> {
    public final Provider<? extends TaskProvider> encryptInfoSource;
    public final Provider<? extends TaskListener> md5Reporter;
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetEntryManager> assetEntryMgr;

    public ScanJobStoreFactory(Provider<? extends TaskProvider> encryptInfoSource, Provider<? extends TaskListener> md5Reporter,
            Provider<SpaceContext> spaceContext, Provider<AssetEntryManager> assetEntryMgr) {
        this.encryptInfoSource = encryptInfoSource;
        this.md5Reporter = md5Reporter;
        this.spaceContext = spaceContext;
        this.assetEntryMgr = assetEntryMgr;
    }

    @Override
    public AssetDownloader get() {
        // Argument order is task provider, task listener, space context, then entry manager; two
        // calls never return the same downloader.
        return new AssetDownloader(encryptInfoSource.get(), md5Reporter.get(), spaceContext.get(), assetEntryMgr.get());
    }
}
