/*
 * Supplies a DownloadItemMgr to the space graph. The constructor stores five providers, two of
 * them wildcard-typed, and get resolves them all on each call: space context, entry manager,
 * download repository, asset downloader and state listener. The asset downloader has the type that
 * ScanJobStoreFactory builds.
 */
package app.space.library;

import app.asset.entry.AssetEntryManager;
import app.download.repository.DownloadRepository;
import app.download.repository.StateListener;
import app.download2.DownloadItemMgr;
import app.download3.AssetDownloader;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's libraryScannerProvider: the download item manager, which the first commit has without a factory.
 */
public final class LibraryScannerFactory implements Factory<DownloadItemMgr> {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<? extends DownloadRepository> downloadTaskRepository;
    public final Provider<AssetDownloader> downloadExecutor;
    public final Provider<? extends StateListener> itemCompleteHandler;

    public LibraryScannerFactory(Provider<SpaceContext> spaceContext, Provider<AssetEntryManager> assetEntryMgr,
            Provider<? extends DownloadRepository> downloadTaskRepository, Provider<AssetDownloader> downloadExecutor,
            Provider<? extends StateListener> itemCompleteHandler) {
        this.spaceContext = spaceContext;
        this.assetEntryMgr = assetEntryMgr;
        this.downloadTaskRepository = downloadTaskRepository;
        this.downloadExecutor = downloadExecutor;
        this.itemCompleteHandler = itemCompleteHandler;
    }

    @Override
    public DownloadItemMgr get() {
        // The argument order follows DownloadItemMgr's constructor; each call returns a new
        // instance.
        return new DownloadItemMgr(spaceContext.get(), assetEntryMgr.get(), downloadTaskRepository.get(), downloadExecutor.get(),
                itemCompleteHandler.get());
    }
}
