/*
 * Dagger factory that builds a new SimilarClusterer from five injected dependencies on each get.
 * It resolves every provider at get time, not at construction, so the factory itself holds no
 * built objects.
 */
package app.cv.service;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.extra.AssetExtraRepository;
import app.pelnelia.ClusterSimilarExecutor;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CvServiceFactory implements Factory {
    /**
     * The field names do not match their types: taskProvider supplies the AssetEntryManager,
     * modelProvider the AssetQueryManager, analyzerProvider the AssetExtraRepository,
     * engineProvider the ClusterSimilarExecutor and executorProvider the SpaceContext.
     */
    public final Provider<AssetEntryManager> taskProvider;
    public final Provider<AssetQueryManager> modelProvider;
    public final Provider<AssetExtraRepository> analyzerProvider;
    public final Provider<ClusterSimilarExecutor> engineProvider;
    public final Provider<SpaceContext> executorProvider;


    public CvServiceFactory(Provider<AssetEntryManager> entryManagerProvider, Provider<AssetQueryManager> queryManagerProvider, Provider<AssetExtraRepository> extraRepositoryProvider, Provider<ClusterSimilarExecutor> clusterExecutorProvider, Provider<SpaceContext> spaceContextProvider) {
        this.taskProvider = entryManagerProvider;
        this.modelProvider = queryManagerProvider;
        this.analyzerProvider = extraRepositoryProvider;
        this.engineProvider = clusterExecutorProvider;
        this.executorProvider = spaceContextProvider;
    }

    @Override
    public Object get() {
        // The argument order must match the SimilarClusterer constructor.
        return new SimilarClusterer(this.taskProvider.get(), this.modelProvider.get(), this.analyzerProvider.get(), this.engineProvider.get(), this.executorProvider.get());
    }
}
