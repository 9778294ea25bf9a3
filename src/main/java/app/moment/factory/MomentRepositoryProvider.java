package app.moment.factory;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.TagStore;
import app.moment.importer.MomentImporter;
import app.moment.importer.TemplateExecutor;

import app.moment.template.TemplateStore;
import app.moment.repository.MomentRepository;
import app.moment.assets.MomentAssetsRepository;

import t.a.b;

import w.a.a;

/**
 * Builds a MomentRecommender rather than a MomentRepository on every get call. The
 * MomentRepository it needs comes from configProvider.
 */
public final class MomentRepositoryProvider implements b {
    public final a<MomentImporter> clientProvider;
    public final a<TemplateExecutor> cacheProvider;
    public final a<TemplateStore> settingsProvider;
    public final a<MomentRepository> configProvider;
    public final a<MomentAssetsRepository> networkProvider;
    public final a<TagStore> storeProvider;
    public final a<AssetEntryManager> daoProvider;
    public final a<AssetStore> serviceProvider;

    public MomentRepositoryProvider(a<MomentImporter> clientProvider, a<TemplateExecutor> cacheProvider, a<TemplateStore> settingsProvider, a<MomentRepository> configProvider, a<MomentAssetsRepository> networkProvider, a<TagStore> storeProvider, a<AssetEntryManager> daoProvider, a<AssetStore> serviceProvider) {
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
        // Argument order must follow MomentRecommender's constructor: importer, template executor,
        // template store, repository, assets repository, tag store, entry manager, asset store.
        return new MomentRecommender(clientProvider.get(), cacheProvider.get(), settingsProvider.get(), configProvider.get(), networkProvider.get(), storeProvider.get(), daoProvider.get(), serviceProvider.get());
    }
}
