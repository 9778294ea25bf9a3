/*
 * Supplies a DownloadTaskMgr to the space graph. The five providers are kept from construction,
 * and get resolves each of them on every call, passing the space context, item manager, download
 * switch, extras repository and entry manager to a new task manager. The item manager and the
 * switch have the types that LibraryScannerFactory and ScanFilterFactory produce.
 */
package app.space.library;

import app.asset.entry.AssetEntryManager;
import app.asset.extra.AssetExtraRepository;
import app.download2.DownloadItemMgr;
import app.download2.DownloadTaskMgr;
import app.download3.DownloadSwitch;
import app.space.SpaceContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SpaceComponent's libraryManagerProvider: the download task manager, which the first commit has without a factory.
 */
public final class LibraryManagerFactory implements Factory<DownloadTaskMgr> {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<DownloadItemMgr> downloadItemMgr;
    public final Provider<DownloadSwitch> downloadSetting;
    /**
     * The wildcard accepts a provider of any AssetExtraRepository subtype.
     */
    public final Provider<? extends AssetExtraRepository> assetExtraRepository;
    public final Provider<AssetEntryManager> assetEntryMgr;

    public LibraryManagerFactory(Provider<SpaceContext> spaceContext, Provider<DownloadItemMgr> downloadItemMgr,
            Provider<DownloadSwitch> downloadSetting, Provider<? extends AssetExtraRepository> assetExtraRepository,
            Provider<AssetEntryManager> assetEntryMgr) {
        this.spaceContext = spaceContext;
        this.downloadItemMgr = downloadItemMgr;
        this.downloadSetting = downloadSetting;
        this.assetExtraRepository = assetExtraRepository;
        this.assetEntryMgr = assetEntryMgr;
    }

    @Override
    public DownloadTaskMgr get() {
        // Arguments keep the task manager's constructor order; each call returns a new instance.
        return new DownloadTaskMgr(spaceContext.get(), downloadItemMgr.get(), downloadSetting.get(), assetExtraRepository.get(),
                assetEntryMgr.get());
    }
}
