package app.cv.service;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.extra.AssetExtraRepository;
import app.pelnelia.ClusterSimilarExecutor;
import app.space.SpaceContext;

import t.a.b;

import w.a.a;

/**
 * Builds a new SimilarClusterer on each get(). The five dependencies go in the order the
 * constructor receives them.
 */
public final class CvServiceFactory implements b {
    public final a<AssetEntryManager> taskProvider;
    public final a<AssetQueryManager> modelProvider;
    public final a<AssetExtraRepository> analyzerProvider;
    public final a<ClusterSimilarExecutor> engineProvider;
    public final a<SpaceContext> executorProvider;


    public CvServiceFactory(a<AssetEntryManager> aVar, a<AssetQueryManager> aVar2, a<AssetExtraRepository> aVar3, a<ClusterSimilarExecutor> aVar4, a<SpaceContext> aVar5) {
        this.taskProvider = aVar;
        this.modelProvider = aVar2;
        this.analyzerProvider = aVar3;
        this.engineProvider = aVar4;
        this.executorProvider = aVar5;
    }

    @Override
    public Object get() {
        return new SimilarClusterer(this.taskProvider.get(), this.modelProvider.get(), this.analyzerProvider.get(), this.engineProvider.get(), this.executorProvider.get());
    }
}
