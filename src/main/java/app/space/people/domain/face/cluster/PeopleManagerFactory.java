/*
 * Constructs a CvManager from seventeen providers. They cover the space's context, asset queries
 * and stores, the people manager, the similarity and face repositories, two loaders, two executors
 * and a similar-photo clusterer. The constructor only stores the providers in final fields. get()
 * calls each provider once, in declaration order, and passes the values positionally to a new
 * CvManager. Two of the providers yield the types that ClusterMergerFactory and
 * ClusterFeatureLoaderFactory produce, so one get() here can in turn trigger those factories,
 * depending on how the providers are wired.
 */
package app.space.people.domain.face.cluster;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetStore;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.TagStore;
import app.asset.extra.AssetExtraRepository;
import app.cv.repo.CvDataRepository;
import app.cv.repo.CvRecordRepository;
import app.cv.repo.EntryLoader;
import app.cv.repo.FaceRepository;
import app.cv.repo.ItemLoader;
import app.cv.repo.SimilarityRepository;
import app.cv.service.SimilarClusterer;
import app.pelnelia.ClusterExecutor;
import app.pelnelia.ClusterSimilarExecutor;
import app.pelnelia.CvManager;
import app.people.PeopleManager;
import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the one CvManager of a space, which recognizes faces, similar photos and categories in its assets.
 */
public final class PeopleManagerFactory implements Factory<CvManager> {
    public final Provider<SpaceContext> spaceContext;
    public final Provider<AssetQueryManager> queryMgr;
    public final Provider<AssetEntryManager> assetEntryMgr;
    public final Provider<TagStore> tagStore;
    public final Provider<AssetStore> assetStore;
    public final Provider<PeopleManager> peopleMgr;
    public final Provider<? extends AssetExtraRepository> assetExtraRepository;
    public final Provider<? extends SimilarityRepository> similarityRepository;
    /**
     * This provider is typed for ItemLoader subtypes. Its value is the ninth CvManager argument,
     * placed just before the EntryLoader.
     */
    public final Provider<? extends ItemLoader> remoteFaceRepository;
    public final Provider<? extends EntryLoader> remoteCvInfoRepository;
    public final Provider<? extends FaceRepository> faceRepository;
    /**
     * The field is a Provider rather than an instance, so no ClusterExecutor is requested until
     * get() runs.
     */
    public final Provider<ClusterExecutor> clusterExecutor;
    public final Provider<ClusterSimilarExecutor> clusterSimilarExecutor;
    public final Provider<? extends CvDataRepository> cvSdkRepository;
    public final Provider<LocalMediaStore> localMediaStore;
    public final Provider<? extends CvRecordRepository> cvRecordRepository;
    /**
     * Its value goes last, as the seventeenth CvManager argument.
     */
    public final Provider<SimilarClusterer> getSimilar;

    public PeopleManagerFactory(Provider<SpaceContext> spaceContext, Provider<AssetQueryManager> queryMgr,
            Provider<AssetEntryManager> assetEntryMgr, Provider<TagStore> tagStore, Provider<AssetStore> assetStore,
            Provider<PeopleManager> peopleMgr, Provider<? extends AssetExtraRepository> assetExtraRepository,
            Provider<? extends SimilarityRepository> similarityRepository,
            Provider<? extends ItemLoader> remoteFaceRepository,
            Provider<? extends EntryLoader> remoteCvInfoRepository,
            Provider<? extends FaceRepository> faceRepository, Provider<ClusterExecutor> clusterExecutor,
            Provider<ClusterSimilarExecutor> clusterSimilarExecutor,
            Provider<? extends CvDataRepository> cvSdkRepository, Provider<LocalMediaStore> localMediaStore,
            Provider<? extends CvRecordRepository> cvRecordRepository, Provider<SimilarClusterer> getSimilar) {
        this.spaceContext = spaceContext;
        this.queryMgr = queryMgr;
        this.assetEntryMgr = assetEntryMgr;
        this.tagStore = tagStore;
        this.assetStore = assetStore;
        this.peopleMgr = peopleMgr;
        this.assetExtraRepository = assetExtraRepository;
        this.similarityRepository = similarityRepository;
        this.remoteFaceRepository = remoteFaceRepository;
        this.remoteCvInfoRepository = remoteCvInfoRepository;
        this.faceRepository = faceRepository;
        this.clusterExecutor = clusterExecutor;
        this.clusterSimilarExecutor = clusterSimilarExecutor;
        this.cvSdkRepository = cvSdkRepository;
        this.localMediaStore = localMediaStore;
        this.cvRecordRepository = cvRecordRepository;
        this.getSimilar = getSimilar;
    }

    @Override
    public CvManager get() {
        // The seventeen provider calls run left to right. If any of them throws, get() fails, the
        // values already fetched are dropped and no CvManager is built. Most of the argument types
        // differ, so many swaps would fail to compile, but the order must still follow CvManager's
        // constructor.
        return new CvManager(spaceContext.get(), queryMgr.get(), assetEntryMgr.get(), tagStore.get(),
                assetStore.get(), peopleMgr.get(), assetExtraRepository.get(), similarityRepository.get(),
                remoteFaceRepository.get(), remoteCvInfoRepository.get(), faceRepository.get(),
                clusterExecutor.get(), clusterSimilarExecutor.get(), cvSdkRepository.get(), localMediaStore.get(),
                cvRecordRepository.get(), getSimilar.get());
    }
}
