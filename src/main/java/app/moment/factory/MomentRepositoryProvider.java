/*
 * Dagger factory whose get() builds a new MomentRecommender on every call, passing one value from
 * each provider by position in field order. The field names differ from their types.
 * clientProvider yields the MomentImporter, cacheProvider the TemplateExecutor and
 * settingsProvider the TemplateStore. configProvider yields the MomentRepository, networkProvider
 * the MomentAssetsRepository and storeProvider the TagStore. daoProvider yields the
 * AssetEntryManager and serviceProvider the AssetStore. Match by type when changing the argument
 * order.
 */
package app.moment.factory;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.moment.importer.MomentImporter;
import app.moment.importer.TemplateExecutor;

import app.moment.template.TemplateStore;
import app.moment.repository.MomentRepository;
import app.moment.data.MomentAssetsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MomentRepositoryProvider implements Factory {
    public final Provider<MomentImporter> clientProvider;
    public final Provider<TemplateExecutor> cacheProvider;
    public final Provider<TemplateStore> settingsProvider;
    public final Provider<MomentRepository> configProvider;
    public final Provider<MomentAssetsRepository> networkProvider;
    public final Provider<TagStore> storeProvider;
    public final Provider<AssetEntryManager> daoProvider;
    public final Provider<AssetStore> serviceProvider;

    public MomentRepositoryProvider(Provider<MomentImporter> clientProvider, Provider<TemplateExecutor> cacheProvider, Provider<TemplateStore> settingsProvider, Provider<MomentRepository> configProvider, Provider<MomentAssetsRepository> networkProvider, Provider<TagStore> storeProvider, Provider<AssetEntryManager> daoProvider, Provider<AssetStore> serviceProvider) {
        this.clientProvider = clientProvider;
        this.cacheProvider = cacheProvider;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.networkProvider = networkProvider;
        this.storeProvider = storeProvider;
        this.daoProvider = daoProvider;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public Object get() {
        return new MomentRecommender(clientProvider.get(), cacheProvider.get(), settingsProvider.get(), configProvider.get(), networkProvider.get(), storeProvider.get(), daoProvider.get(), serviceProvider.get());
    }
}
