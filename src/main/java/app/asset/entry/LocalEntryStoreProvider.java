/*
 * Dagger factory that assembles a LocalEntryStore from seven injected providers: the local media
 * store, three DAOs, the asset store, the extra repository and the space context. The factory
 * holds only providers, so nothing is resolved when it is built. Each get() call resolves all
 * seven at that moment and constructs a new store; whether the dependencies are shared or fresh
 * depends on the providers passed in.
 */
package app.asset.entry;

import app.asset.extra.AssetExtraRepository;
import app.asset.extra.ExifDao;
import app.asset.extra.ImportedPathDao;
import app.asset.extra.LocalFileAssetDao;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalEntryStoreProvider implements Factory {
    public final Provider<SpaceContext> appProvider;
    public final Provider<AssetExtraRepository> assetExtraRepositoryProvider;
    public final Provider<LocalFileAssetDao> localFileAssetDaoProvider;
    public final Provider<ImportedPathDao> importedPathDaoProvider;
    public final Provider<ExifDao> exifDaoProvider;
    public final Provider<LocalMediaStore> localMediaStoreProvider;
    public final Provider<AssetStore> assetStoreProvider;

    /**
     * Parameters are stored as given; none is resolved or checked for null here.
     */
    public LocalEntryStoreProvider(Provider<LocalMediaStore> localMediaStoreProvider, Provider<LocalFileAssetDao> localFileAssetDaoProvider, Provider<ImportedPathDao> importedPathDaoProvider, Provider<AssetStore> assetStoreProvider, Provider<ExifDao> exifDaoProvider, Provider<AssetExtraRepository> assetExtraRepositoryProvider, Provider<SpaceContext> appProvider) {
        this.localMediaStoreProvider = localMediaStoreProvider;
        this.localFileAssetDaoProvider = localFileAssetDaoProvider;
        this.importedPathDaoProvider = importedPathDaoProvider;
        this.assetStoreProvider = assetStoreProvider;
        this.exifDaoProvider = exifDaoProvider;
        this.assetExtraRepositoryProvider = assetExtraRepositoryProvider;
        this.appProvider = appProvider;
    }

    @Override
    public Object get() {
        Provider<LocalMediaStore> localMediaStoreProvider = this.localMediaStoreProvider;
        Provider<LocalFileAssetDao> localFileAssetDaoProvider = this.localFileAssetDaoProvider;
        Provider<ImportedPathDao> importedPathDaoProvider = this.importedPathDaoProvider;
        Provider<AssetStore> assetStoreProvider = this.assetStoreProvider;
        Provider<ExifDao> exifDaoProvider = this.exifDaoProvider;
        Provider<AssetExtraRepository> assetExtraRepositoryProvider = this.assetExtraRepositoryProvider;
        Provider<SpaceContext> appProvider = this.appProvider;
        // Arguments follow the store's constructor order, which differs from the field order:
        // media store, file DAO, imported-path DAO, asset store, EXIF DAO, extra repository, then
        // context.
        return new LocalEntryStore(localMediaStoreProvider.get(), localFileAssetDaoProvider.get(), importedPathDaoProvider.get(), assetStoreProvider.get(), exifDaoProvider.get(), assetExtraRepositoryProvider.get(), appProvider.get());
    }
}
