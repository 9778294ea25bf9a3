/*
 * Constructs a ClusterSimilarExecutor from five providers. Each get() asks every provider for its
 * value once and passes the results, in the order the constructor declares, to a new executor. The
 * factory keeps no state besides the providers, so whether two executors share a repository
 * depends on what each provider returns.
 */
package app.space.people.domain.face.cluster;

import app.asset.entry.AssetEntryManager;
import app.asset.extra.AssetExtraRepository;
import app.cv.repo.CvDataRepository;
import app.cv.repo.SimilarityRepository;
import app.pelnelia.ClusterSimilarExecutor;
import app.prefs2.SettingsStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the one ClusterSimilarExecutor of a space, which groups its similar photos.
 */
public final class ClusterFeatureLoaderFactory implements Factory<ClusterSimilarExecutor> {
    /**
     * The wildcard lets a provider of any CvDataRepository subtype be passed in, and its value
     * becomes the executor's first argument.
     */
    public final Provider<? extends CvDataRepository> cvSdkRepository;
    public final Provider<? extends SimilarityRepository> similarityRepository;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<? extends AssetExtraRepository> assetExtraRepository;
    public final Provider<SettingsStore> propertyProxy;

    public ClusterFeatureLoaderFactory(Provider<? extends CvDataRepository> cvSdkRepository,
            Provider<? extends SimilarityRepository> similarityRepository, Provider<AssetEntryManager> assetEntryMgr,
            Provider<? extends AssetExtraRepository> assetExtraRepository, Provider<SettingsStore> propertyProxy) {
        this.cvSdkRepository = cvSdkRepository;
        this.similarityRepository = similarityRepository;
        this.assetEntryMgr = assetEntryMgr;
        this.assetExtraRepository = assetExtraRepository;
        this.propertyProxy = propertyProxy;
    }

    @Override
    public ClusterSimilarExecutor get() {
        // Java evaluates arguments left to right, so the providers are called in field order; if
        // one throws, the later ones are not called and no executor is built.
        return new ClusterSimilarExecutor(cvSdkRepository.get(), similarityRepository.get(), assetEntryMgr.get(),
                assetExtraRepository.get(), propertyProxy.get());
    }
}
