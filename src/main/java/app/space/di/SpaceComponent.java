/*
 * Builds and holds one space's object graph: the constructor turns a Builder's modules, context
 * and dependencies into providers, each factory wired to providers assigned on earlier lines, most
 * wrapped in Dagger's DoubleCheck so their object is created once per component on first get().
 * Accessors either hand out those shared objects or wrap them in a new use-case object per call.
 * Repositories built in accessors come from spaceDatabase(), account use cases from
 * SpaceDependencies.accountService() after a null check, and space-remote ones from
 * spaceInfoRepository(), which throws when the Builder had no group module. Every accessor reads
 * fields the constructor assigns, so construction must finish first.
 */
package app.space.di;

import synorio.template.TemplateUploadStateRepository;
import app.account.api.AccountService;
import app.account.usecase.MobileBinder;
import app.account.usecase.DeviceChecker;
import app.account.usecase.PasswordResetUseCase;
import app.account.usecase.AccountInfo;
import app.account.usecase.EmailBinder;
import app.account.usecase.SecretPasswordUseCase;
import app.account.usecase.DeviceEventWatcher;
import app.account.usecase.LoginDeviceList;
import app.account.usecase.PreCancelUserUseCase;
import app.account.usecase.PhoneVerifier;
import app.account.usecase.AccountBootstrap;
import app.account.usecase.AccountHolder;
import app.account.usecase.ProfileLoader;
import account.repository.ProfileRepository;
import account.entity.DelegatingAuthService;
import app.account.usecase.AccountMonitor;
import app.account.usecase.AccountDeleter;
import app.account.usecase.MobileChanger;
import app.account.usecase.ChangePasswordUseCase;
import app.account.usecase.WechatBinder;
import app.account.usecase.NicknameUpdater;
import app.account.usecase.LoginUseCase;
import app.mission.network.SingletonFactory;
import app.cache.factory.MissionViewModel;
import app.cache.factory.CacheFactory;
import app.mission.usecase.MissionUseCase;
import app.search.AlbumSearch;
import app.space.collection.source.AlbumCollectionSourceFactory;
import app.search.AssetSearch;
import app.space.collection.source.AssetCollectionSourceFactory;
import app.search.SearchDictionary;
import app.space.collection.source.CollectionCacheFactory;
import app.search.SearchEngine;
import app.space.collection.source.CollectionManagerFactory;
import app.search.SearchTokenizer;
import app.space.collection.source.CollectionSorterFactory;
import app.search.TimeRangeSuggester;
import app.space.collection.source.FavoriteCollectionSourceFactory;
import app.search.MomentSearchProvider;
import app.space.collection.source.LabelCollectionSourceFactory;
import app.search.PeopleSearchProvider;
import app.space.collection.source.PersonCollectionSourceFactory;
import app.search.MediaTypeSuggester;
import app.space.collection.source.RecentCollectionSourceFactory;
import app.search.LocationSuggester;
import app.space.collection.source.RecordCollectionSourceFactory;
import app.search.TagIdSuggester;
import app.space.collection.source.TagCollectionSourceFactory;
import app.search.TagNameSuggester;
import app.space.collection.source.TagGroupCollectionSourceFactory;
import app.search.MimeTypeSuggester;
import app.space.collection.source.VideoCollectionSourceFactory;
import search.engine.Searcher;
import search.engine.SearcherFactory;
import search.engine.IndexClearer;
import search.engine.IndexClearerFactory;
import search.engine.Reindexer;
import search.engine.ReindexerFactory;
import app.space.common.support.AssetIndexFactory;
import app.space.common.support.ClockFactory;
import s.b.b.repo.ApiClientHolder;
import api.client.service.PassportSyncService;
import app.account.usecase.SyncProfileUseCase;
import app.provider.DependencyHolder;
import app.provider.DependencyHolderProvider;
import app.disk.NetworkSignal;
import app.disk.NetworkSignalFactory;
import app.disk.ChargingSignal;
import app.disk.ChargingSignalFactory;
import app.disk.OfflineSignal;
import app.disk.OfflineSignalFactory;
import app.disk.NetworkMonitor;
import app.disk.NetworkMonitorFactory;
import app.disk.BatterySignal;
import app.disk.BatterySignalFactory;
import app.disk.SyncSignal;
import app.disk.SyncSignalFactory;
import app.signal.SignalBundle;
import app.space.SpaceContext;
import app.asset.extra.LocalMediaDao;
import app.asset.extra.MediaScanner;
import app.asset.extra.ExifDao;
import app.asset.extra.LocalFileAssetDao;
import app.asset.extra.GlobalStateRepository;
import app.asset.entry.ChangeRelay;
import app.asset.entry.ChangeRelayProvider;
import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetEntryManagerProvider;
import app.asset.entry.AssetFolderMgr;
import app.asset.entry.AssetFolderMgrProvider;
import app.asset.entry.AssetStore;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.LocationStore;
import app.asset.entry.LocationStoreProvider;
import app.asset.entry.ConfigStore;
import app.asset.entry.WhiteListStoreProvider;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalEntryStoreProvider;
import app.asset.entry.LocalMediaStore;
import app.asset.entry.NewPhotosMgr;
import app.asset.entry.NewPhotosMgrProvider;
import app.asset.entry.ShortcutMgr;
import app.asset.entry.ShortcutMgrProvider;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.TagStore;
import app.asset.entry.TagStoreProvider;
import app.domain.usecase.AssetEntryUseCase;
import app.domain.usecase.AssetEntryUseCase_Factory;
import app.domain.usecase.AssetEditUseCase_Factory;
import app.domain.usecase.AssetEditContext;
import app.domain.usecase.EditUseCaseFactory;
import app.domain.usecase.SyncUseCaseFactory;
import app.domain.usecase.CategoryTagLoader;
import app.domain.usecase.CategoryTagLoader_Factory;
import app.space.core.model.usecase.AssetRecordSourceFactory;
import app.domain.usecase.ConfigHolder2;
import app.domain.usecase.AlbumCreateUseCase;
import app.domain.usecase.AlbumEditor;
import app.domain.usecase.AlbumUseCase;
import app.domain.usecase.AssetEditUseCase;
import app.domain.usecase.AssetEditHolder;
import app.domain.usecase.AssetEntryLookup;
import app.domain.usecase.AssetExtraInfoLookup;
import app.space.core.model.usecase.GetAssetExtras;
import app.domain.usecase.AssetService;
import app.domain.usecase.LocationUseCase;
import app.domain.usecase.AutoBackupChecker;
import app.domain.usecase.AlbumTagRelationWriter;
import app.domain.usecase.RepoHolder;
import app.domain.usecase.AssetQueryUseCase;
import app.domain.usecase.TagQuery;
import app.domain.usecase.SpaceUserState;
import app.domain.usecase.MediaFileScanner;
import app.domain.usecase.ConfigHolder;
import app.domain.usecase.TagSearcher;
import app.domain.usecase.AssetQueryUseCase_Factory;
import app.domain.usecase.PhotoLibWhiteListManager;
import app.domain.usecase.DataSourceFactory;
import app.people.PeopleManager;
import app.space.core.person.repo.PeopleMarkStoreFactory;
import app.people.PeopleStore;
import app.space.core.person.repo.PersonStoreFactory;
import app.people.usecase.PeopleMarkHolder;
import app.people.usecase.HidePeople;
import app.people.usecase.GetPeoples;
import app.people.usecase.PeopleMgrHolder;
import app.space.core.person.usecase.PersonTagSourceFactory;
import app.people.usecase.PeopleMgrBinder;
import app.people.usecase.PeopleMgrWrapper;
import app.location.LocationUpdater;
import app.space.core.query.AssetQueryEngineFactory;
import app.space.remote.FactoryModule;
import app.space.remote.FeatureFactory;
import app.space.remote.ProductFactory;
import app.space.remote.SpaceRemoteDataSource;
import app.space.remote.SpaceApiRepository;
import module.provider.SpaceCache;
import module.provider.ProviderFactory;
import app.space.repository.SpaceRemoteRepository;
import app.share.usecase.GetActivities;
import app.share.usecase.ExitSpaceUseCase;
import app.share.usecase.MainActivityVM;
import app.share.usecase.SpaceCacheReader;
import app.share.usecase.SpaceMemberState;
import app.share.usecase.SpaceRemoteUseCase;
import app.share.usecase.CreateSpaceUseCase;
import app.share.usecase.GetSpacesUseCase;
import app.share.usecase.PosterManager;
import app.share.usecase.QueryFactory;
import app.share.usecase.EditSpaceUseCase;
import app.share.usecase.DeleteActivityUseCase;
import app.share.usecase.InviteSpaceSource;
import app.space.group.usecase.SpaceNameEditor;
import app.space.group.usecase.SpacePostSender;
import app.share.usecase.ActivityUseCase;
import app.share.usecase.DeleteAssetOnlineUseCase;
import app.share.usecase.SearchFactory;
import app.space.group.usecase.UpdateSpaceInfo;
import app.download2.DownloadTaskMgr;
import app.space.library.LibraryManagerFactory;
import app.download2.DownloadItemMgr;
import app.space.library.LibraryScannerFactory;
import app.download.presenter.DownloadPresenter;
import app.download.presenter.DownloadPresenterFactory;
import app.download3.DownloadSwitch;
import app.space.library.scan.ScanFilterFactory;
import app.download3.AssetDownloader;
import app.space.library.scan.ScanJobStoreFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.space.people.FaceClusterStoreFactory;
import app.cvinfo.SearchIndexProviderFactory;
import app.cvinfo.SimilarityRepositoryFactory;
import app.cvinfo.SearchIndexRepositoryFactory;
import app.cvinfo.CvRecordRepositoryFactory;
import app.cvinfo.CvRecordRepositoryImpl;
import app.cvinfo.FaceRepositoryFactory;
import app.cvinfo.FaceRepositoryImpl;
import app.cvinfo.SessionFactory;
import app.cvinfo.MomentRepositoryFactory;
import app.cvinfo.FaceClusterRelationRepositoryFactory;
import app.pelnelia.ClusterSimilarExecutor;
import app.space.people.domain.face.cluster.ClusterFeatureLoaderFactory;
import app.pelnelia.ClusterExecutor;
import app.space.people.domain.face.cluster.ClusterMergerFactory;
import app.space.people.domain.face.cluster.ClusterSyncFactory;
import app.pelnelia.CvManager;
import app.space.people.domain.face.cluster.PeopleManagerFactory;
import app.cv.repo.CvDataRepository;
import app.cv.repo.CvRecordRepository;
import app.cv.repo.FaceRepository;
import app.cv.repo.FaceClusterRelationRepository;
import app.cv.service.SimilarClusterer;
import app.cv.service.CvServiceFactory;
import app.cv.service.FaceCutter;
import app.cv.service.CvSessionFactory;
import app.cv.service.FaceLoader;
import app.cv.service.CvPipelineSwitch;
import app.cv.service.CvProgressInfoProvider;
import app.cv.service.CvProgressInfoProviderFactory;
import app.moment.data.MomentAssetsRepository;
import app.moment.importer.TemplateExecutor;
import app.moment.template.TemplateStore;
import app.moment.importer.MomentImporter;
import app.main.moment.template.repository.TemplateRepository;
import app.moment.factory.MomentRecommender;
import app.moment.factory.MomentRepositoryProvider;
import app.moment.factory.AssetHolderProvider;
import app.moment.factory.ConfigHolderProvider;
import app.moment.factory.MomentManager;
import app.moment.factory.MomentManagerProvider;
import app.moment.factory.SettingsHolderProvider;
import s.b.b.subject.SubjectRegistry;
import app.api.feedback.AssetCleanReservedUseCase;
import app.backup.data.RemoteChangeRepository;
import app.backup.data.AssetPageTokenStoreFactory;
import app.backup.data.TaskSyncServiceFactory;
import app.backup.data.SyncTaskFactory;
import app.backup.data.ObjectFactory;
import app.backup.data.ConfigStoreFactory;
import app.backup.data.DownloadTaskRepoFactory;
import app.backup.data.ActionFactory;
import app.backup.data.TaskProviderFactory;
import app.backup.data.SyncActionRepoFactory;
import app.backup.data.AssetPageTokenStore;
import app.backup.data.LoaderFactory;
import app.backup.data.DbStoreFactory;
import app.sync.SyncCheck;
import app.space.sync.engine.AssetChangeApplierFactory;
import app.sync.SyncPull;
import app.space.sync.engine.ChangeCollectorFactory;
import app.sync.SyncManager;
import app.space.sync.engine.SyncEngineFactory;
import app.sync.SyncPush;
import app.space.sync.engine.SyncStateStoreFactory;
import app.sync.DalsaVexHandler;
import s.b.sync.di.ConfigHolderFactory;
import s.b.sync.di.TokenHolder;
import s.b.sync.di.StateRepository;
import s.b.sync.di.StateRepositoryFactory;
import s.b.sync.di.StateHolder;
import app.injection.download.GlobalStateMgr;
import app.injection.download.DownloadServiceFactory;
import app.backup.AutoBackupManager;
import app.backup.TaskBundleFactory;
import app.backup.BackupManager;
import app.backup.CoordinatorFactory;
import app.backup.BackupTaskMgr;
import app.backup.CoordinatorProviderFactory;
import app.backup.BackupSwitchController;
import app.backup.BackupSwitchControllerFactory;
import app.backup.UploadExecutor;
import app.backup.UploadTaskFactory;
import app.backup.BackupItemMgr;
import app.backup.TaskManagerFactory;
import app.backup.facade.BackupFacade;
import app.backup.facade.TaskStoreFactory;

import app.data.repo.RepositoryModule;
import app.space.people.PeopleModule;

import cn.lorriren.repository.PersistenceRepositoryModule_ProvidePropertyProxyFactory;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.AutoShareConfigRepoImpl;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ShortcutRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.space.AssetCleanReservedRepoImpl;
import cn.lorriren.repository.persistent.space.PostTaskRepoImpl_Factory;
import cn.lorriren.repository.persistent.space.SpaceMemberRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl;
import cn.lorriren.repository.persistent.space.SpaceRepositoryImpl_Factory;

import dalsavex.SpaceRepositories;

import dagger.internal.Preconditions;

import java.util.Set;

/**
 * Implements SpaceProvisions with public, non-final fields. Factories built with new capture a
 * field's value when the constructor runs, while accessors and the lambda-based moment providers
 * read fields when they are called, so reassigning a field later changes only what the latter see.
 */
public final class SpaceComponent implements SpaceProvisions {
    /**
     * Created together with the component and returned by eventReporter(), so two SpaceComponent
     * instances hold two separate reporters.
     */
    private final app.events.EventReporter eventReporter = new app.events.EventReporter();
    /**
     * Kept so that spaceDatabase() can pass it, with spaceContext, to the database factory's
     * static provide method on every call.
     */
    public SpaceDatabaseModule spaceDatabaseModule;
    /**
     * Read directly by accessors such as spacePostSender(), deleteActivity(), getUserState() and
     * assetExtraUpdater(), and by the MomentImporter lambda when it first runs.
     */
    public SpaceContext spaceContext;
    public javax.inject.Provider<SpaceContext> spaceContextProvider;
    /**
     * Not memoized in this class; every repository factory in the constructor is built on this one
     * provider.
     */
    public SpaceDatabaseModule_ProvideSpaceDatabaseFactory spaceDatabaseProvider;
    public AssetRepositoryImpl_Factory assetRepositoryProvider;
    /**
     * Provider of the single ChangeRelay that the asset store, people mark store, sync engine,
     * auto-backup manager and the album and space-edit use cases share.
     */
    public javax.inject.Provider<ChangeRelay> assetCacheProvider;
    public javax.inject.Provider<AssetStore> assetStoreProvider;
    public AssetExtraRepositoryImpl_Factory assetExtraRepositoryProvider;
    public TagRepositoryImpl_Factory tagRepositoryProvider;
    public javax.inject.Provider<TagStore> tagStoreProvider;
    public javax.inject.Provider<LocalMediaDao> faceDetectorProvider;
    public javax.inject.Provider<MediaScanner> imageDecoderProvider;
    public javax.inject.Provider<LocalMediaStore> mediaScannerProvider;
    public SpaceConfigProvider spaceConfigProvider;
    public ImportedPathRepositoryImpl_Factory importedPathRepositoryProvider;
    public SpaceCacheProvider spaceCacheProvider;
    public javax.inject.Provider<LocalEntryStore> localMediaStoreProvider;
    public ConfigRepositoryImpl_Factory configRepositoryProvider;
    public AutoBackupRepoImpl_Factory autoBackupRepoProvider;
    public javax.inject.Provider<ConfigStore> backupConfigStoreProvider;
    /**
     * Provider of the AssetEntryManager that many later factories and accessors take; eagerInit()
     * reaches it through assetEntryStore().
     */
    public javax.inject.Provider<AssetEntryManager> assetEntryStoreProvider;
    public javax.inject.Provider<LocationStore> assetTableStoreProvider;
    public javax.inject.Provider<LocationUpdater> assetQueryEngineProvider;
    public javax.inject.Provider<CategoryTagLoader> assetQueryProvider;
    public javax.inject.Provider<AssetFolderMgr> assetExtraCacheProvider;
    public javax.inject.Provider<CvDataRepository> faceClusterStoreProvider;
    public FaceRepositoryFactory faceRecordRepoProvider;
    public CvRecordRepositoryFactory faceFeatureRepoProvider;
    public ClusterRepositoryImpl_Factory clusterRepositoryProvider;
    public FaceClusterRelationRepositoryFactory peopleRecordRepoProvider;
    public PeopleMarkRepositoryImpl_Factory peopleMarkRepositoryProvider;
    public javax.inject.Provider<PeopleStore> personStoreProvider;
    public javax.inject.Provider<PeopleManager> peopleMarkStoreProvider;
    public javax.inject.Provider<AssetQueryManager> tagIndexProvider;
    public SimilarityRepositoryFactory clusterRecordRepoProvider;
    public AssetIndexFactory assetIndexProvider;
    public SearchIndexProviderFactory assetFaceRepoProvider;
    public javax.inject.Provider<ClusterExecutor> clusterMergerProvider;
    public javax.inject.Provider<ClusterSimilarExecutor> clusterFeatureLoaderProvider;
    public javax.inject.Provider<SimilarClusterer> clusterTaskRunnerProvider;
    public javax.inject.Provider<CvManager> peopleManagerProvider;
    public javax.inject.Provider<AssetEntryUseCase> assetCounterProvider;
    public javax.inject.Provider<CvProgressInfoProvider> peopleSyncTaskProvider;
    public javax.inject.Provider<FaceCutter> faceScanTaskProvider;
    public javax.inject.Provider<MomentAssetsRepository> searchCacheProvider;
    public AssetRecordSourceFactory assetRecordSourceProvider;
    public javax.inject.Provider<MomentImporter> searchIndexProvider;
    public javax.inject.Provider<TemplateExecutor> searchAssetSourceProvider;
    public javax.inject.Provider<TemplateStore> searchRemoteProvider;
    public MomentRepositoryFactory labelRecordRepoProvider;
    public javax.inject.Provider<MomentRecommender> searchEngineProvider;
    public SyncTaskFactory extraChangeRepoProvider;
    public AssetPageTokenStoreFactory changeRecordRepoProvider;
    public AlbumRepositoryImpl_Factory albumRepositoryProvider;
    public TaskProviderFactory spaceChangeRepoProvider;
    public SpaceMemberRepositoryImpl_Factory spaceMemberRepositoryProvider;
    public javax.inject.Provider<SpaceCache> memberStoreProvider;
    public SpaceRepositoryImpl_Factory spaceRepositoryProvider;
    public UserStateRepositoryImpl_Factory userStateRepositoryProvider;
    public DataSourceFactory userStateRepoProvider;
    public FeatureFactory spaceChangeHandlerProvider;
    /**
     * Provider of a handler set that the constructor fills with exactly one handler before giving
     * it to the change collector.
     */
    public javax.inject.Provider<Set<DalsaVexHandler>> syncHandlersProvider;
    public javax.inject.Provider<SyncPull> changeCollectorProvider;
    public SyncActionRepoFactory syncCursorRepoProvider;
    public javax.inject.Provider<SyncPush> syncStateStoreProvider;
    public javax.inject.Provider<SyncCheck> assetChangeApplierProvider;
    public javax.inject.Provider<NetworkSignal> backupSettingProvider;
    public javax.inject.Provider<OfflineSignal> networkSettingProvider;
    public TaskSyncServiceFactory contentChangeRepoProvider;
    public javax.inject.Provider<SyncManager> syncEngineProvider;
    public javax.inject.Provider<StateRepository> startSyncProvider;
    public javax.inject.Provider<s.b.sync.di.ConfigHolder> getChangesProvider;
    public javax.inject.Provider<SyncSignal> userSettingProvider;
    public AssetQueryUseCase_Factory tagIndexReaderProvider;
    public javax.inject.Provider<AssetSearch> assetCollectionSourceProvider;
    public javax.inject.Provider<SearchDictionary> collectionCacheProvider;
    public javax.inject.Provider<TagIdSuggester> tagCollectionSourceProvider;
    public javax.inject.Provider<AlbumSearch> albumCollectionSourceProvider;
    public javax.inject.Provider<TagNameSuggester> tagGroupCollectionSourceProvider;
    public javax.inject.Provider<PeopleSearchProvider> personCollectionSourceProvider;
    public javax.inject.Provider<LocationSuggester> recordCollectionSourceProvider;
    public javax.inject.Provider<MediaTypeSuggester> recentCollectionSourceProvider;
    public javax.inject.Provider<TimeRangeSuggester> favoriteCollectionSourceProvider;
    public javax.inject.Provider<MimeTypeSuggester> videoCollectionSourceProvider;
    public javax.inject.Provider<MomentSearchProvider> labelCollectionSourceProvider;
    public SearchIndexRepositoryFactory collectionRecordRepoProvider;
    public javax.inject.Provider<SearchTokenizer> collectionSorterProvider;
    public javax.inject.Provider<SearchEngine> collectionManagerProvider;
    public javax.inject.Provider<Searcher> getCollectionsProvider;
    public javax.inject.Provider<Reindexer> refreshCollectionsProvider;
    public javax.inject.Provider<IndexClearer> observeCollectionsProvider;
    public javax.inject.Provider<ChargingSignal> batterySettingProvider;
    public javax.inject.Provider<BatterySignal> storageSettingProvider;
    public javax.inject.Provider<BackupSwitchController> uploadNetworkStateProvider;
    public DbStoreFactory uploadRecordRepoProvider;
    public LoaderFactory uploadConfigRepoProvider;
    public javax.inject.Provider<UploadExecutor> uploadQueueProvider;
    public javax.inject.Provider<BackupItemMgr> uploadSchedulerProvider;
    public javax.inject.Provider<BackupTaskMgr> uploadExecutorProvider;
    public javax.inject.Provider<BackupManager> uploadControllerProvider;
    public javax.inject.Provider<NetworkMonitor> settingObserverProvider;
    public javax.inject.Provider<DependencyHolder> settingMonitorProvider;
    public javax.inject.Provider<AutoBackupManager> backupManagerProvider;
    public javax.inject.Provider<BackupFacade> uploadServiceProvider;
    public AssetEditUseCase_Factory assetPathLoaderProvider;
    public javax.inject.Provider<AssetEditContext> assetPathQueryProvider;
    public DownloadTaskRepoFactory libraryRecordRepoProvider;
    public ConfigStoreFactory libraryConfigRepoProvider;
    public ActionFactory librarySyncRepoProvider;
    public javax.inject.Provider<AssetDownloader> scanJobStoreProvider;
    public javax.inject.Provider<DownloadItemMgr> libraryScannerProvider;
    public javax.inject.Provider<DownloadSwitch> scanFilterProvider;
    public javax.inject.Provider<DownloadTaskMgr> libraryManagerProvider;
    public javax.inject.Provider<DownloadPresenter> libraryCleanerProvider;
    public AssetHolderProvider searchHistorySourceProvider;
    public SettingsHolderProvider searchSuggestionSourceProvider;
    public ConfigHolderProvider searchLabelSourceProvider;
    public javax.inject.Provider<MomentManager> searchServiceProvider;
    public FactoryModule groupModule;
    public ProductFactory spaceInfoRepositoryProvider;
    public javax.inject.Provider<DeleteAssetOnlineUseCase> spaceSwitcherProvider;
    public PostTaskRepoImpl_Factory postTaskRepoProvider;
    public javax.inject.Provider<PosterManager> postTaskManagerProvider;
    /**
     * Assigned late in the constructor; the account accessors, templateUploadStateRepository() and
     * globalStateRepository() read it, while earlier providers were given builder.dependencies
     * instead.
     */
    public SpaceDependencies spaceDependencies;
    public SpaceDeviceProvider spaceDeviceProvider;
    public javax.inject.Provider<GlobalStateMgr> transferManagerProvider;
    public ShortcutRepositoryImpl_Factory shortcutRepositoryProvider;
    public PersonTagSourceFactory personTagSourceProvider;
    public javax.inject.Provider<ShortcutMgr> shortcutStoreProvider;
    public javax.inject.Provider<NewPhotosMgr> recentStoreProvider;
    public javax.inject.Provider<MissionViewModel> archiveStoreProvider;

    /**
     * Assigns the fields in dependency order: each factory receives provider fields as they stand
     * at that point, so a statement moved above the assignment of a field it passes would hand
     * that factory null. Apart from spaceContext, no Builder field is checked here;
     * platformModule, peopleModule, appModule, groupModule and dependencies are passed on as
     * given, even when null.
     */
    public SpaceComponent(Builder builder) {
        spaceDatabaseModule = builder.spaceDatabaseModule;
        SpaceContext context = builder.spaceContext;
        spaceContext = context;
        // The context is stored in the field before this check, but a null context makes the
        // NullPointerException with this message abort construction, so no usable component ends
        // up with a null context.
        Preconditions.checkNotNull(context, "instance cannot be null");
        // InstanceFactory hands out this same SpaceContext from every get(), so factories using
        // spaceContextProvider and accessors using the spaceContext field see one object.
        spaceContextProvider = dagger.internal.InstanceFactory.create(context);
        // Every repository factory below is built on spaceDatabaseProvider, so it has to be
        // assigned before them; spaceDatabase() does not use it and calls the factory's static
        // proxyProvideSpaceDatabase with the same module and context instead.
        spaceDatabaseProvider = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(builder.spaceDatabaseModule,
                spaceContextProvider);
        assetRepositoryProvider = AssetRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // DoubleCheck.provider makes the first get() create the object and every later get() on
        // this component return that same object, locking so concurrent first calls still create
        // only one; every other DoubleCheck field here follows the same rule.
        assetCacheProvider = dagger.internal.DoubleCheck.provider(ChangeRelayProvider.INSTANCE);
        // Needs the asset repository factory and the change relay assigned just above; the
        // AssetStore it yields feeds many later factories and the assetStore() accessor.
        assetStoreProvider = dagger.internal.DoubleCheck.provider(new AssetStoreProvider(spaceContextProvider, assetRepositoryProvider, assetCacheProvider));
        assetExtraRepositoryProvider = AssetExtraRepositoryImpl_Factory.create(spaceDatabaseProvider);
        tagRepositoryProvider = TagRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // Takes assetStoreProvider, so the tag store can only be wired after the asset store field
        // is assigned.
        tagStoreProvider = dagger.internal.DoubleCheck.provider(new TagStoreProvider(assetStoreProvider, tagRepositoryProvider));
        // builder.platformModule goes to three factories in a row; the first two providers
        // produced are inputs to MediaUseCaseFactory on the next statement, so they must be
        // assigned before it.
        faceDetectorProvider = dagger.internal.DoubleCheck.provider(new FileSystemRepoFactory(builder.platformModule));
        imageDecoderProvider = dagger.internal.DoubleCheck.provider(new MediaStoreRepoFactory(builder.platformModule));
        mediaScannerProvider = dagger.internal.DoubleCheck.provider(new MediaUseCaseFactory(builder.platformModule, faceDetectorProvider,
                imageDecoderProvider, spaceContextProvider));
        // This and spaceCacheProvider read builder.dependencies directly because the
        // spaceDependencies field is only assigned near the end of the constructor; neither is
        // wrapped in DoubleCheck.
        spaceConfigProvider = new SpaceConfigProvider(builder.dependencies);
        importedPathRepositoryProvider = ImportedPathRepositoryImpl_Factory.create(spaceDatabaseProvider);
        spaceCacheProvider = new SpaceCacheProvider(builder.dependencies);
        // The LocalEntryStore combines seven inputs, including the two SpaceDependencies-backed
        // providers above; it is later shared by the entry manager, CV progress, upload queue,
        // poster manager, new-photos manager and localMediaStore().
        localMediaStoreProvider = dagger.internal.DoubleCheck.provider(new LocalEntryStoreProvider(mediaScannerProvider, spaceConfigProvider,
                importedPathRepositoryProvider, assetStoreProvider, spaceCacheProvider, assetExtraRepositoryProvider,
                spaceContextProvider));
        configRepositoryProvider = ConfigRepositoryImpl_Factory.create(spaceDatabaseProvider);
        autoBackupRepoProvider = AutoBackupRepoImpl_Factory.create(spaceDatabaseProvider);
        // Combines the config and auto-backup repositories; the single ConfigStore it yields is
        // shared by the entry manager, AssetQueryManager, auto-backup manager and the accessors
        // autoBackupChecker(), updateBackupConfig(), resetBackupConfig() and autoBackupManager().
        backupConfigStoreProvider = dagger.internal.DoubleCheck.provider(new WhiteListStoreProvider(configRepositoryProvider, autoBackupRepoProvider));
        // The AssetEntryManager needs the asset store, tag store, local entry store and backup
        // config store, so it must come after all four; many later factories take it.
        assetEntryStoreProvider = dagger.internal.DoubleCheck.provider(new AssetEntryManagerProvider(assetStoreProvider, tagStoreProvider,
                localMediaStoreProvider, backupConfigStoreProvider, spaceContextProvider));
        assetTableStoreProvider = dagger.internal.DoubleCheck.provider(new LocationStoreProvider(assetRepositoryProvider));
        // ClockFactory.INSTANCE is passed as a shared factory object rather than a field; the
        // LocationUpdater built here is the one assetQueryEngine() returns.
        assetQueryEngineProvider = dagger.internal.DoubleCheck.provider(new AssetQueryEngineFactory(assetStoreProvider, assetExtraRepositoryProvider,
                assetEntryStoreProvider, assetTableStoreProvider, ClockFactory.INSTANCE));
        // CategoryTagLoader depends on the LocationUpdater from the previous statement, so the two
        // cannot be swapped.
        assetQueryProvider = dagger.internal.DoubleCheck.provider(new CategoryTagLoader_Factory(assetQueryEngineProvider, assetEntryStoreProvider, tagStoreProvider));
        // The AssetFolderMgr returned by folderRepository() and wrapped by getAssetExtras() is
        // also an input to AssetQueryManagerProvider below.
        assetExtraCacheProvider = dagger.internal.DoubleCheck.provider(new AssetFolderMgrProvider(spaceContextProvider, assetEntryStoreProvider,
                tagStoreProvider, assetExtraRepositoryProvider));
        // builder.peopleModule is used only here; the CvDataRepository it yields is passed to the
        // cluster merger, feature loader and PeopleManagerFactory among others.
        faceClusterStoreProvider = dagger.internal.DoubleCheck.provider(new FaceClusterStoreFactory(builder.peopleModule));
        // The face, CV-record and relation factories are not wrapped in DoubleCheck here;
        // faceRepository() and faceFeatureRepository() bypass them and build implementations
        // straight from spaceDatabase().
        faceRecordRepoProvider = new FaceRepositoryFactory(spaceDatabaseProvider);
        faceFeatureRepoProvider = new CvRecordRepositoryFactory(spaceDatabaseProvider);
        // Unlike the other repository factories this one also takes assetEntryStoreProvider, so it
        // must follow the entry manager's assignment.
        clusterRepositoryProvider = ClusterRepositoryImpl_Factory.create(spaceDatabaseProvider, assetEntryStoreProvider);
        peopleRecordRepoProvider = new FaceClusterRelationRepositoryFactory(spaceDatabaseProvider);
        dagger.internal.DoubleCheck.provider(new ClusterSyncFactory(faceClusterStoreProvider, faceRecordRepoProvider, faceFeatureRepoProvider,
                assetEntryStoreProvider, clusterRepositoryProvider, tagStoreProvider, peopleRecordRepoProvider,
                assetStoreProvider));
        peopleMarkRepositoryProvider = PeopleMarkRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // The person store must exist before the next statement, which feeds it into
        // PeopleMarkStoreFactory together with the change relay.
        personStoreProvider = dagger.internal.DoubleCheck.provider(new PersonStoreFactory(clusterRepositoryProvider, peopleMarkRepositoryProvider,
                tagStoreProvider, assetEntryStoreProvider));
        // The PeopleManager built here is the object peopleMgr() returns and that markPeople(),
        // unmarkPeople(), renamePeople(), getPeopleMarks(), getPersons() and getPeople() wrap in
        // new use cases.
        peopleMarkStoreProvider = dagger.internal.DoubleCheck.provider(new PeopleMarkStoreFactory(clusterRepositoryProvider, personStoreProvider,
                assetCacheProvider, assetEntryStoreProvider, peopleMarkRepositoryProvider));
        // AssetQueryManager takes five earlier providers, including the person store and folder
        // manager; assetQueryManager(), getTagIndex() and many later factories share it.
        tagIndexProvider = dagger.internal.DoubleCheck.provider(new AssetQueryManagerProvider(assetEntryStoreProvider, tagStoreProvider, personStoreProvider,
                backupConfigStoreProvider, assetExtraCacheProvider));
        clusterRecordRepoProvider = new SimilarityRepositoryFactory(spaceDatabaseProvider);
        // assetIndexProvider and assetFaceRepoProvider are built from the same two inputs and are
        // passed only to PeopleManagerFactory.
        assetIndexProvider = new AssetIndexFactory(assetRepositoryProvider, assetStoreProvider);
        assetFaceRepoProvider = new SearchIndexProviderFactory(assetRepositoryProvider, assetStoreProvider);
        // Takes tagIndexProvider, so the cluster merger has to be wired after the
        // AssetQueryManager assignment.
        clusterMergerProvider = dagger.internal.DoubleCheck.provider(new ClusterMergerFactory(faceClusterStoreProvider, faceRecordRepoProvider,
                tagStoreProvider, assetStoreProvider, clusterRepositoryProvider, peopleRecordRepoProvider,
                spaceContextProvider, tagIndexProvider));
        // The property-proxy factory is created inline and not stored, so nothing else in this
        // class receives it.
        clusterFeatureLoaderProvider = dagger.internal.DoubleCheck.provider(new ClusterFeatureLoaderFactory(faceClusterStoreProvider,
                clusterRecordRepoProvider, assetEntryStoreProvider, assetExtraRepositoryProvider,
                PersistenceRepositoryModule_ProvidePropertyProxyFactory.create()));
        // Consumes the feature loader from the previous statement; clusterTaskRunner() and
        // similarClusterer() return the SimilarClusterer made here.
        clusterTaskRunnerProvider = dagger.internal.DoubleCheck.provider(new CvServiceFactory(assetEntryStoreProvider, tagIndexProvider,
                assetExtraRepositoryProvider, clusterFeatureLoaderProvider, spaceContextProvider));
        // PeopleManagerFactory takes seventeen providers, so every one of them, from the context
        // down to the SimilarClusterer, must be assigned before this statement; peopleManager()
        // returns its CvManager and getPeople() wraps it.
        peopleManagerProvider = dagger.internal.DoubleCheck.provider(new PeopleManagerFactory(spaceContextProvider, tagIndexProvider,
                assetEntryStoreProvider, tagStoreProvider, assetStoreProvider, peopleMarkStoreProvider,
                assetExtraRepositoryProvider, clusterRecordRepoProvider, assetIndexProvider, assetFaceRepoProvider,
                faceRecordRepoProvider, clusterMergerProvider, clusterFeatureLoaderProvider, faceClusterStoreProvider,
                mediaScannerProvider, faceFeatureRepoProvider, clusterTaskRunnerProvider));
        // The AssetEntryUseCase here is shared by assetCounter() and MomentManagerProvider.
        assetCounterProvider = dagger.internal.DoubleCheck.provider(new AssetEntryUseCase_Factory(assetEntryStoreProvider));
        // Joins the CvManager and the local entry store; peopleSyncTask() and
        // cvProgressInfoProvider() return the result.
        peopleSyncTaskProvider = dagger.internal.DoubleCheck.provider(new CvProgressInfoProviderFactory(peopleManagerProvider, localMediaStoreProvider));
        faceScanTaskProvider = dagger.internal.DoubleCheck.provider(new CvSessionFactory(faceRecordRepoProvider, assetStoreProvider,
                assetEntryStoreProvider));
        // The lambda is memoized, so one MomentAssetsRepository is shared by the MomentImporter,
        // every TemplateExecutor and MomentRepositoryProvider.
        searchCacheProvider = dagger.internal.DoubleCheck.provider(() -> new MomentAssetsRepository());
        assetRecordSourceProvider = new AssetRecordSourceFactory(assetTableStoreProvider);
        // Unlike factory objects, this lambda reads spaceContext and the provider fields when
        // first called, not now; the cast throws ClassCastException if the CV-record factory
        // yields another type. Its single MomentImporter goes to MomentRepositoryProvider.
        searchIndexProvider = dagger.internal.DoubleCheck.provider(() -> new MomentImporter(spaceContext, tagIndexProvider.get(), searchCacheProvider.get(),
                tagStoreProvider.get(), assetExtraRepositoryProvider.get(), (CvRecordRepository) faceFeatureRepoProvider.get(),
                personStoreProvider.get(), assetRecordSourceProvider.get()));
        // Not wrapped in DoubleCheck: each get() builds a new TemplateExecutor, yet all of them
        // hold the same memoized MomentAssetsRepository. For example, two get() calls give two
        // executors and one repository.
        searchAssetSourceProvider = () -> new TemplateExecutor(searchCacheProvider.get(), assetStoreProvider.get());
        // The object from SessionFactory.INSTANCE is cast to TemplateRepository on the first
        // get(); the cast throws ClassCastException if it is of another type.
        searchRemoteProvider = dagger.internal.DoubleCheck.provider(() -> new TemplateStore((TemplateRepository) SessionFactory.INSTANCE.get()));
        labelRecordRepoProvider = new MomentRepositoryFactory(spaceDatabaseProvider);
        // Combines the importer, executor provider, template store, moment repository factory and
        // stores; searchServiceProvider later takes the MomentRecommender it yields.
        searchEngineProvider = dagger.internal.DoubleCheck.provider(new MomentRepositoryProvider(searchIndexProvider, searchAssetSourceProvider,
                searchRemoteProvider, labelRecordRepoProvider, searchCacheProvider, tagStoreProvider,
                assetEntryStoreProvider, assetStoreProvider));
        // extraChangeRepoProvider, changeRecordRepoProvider and spaceChangeRepoProvider are inputs
        // of the change collector below, and extraChangeRepoProvider also reaches the sync state
        // store and the change applier.
        extraChangeRepoProvider = new SyncTaskFactory(spaceContextProvider, assetExtraRepositoryProvider);
        changeRecordRepoProvider = new AssetPageTokenStoreFactory(spaceDatabaseProvider);
        albumRepositoryProvider = AlbumRepositoryImpl_Factory.create(spaceDatabaseProvider);
        spaceChangeRepoProvider = new TaskProviderFactory(spaceContextProvider, assetExtraRepositoryProvider,
                tagStoreProvider, assetStoreProvider, albumRepositoryProvider, peopleMarkStoreProvider);
        spaceMemberRepositoryProvider = SpaceMemberRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // One SpaceCache over the member repository; getMembers(), getSpaceMember() and the space
        // change handler share it.
        memberStoreProvider = dagger.internal.DoubleCheck.provider(new ProviderFactory(spaceMemberRepositoryProvider));
        spaceRepositoryProvider = SpaceRepositoryImpl_Factory.create(spaceDatabaseProvider);
        userStateRepositoryProvider = UserStateRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // Pairs the user-state repository with the context; both the space change handler and
        // QueryFactory take it.
        userStateRepoProvider = new DataSourceFactory(spaceContextProvider, userStateRepositoryProvider);
        // Built from the member store, space and user-state repositories; it is the only entry
        // added to the handler set below.
        spaceChangeHandlerProvider = new FeatureFactory(spaceContextProvider, memberStoreProvider,
                spaceRepositoryProvider, assetStoreProvider, userStateRepoProvider);
        // A set holding the single space change handler.
        dagger.internal.SetFactory.Builder<DalsaVexHandler> setBuilder = dagger.internal.SetFactory.builder(1, 0);
        setBuilder.addProvider(spaceChangeHandlerProvider);
        // The built set provider goes straight into ChangeCollectorFactory, so the collector
        // receives the handler set rather than the handler itself.
        syncHandlersProvider = setBuilder.build();
        // The SyncPull built here is shared by the sync engine and ConfigHolderFactory, whose
        // ConfigHolder getChanges() returns.
        changeCollectorProvider = dagger.internal.DoubleCheck.provider(new ChangeCollectorFactory(extraChangeRepoProvider, changeRecordRepoProvider,
                spaceContextProvider, spaceChangeRepoProvider, syncHandlersProvider));
        syncCursorRepoProvider = new SyncActionRepoFactory(spaceDatabaseProvider);
        // Reads the sync action repository assigned on the previous statement, so the two must
        // keep this order.
        syncStateStoreProvider = dagger.internal.DoubleCheck.provider(new SyncStateStoreFactory(syncCursorRepoProvider, extraChangeRepoProvider,
                spaceContextProvider));
        assetChangeApplierProvider = dagger.internal.DoubleCheck.provider(new AssetChangeApplierFactory(extraChangeRepoProvider, assetStoreProvider));
        // NetworkSignal and OfflineSignal come from INSTANCE factories, one of each per component;
        // the BackupTaskMgr, the sync engine and getSettings() receive both.
        backupSettingProvider = dagger.internal.DoubleCheck.provider(NetworkSignalFactory.INSTANCE);
        networkSettingProvider = dagger.internal.DoubleCheck.provider(OfflineSignalFactory.INSTANCE);
        contentChangeRepoProvider = new TaskSyncServiceFactory(spaceContextProvider, assetStoreProvider,
                tagStoreProvider, albumRepositoryProvider, peopleMarkRepositoryProvider);
        // SyncEngineFactory needs nine providers, among them the collector, state store, change
        // applier, relay and both signals above; syncEngine(), syncTrigger(), the StateRepository
        // and the download ActionFactory all use the one SyncManager it yields.
        syncEngineProvider = dagger.internal.DoubleCheck.provider(new SyncEngineFactory(changeCollectorProvider, syncStateStoreProvider,
                assetChangeApplierProvider, assetCacheProvider, syncCursorRepoProvider, backupSettingProvider,
                networkSettingProvider, contentChangeRepoProvider, spaceContextProvider));
        // syncGetState() and stateRepository() return this StateRepository, built from the shared
        // SyncManager provider.
        startSyncProvider = dagger.internal.DoubleCheck.provider(new StateRepositoryFactory(syncEngineProvider));
        getChangesProvider = dagger.internal.DoubleCheck.provider(new ConfigHolderFactory(changeCollectorProvider));
        // The SyncSignal here is shared by the BackupTaskMgr, the BackupFacade, getSettings(),
        // userSetting() and every ProfileLoader.
        userSettingProvider = dagger.internal.DoubleCheck.provider(SyncSignalFactory.INSTANCE);
        // Not wrapped in DoubleCheck here; each collection source and the collection manager take
        // this factory, while getTagIndex() builds AssetQueryUseCase objects itself.
        tagIndexReaderProvider = new AssetQueryUseCase_Factory(tagIndexProvider);
        // This source does not take the collection cache, which is why it can be wired before
        // collectionCacheProvider is assigned on the next statement.
        assetCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new AssetCollectionSourceFactory(spaceContextProvider,
                assetExtraRepositoryProvider, assetEntryStoreProvider, tagIndexReaderProvider));
        // One SearchDictionary per component, shared by the tag, album, tag-group, recent,
        // favorite, video and label sources.
        collectionCacheProvider = dagger.internal.DoubleCheck.provider(CollectionCacheFactory.INSTANCE);
        tagCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new TagCollectionSourceFactory(spaceContextProvider, tagIndexReaderProvider,
                tagStoreProvider, collectionCacheProvider));
        albumCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new AlbumCollectionSourceFactory(tagStoreProvider, albumRepositoryProvider,
                spaceContextProvider, collectionCacheProvider, tagIndexReaderProvider));
        tagGroupCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new TagGroupCollectionSourceFactory(tagStoreProvider,
                spaceContextProvider, tagIndexReaderProvider, collectionCacheProvider));
        personCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new PersonCollectionSourceFactory(personStoreProvider,
                spaceContextProvider, tagIndexReaderProvider));
        // The record source reads from assetRecordSourceProvider, which was built from the
        // location store earlier.
        recordCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new RecordCollectionSourceFactory(assetRecordSourceProvider,
                spaceContextProvider, tagIndexReaderProvider));
        recentCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new RecentCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        favoriteCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new FavoriteCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        videoCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new VideoCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        // The label source uses the moment repository factory and the entry manager instead of the
        // context and the AssetQueryUseCase factory.
        labelCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new LabelCollectionSourceFactory(labelRecordRepoProvider,
                assetEntryStoreProvider, collectionCacheProvider));
        collectionRecordRepoProvider = new SearchIndexRepositoryFactory(spaceDatabaseProvider);
        collectionSorterProvider = dagger.internal.DoubleCheck.provider(CollectionSorterFactory.INSTANCE);
        // CollectionManagerFactory takes all ten sources plus the context, search index
        // repository, AssetQueryUseCase factory and tokenizer, so it must follow every one of
        // them.
        collectionManagerProvider = dagger.internal.DoubleCheck.provider(new CollectionManagerFactory(spaceContextProvider,
                assetCollectionSourceProvider, tagCollectionSourceProvider, albumCollectionSourceProvider,
                tagGroupCollectionSourceProvider, personCollectionSourceProvider, recordCollectionSourceProvider,
                recentCollectionSourceProvider, favoriteCollectionSourceProvider, videoCollectionSourceProvider,
                labelCollectionSourceProvider, collectionRecordRepoProvider, tagIndexReaderProvider,
                collectionSorterProvider));
        // The Searcher, Reindexer and IndexClearer on these three statements all wrap the one
        // memoized SearchEngine, so getCollections(), refreshCollections() and
        // observeCollections() reach the same engine.
        getCollectionsProvider = dagger.internal.DoubleCheck.provider(new SearcherFactory(collectionManagerProvider));
        refreshCollectionsProvider = dagger.internal.DoubleCheck.provider(new ReindexerFactory(collectionManagerProvider));
        observeCollectionsProvider = dagger.internal.DoubleCheck.provider(new IndexClearerFactory(collectionManagerProvider));
        // ChargingSignal and BatterySignal are also one per component; getSettings() passes them
        // together with the other three signals.
        batterySettingProvider = dagger.internal.DoubleCheck.provider(ChargingSignalFactory.INSTANCE);
        storageSettingProvider = dagger.internal.DoubleCheck.provider(BatterySignalFactory.INSTANCE);
        // The BackupSwitchController, built from the context alone, is shared by the
        // BackupTaskMgr, the AutoBackupManager and the BackupFacade.
        uploadNetworkStateProvider = dagger.internal.DoubleCheck.provider(new BackupSwitchControllerFactory(spaceContextProvider));
        uploadRecordRepoProvider = new DbStoreFactory(spaceDatabaseProvider);
        uploadConfigRepoProvider = new LoaderFactory(spaceContextProvider);
        // The UploadExecutor takes eight inputs, including the loader factory from the previous
        // statement; the TaskManagerFactory on the next statement needs it.
        uploadQueueProvider = dagger.internal.DoubleCheck.provider(new UploadTaskFactory(assetEntryStoreProvider, tagStoreProvider,
                spaceContextProvider, uploadConfigRepoProvider, assetStoreProvider, localMediaStoreProvider,
                albumRepositoryProvider, assetExtraRepositoryProvider));
        uploadSchedulerProvider = dagger.internal.DoubleCheck.provider(new TaskManagerFactory(spaceContextProvider, uploadRecordRepoProvider,
                uploadQueueProvider, assetStoreProvider));
        // The BackupTaskMgr takes all five signal providers, the switch controller, the upload
        // record store and the BackupItemMgr; the BackupManager, AutoBackupManager and
        // GlobalStateMgr are built on it.
        uploadExecutorProvider = dagger.internal.DoubleCheck.provider(new CoordinatorProviderFactory(spaceContextProvider, batterySettingProvider,
                backupSettingProvider, storageSettingProvider, userSettingProvider, networkSettingProvider,
                uploadNetworkStateProvider, uploadRecordRepoProvider, uploadSchedulerProvider));
        // CoordinatorFactory joins the BackupTaskMgr, BackupItemMgr and record store into the
        // BackupManager that the auto-backup manager and the facade below take.
        uploadControllerProvider = dagger.internal.DoubleCheck.provider(new CoordinatorFactory(uploadExecutorProvider, uploadSchedulerProvider,
                uploadRecordRepoProvider));
        // settingObserverProvider joins the network and charging signals and
        // settingMonitorProvider adds the BatterySignal on top; only the BackupFacade takes the
        // result.
        settingObserverProvider = dagger.internal.DoubleCheck.provider(new NetworkMonitorFactory(backupSettingProvider, batterySettingProvider));
        settingMonitorProvider = dagger.internal.DoubleCheck.provider(new DependencyHolderProvider(settingObserverProvider, storageSettingProvider));
        // The AutoBackupManager needs the switch controller, BackupTaskMgr, BackupManager,
        // AssetQueryManager, entry manager, offline signal, backup config store and relay, so it
        // must come after all of them.
        backupManagerProvider = dagger.internal.DoubleCheck.provider(new TaskBundleFactory(spaceContextProvider, uploadNetworkStateProvider,
                uploadExecutorProvider, uploadControllerProvider, tagIndexProvider, assetEntryStoreProvider,
                networkSettingProvider, backupConfigStoreProvider, assetCacheProvider));
        // The BackupFacade built here is what uploadService(), backupFacade(), getBackupSetting()
        // and getBackupFacade() return, and what spacePostSender() and QueryFactory receive.
        uploadServiceProvider = dagger.internal.DoubleCheck.provider(new TaskStoreFactory(uploadControllerProvider, uploadNetworkStateProvider,
                uploadSchedulerProvider, settingMonitorProvider, backupManagerProvider, userSettingProvider));
        dagger.internal.DoubleCheck.provider(new SpaceAppModuleFactory(builder.appModule));
        // Not wrapped in DoubleCheck; SyncUseCaseFactory, EditUseCaseFactory and SearchFactory all
        // take this factory.
        assetPathLoaderProvider = new AssetEditUseCase_Factory(assetStoreProvider);
        dagger.internal.DoubleCheck.provider(new SyncUseCaseFactory(assetPathLoaderProvider, assetEntryStoreProvider));
        assetPathQueryProvider = dagger.internal.DoubleCheck.provider(new EditUseCaseFactory(assetEntryStoreProvider, assetPathLoaderProvider));
        libraryRecordRepoProvider = new DownloadTaskRepoFactory(spaceDatabaseProvider);
        libraryConfigRepoProvider = new ConfigStoreFactory(spaceContextProvider);
        // Built from syncEngineProvider, so the download pipeline on the following statements
        // depends on the sync engine.
        librarySyncRepoProvider = new ActionFactory(syncEngineProvider);
        // The AssetDownloader takes the config store and action factory assigned on the two
        // previous statements.
        scanJobStoreProvider = dagger.internal.DoubleCheck.provider(new ScanJobStoreFactory(libraryConfigRepoProvider, librarySyncRepoProvider,
                spaceContextProvider, assetEntryStoreProvider));
        libraryScannerProvider = dagger.internal.DoubleCheck.provider(new LibraryScannerFactory(spaceContextProvider, assetEntryStoreProvider,
                libraryRecordRepoProvider, scanJobStoreProvider, ObjectFactory.INSTANCE));
        scanFilterProvider = dagger.internal.DoubleCheck.provider(ScanFilterFactory.INSTANCE);
        // Takes the DownloadItemMgr and DownloadSwitch from the two previous statements; the
        // presenter and the GlobalStateMgr use the DownloadTaskMgr it yields.
        libraryManagerProvider = dagger.internal.DoubleCheck.provider(new LibraryManagerFactory(spaceContextProvider, libraryScannerProvider,
                scanFilterProvider, assetExtraRepositoryProvider, assetEntryStoreProvider));
        // libraryCleaner() and downloadPresenter() both return this one DownloadPresenter.
        libraryCleanerProvider = dagger.internal.DoubleCheck.provider(new DownloadPresenterFactory(libraryManagerProvider, libraryScannerProvider));
        // These three holders are all built over the same moment repository factory and feed only
        // MomentManagerProvider.
        searchHistorySourceProvider = new AssetHolderProvider(labelRecordRepoProvider);
        searchSuggestionSourceProvider = new SettingsHolderProvider(labelRecordRepoProvider);
        searchLabelSourceProvider = new ConfigHolderProvider(labelRecordRepoProvider);
        // searchService(), momentMgr() and getMomentManager() return this MomentManager.
        searchServiceProvider = dagger.internal.DoubleCheck.provider(new MomentManagerProvider(spaceContextProvider, searchEngineProvider,
                assetEntryStoreProvider, searchHistorySourceProvider, tagIndexProvider, searchSuggestionSourceProvider,
                searchLabelSourceProvider, assetCounterProvider));
        // Assigned before spaceInfoRepositoryProvider reads it on the next line.
        // spaceInfoRepository() and getInviteSpace() also test this field for null.
        groupModule = builder.groupModule;
        // Receives groupModule as stored, possibly null; spaceInfoRepository() and
        // getInviteSpace() do their own null checks rather than going through this factory.
        spaceInfoRepositoryProvider = new ProductFactory(groupModule, assetStoreProvider);
        // The DeleteAssetOnlineUseCase from SearchFactory is what deleteAssetOnline() returns and
        // what deleteActivity() passes on.
        spaceSwitcherProvider = dagger.internal.DoubleCheck.provider(new SearchFactory(assetPathLoaderProvider, spaceInfoRepositoryProvider,
                spaceContextProvider));
        postTaskRepoProvider = PostTaskRepoImpl_Factory.create(spaceDatabaseProvider);
        // QueryFactory takes uploadServiceProvider and userStateRepoProvider, so it has to follow
        // the BackupFacade's assignment; posterManager() returns its PosterManager.
        postTaskManagerProvider = dagger.internal.DoubleCheck.provider(new QueryFactory(spaceContextProvider, postTaskRepoProvider,
                spaceInfoRepositoryProvider, spaceRepositoryProvider, uploadServiceProvider, localMediaStoreProvider,
                assetEntryStoreProvider, userStateRepoProvider));
        spaceDependencies = builder.dependencies;
        spaceDeviceProvider = new SpaceDeviceProvider(spaceDependencies);
        // The GlobalStateMgr combines the BackupTaskMgr, BackupItemMgr, DownloadTaskMgr and
        // SpaceDeviceProvider; transferManager() returns it.
        transferManagerProvider = dagger.internal.DoubleCheck.provider(new DownloadServiceFactory(spaceContextProvider, uploadExecutorProvider,
                uploadSchedulerProvider, libraryManagerProvider, spaceDeviceProvider));
        shortcutRepositoryProvider = ShortcutRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // Not wrapped in DoubleCheck; only the shortcut manager on the next statement takes it.
        personTagSourceProvider = new PersonTagSourceFactory(personStoreProvider, tagStoreProvider, peopleMarkStoreProvider);
        shortcutStoreProvider = dagger.internal.DoubleCheck.provider(new ShortcutMgrProvider(spaceContextProvider, tagIndexProvider,
                shortcutRepositoryProvider, personTagSourceProvider, albumRepositoryProvider));
        // newPhotosMgr() returns this NewPhotosMgr, built from the context, AssetQueryManager and
        // local entry store.
        recentStoreProvider = dagger.internal.DoubleCheck.provider(new NewPhotosMgrProvider(spaceContextProvider, tagIndexProvider, localMediaStoreProvider));
        // The MissionViewModel from CacheFactory is wrapped in a new MissionUseCase by each
        // getArchives() call.
        archiveStoreProvider = dagger.internal.DoubleCheck.provider(new CacheFactory(SingletonFactory.INSTANCE, spaceContextProvider));
    }

    @Override
    public Searcher getCollections() {
        return getCollectionsProvider.get();
    }

    @Override
    public FaceRepository faceRepository() {
        // Builds a new FaceRepositoryImpl over spaceDatabase() on each call instead of using
        // faceRecordRepoProvider.
        return new FaceRepositoryImpl(spaceDatabase());
    }

    public FaceClusterRelationRepository faceClusterRelationRepository() {
        // Casts the factory's result, which throws ClassCastException if the factory yields
        // another type; this class does not memoize it.
        return (FaceClusterRelationRepository) peopleRecordRepoProvider.get();
    }

    @Override
    public AutoBackupChecker autoBackupChecker() {
        // Each call returns a new checker over the one shared backup ConfigStore.
        return new AutoBackupChecker(backupConfigStoreProvider.get());
    }

    @Override
    public StateRepository syncGetState() {
        // Returns the memoized StateRepository, the same one stateRepository() gives.
        return startSyncProvider.get();
    }

    @Override
    public DownloadPresenter libraryCleaner() {
        return libraryCleanerProvider.get();
    }

    @Override
    public SpaceRemoteUseCase getSpaceRemote() {
        // Calls spaceInfoRepository(), so it throws when groupModule is null and otherwise wraps a
        // new SpaceRemoteDataSource.
        return new SpaceRemoteUseCase(spaceInfoRepository());
    }

    @Override
    public SpaceContext spaceContext() {
        // Returns the field directly; after construction it is the same object
        // spaceContextProvider supplies.
        return spaceContext;
    }

    /** The filter panel's items for this space's photo lists. */
    public cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper getFilterHelper() {
        // A new helper per call over this component's context.
        return new cn.lorriren.presentation.ui.filter.BaseMosaicFilterItemHelper(spaceContext);
    }

    @Override
    public PhotoLibWhiteListManager updateBackupConfig() {
        // New manager per call around the shared backup ConfigStore; resetBackupConfig(),
        // autoBackupChecker() and autoBackupManager() wrap the same store.
        return new PhotoLibWhiteListManager(backupConfigStoreProvider.get());
    }

    @Override
    public TagStore tagStore() {
        // Shared TagStore; getTagStore() returns the same one.
        return tagStoreProvider.get();
    }

    @Override
    public MissionUseCase getArchives() {
        // New MissionUseCase per call over the single MissionViewModel.
        return new MissionUseCase(archiveStoreProvider.get());
    }

    @Override
    public AssetEntryManager assetEntryStore() {
        // Returns the memoized AssetEntryManager; the first call builds it and every input it
        // depends on.
        return assetEntryStoreProvider.get();
    }

    /** Starts the space's entry pipeline (once), so that its screens get the space's assets. */
    public void eagerInit() {
        // Reaches the manager through assetEntryStore(), so a first call here also builds the
        // asset store, tag store, local entry store and backup config store behind it before
        // init() runs.
        assetEntryStore().init();
    }

    @Override
    public AssetExtraInfoLookup assetExtraInfoLookup() {
        // Builds a new AssetExtraRepositoryImpl over spaceDatabase() each call instead of using
        // assetExtraRepositoryProvider.
        return new AssetExtraInfoLookup(new AssetExtraRepositoryImpl(spaceDatabase()));
    }

    @Override
    public LocationUpdater assetQueryEngine() {
        // Shared LocationUpdater, the one CategoryTagLoader was built on.
        return assetQueryEngineProvider.get();
    }

    @Override
    public SignalBundle getSettings() {
        // The constructor arguments are positional: charging, network, battery, sync and offline
        // signals in that order, each the one shared instance; only the bundle is new per call.
        return new SignalBundle(batterySettingProvider.get(), backupSettingProvider.get(), storageSettingProvider.get(),
                userSettingProvider.get(), networkSettingProvider.get());
    }

    @Override
    public AssetQueryUseCase getTagIndex() {
        // New use case per call; for example, two calls give two AssetQueryUseCase objects over
        // one AssetQueryManager.
        return new AssetQueryUseCase(tagIndexProvider.get());
    }

    @Override
    public CategoryTagLoader assetQuery() {
        return assetQueryProvider.get();
    }

    /** The account service that start-up hands its sign-in delegate to. */
    public DelegatingAuthService getAuthService() {
        // Returns the service without the null check the account accessors apply, so a null
        // service reaches the caller.
        return spaceDependencies.accountService();
    }

    @Override
    public AccountBootstrap loadAccount() {
        // Each account accessor repeats this pattern: read accountService() from
        // SpaceDependencies, throw NullPointerException with this message if it is null, then wrap
        // it in a new use-case object.
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new AccountBootstrap(accountService);
    }

    @Override
    public SyncSignal userSetting() {
        // Shared SyncSignal, the same one getSettings() and getProfile() use.
        return userSettingProvider.get();
    }

    @Override
    public RepoHolder getTagById() {
        // New RepoHolder per call around the shared TagStore.
        return new RepoHolder(tagStoreProvider.get());
    }

    @Override
    public AccountMonitor refreshAccount() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new AccountMonitor(accountService);
    }

    @Override
    public AssetEditUseCase getAssetById() {
        // New AssetEditUseCase per call around the shared AssetStore; getAssetDetail() calls this.
        return new AssetEditUseCase(assetStoreProvider.get());
    }

    @Override
    public TagSearcher searchTags() {
        // New TagSearcher per call over the shared TagStore.
        return new TagSearcher(tagStoreProvider.get());
    }

    @Override
    public AccountHolder logoutAccount() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new AccountHolder(accountService);
    }

    @Override
    public DeviceChecker checkLogin() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new DeviceChecker(accountService);
    }

    @Override
    public AssetService assetService() {
        // Calls two other accessors, so each asset service gets its own new LocationUseCase and
        // AssetQueryUseCase.
        return new AssetService(locationUseCase(), getTagIndex());
    }

    @Override
    public HidePeople getPeopleMarks() {
        // New HidePeople around the shared PeopleManager.
        return new HidePeople(peopleMarkStoreProvider.get());
    }

    @Override
    public SpacePostSender spacePostSender() {
        // Java evaluates these arguments left to right, so spaceInfoRepository() runs, and may
        // throw, before the BackupFacade and the entry manager are requested.
        return new SpacePostSender(spaceContext, spaceInfoRepository(), uploadServiceProvider.get(),
                assetStoreProvider.get(), assetEntryStoreProvider.get());
    }

    @Override
    public s.b.sync.di.ConfigHolder getChanges() {
        // Returns the memoized sync-package ConfigHolder built from the change collector, a
        // different type from the app.domain.usecase.ConfigHolder that resetBackupConfig()
        // returns.
        return getChangesProvider.get();
    }

    @Override
    public PeopleMarkHolder getPeopleMarkRecords() {
        // New PeopleMarkRepositoryImpl over spaceDatabase() each call, separate from
        // peopleMarkRepositoryProvider.
        return new PeopleMarkHolder(new PeopleMarkRepositoryImpl(spaceDatabase()));
    }

    @Override
    public SecretPasswordUseCase getDeviceList() {
        // Each call creates its own ApiClientHolder.
        return new SecretPasswordUseCase(new ApiClientHolder());
    }

    @Override
    public GlobalStateMgr transferManager() {
        // Shared GlobalStateMgr.
        return transferManagerProvider.get();
    }

    @Override
    public NicknameUpdater updateNickname() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new NicknameUpdater(accountService);
    }

    @Override
    public WechatBinder scanQrCodeRepository() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new WechatBinder(accountService);
    }

    @Override
    public MobileBinder bindPhone() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new MobileBinder(accountService);
    }

    @Override
    public MobileChanger unbindPhone() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new MobileChanger(accountService);
    }

    @Override
    public ConfigHolder2 createTag() {
        // New ConfigHolder2 per call around the shared TagStore.
        return new ConfigHolder2(tagStoreProvider.get());
    }

    @Override
    public DeleteActivityUseCase deleteActivity() {
        // spaceRepository() runs first, then spaceInfoRepository(), so a missing group module
        // throws after the space repository is created; the online-delete use case passed here is
        // the shared one deleteAssetOnline() returns.
        return new DeleteActivityUseCase(spaceRepository(), spaceInfoRepository(), spaceContext, spaceSwitcherProvider.get(),
                assetEntryStoreProvider.get());
    }

    @Override
    public EmailBinder getAccountSettings() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new EmailBinder(accountService);
    }

    @Override
    public ConfigHolder resetBackupConfig() {
        // New app.domain.usecase.ConfigHolder per call over the shared backup ConfigStore.
        return new ConfigHolder(backupConfigStoreProvider.get());
    }

    @Override
    public CvProgressInfoProvider peopleSyncTask() {
        // Same CvProgressInfoProvider as cvProgressInfoProvider().
        return peopleSyncTaskProvider.get();
    }

    @Override
    public PeopleMgrHolder markPeople() {
        // New PeopleMgrHolder around the shared PeopleManager.
        return new PeopleMgrHolder(peopleMarkStoreProvider.get());
    }

    @Override
    public FaceCutter faceScanTask() {
        // Shared FaceCutter built from the face repository factory, asset store and entry manager.
        return faceScanTaskProvider.get();
    }

    @Override
    public AssetQueryManager assetQueryManager() {
        // Returns the same AssetQueryManager that assetQueryMgr() returns and that the use cases
        // from getTagIndex() hold.
        return tagIndexProvider.get();
    }

    @Override
    public AlbumEditor getAlbumTags() {
        // Each call builds a new AlbumRepositoryImpl through albumRepository() and pairs it with
        // the shared TagStore and relay; getAlbumTagList() does the same for AlbumCreateUseCase.
        return new AlbumEditor(tagStoreProvider.get(), albumRepository(), assetCacheProvider.get());
    }

    @Override
    public AlbumCreateUseCase getAlbumTagList() {
        return new AlbumCreateUseCase(tagStoreProvider.get(), albumRepository(), assetCacheProvider.get());
    }

    public final AlbumRepositoryImpl albumRepository() {
        // Not memoized: albumRepo(), getAlbums(), getAlbumTags() and getAlbumTagList() each get a
        // fresh repository over spaceDatabase().
        return new AlbumRepositoryImpl(spaceDatabase());
    }

    @Override
    public ChangePasswordUseCase updateAccountSettings() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new ChangePasswordUseCase(accountService);
    }

    public SpaceDatabase spaceDatabase() {
        // Calls the module's static provide method on every call with the stored module and
        // context; the many accessors that build repository implementations all go through here.
        return SpaceDatabaseModule_ProvideSpaceDatabaseFactory.proxyProvideSpaceDatabase(spaceDatabaseModule, spaceContext);
    }

    @Override
    public DeleteAssetOnlineUseCase deleteAssetOnline() {
        // The same shared object deleteActivity() receives.
        return spaceSwitcherProvider.get();
    }

    public final SpaceRemoteRepository spaceInfoRepository() {
        FactoryModule module = groupModule;
        // The asset store is requested before the null check, so a first call here creates it even
        // when the call then throws.
        AssetStore assetStore = assetStoreProvider.get();
        // Fails when no group module was supplied to the builder.
        if (module == null) {
            // Throwing a null reference makes Java raise a NullPointerException here.
            throw null;
        }
        // The returned data source is built from the asset store alone and is new on every call.
        SpaceRemoteDataSource repository = new SpaceRemoteDataSource(assetStore);
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    /** The app-wide event reporter (one a graph). */
    public app.events.EventReporter eventReporter() {
        return eventReporter;
    }

    @Override
    public PosterManager posterManager() {
        return postTaskManagerProvider.get();
    }

    public TemplateUploadStateRepository templateUploadStateRepository() {
        // Delegates without a null check, so a null from SpaceDependencies is returned as is.
        return spaceDependencies.templateUploadStateRepository();
    }

    public final SpaceRepositoryImpl spaceRepository() {
        // New SpaceRepositoryImpl over spaceDatabase() per call; nothing here shares it with
        // spaceRepositoryProvider's consumers.
        return new SpaceRepositoryImpl(spaceDatabase());
    }

    @Override
    public LoginDeviceList getQuota() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new LoginDeviceList(accountService);
    }

    @Override
    public CvManager peopleManager() {
        // Shared CvManager that getPeople() also wraps.
        return peopleManagerProvider.get();
    }

    @Override
    public LocationUseCase locationUseCase() {
        // New use case per call over the shared LocationStore; assetService() calls this.
        return new LocationUseCase(assetTableStoreProvider.get());
    }

    @Override
    public PhoneVerifier getVipInfo() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new PhoneVerifier(accountService);
    }

    @Override
    public UpdateSpaceInfo updateSpaceInfo() {
        // spaceInfoRepository() is evaluated first, so a missing group module throws before any
        // space repository is built.
        return new UpdateSpaceInfo(spaceInfoRepository(), spaceRepository());
    }

    @Override
    public SpaceCacheReader getMembers() {
        // New reader around the shared SpaceCache; getSpaceCacheReader() delegates here.
        return new SpaceCacheReader(memberStoreProvider.get());
    }

    @Override
    public PasswordResetUseCase deleteAccount() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new PasswordResetUseCase(accountService);
    }

    @Override
    public AssetEntryUseCase assetCounter() {
        // Shared AssetEntryUseCase, the one MomentManagerProvider also received.
        return assetCounterProvider.get();
    }

    @Override
    public DeviceEventWatcher getLoginState() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new DeviceEventWatcher(accountService);
    }

    @Override
    public AssetStore assetStore() {
        // Shared AssetStore; getAssetStore() returns the same one.
        return assetStoreProvider.get();
    }

    @Override
    public EditSpaceUseCase editSpace() {
        // Throws through spaceInfoRepository() when groupModule is null; otherwise combines a new
        // remote repository, a new space repository and the shared relay.
        return new EditSpaceUseCase(spaceInfoRepository(), spaceRepository(), assetCacheProvider.get());
    }

    public SpaceMemberState getSpaceMember() {
        // Pairs the shared SpaceCache with whatever the member repository factory returns, which
        // this class does not memoize.
        return new SpaceMemberState(memberStoreProvider.get(), spaceMemberRepositoryProvider.get());
    }

    public MainActivityVM verifyJoinSpaceMessage() {
        // Both this and exitSpace() build a new SpaceRemoteDataSource per call and so throw when
        // groupModule is null.
        return new MainActivityVM(spaceInfoRepository());
    }

    public ExitSpaceUseCase exitSpace() {
        return new ExitSpaceUseCase(spaceInfoRepository());
    }

    @Override
    public AlbumTagRelationWriter tagRelationWriter() {
        // New writer per call around the shared TagStore.
        return new AlbumTagRelationWriter(tagStoreProvider.get());
    }

    @Override
    public PeopleManager peopleMgr() {
        // Returns the single PeopleManager; markPeople(), unmarkPeople(), renamePeople() and
        // getPeopleMarks() wrap this same object.
        return peopleMarkStoreProvider.get();
    }

    @Override
    public AlbumUseCase getAlbums() {
        // albumRepository() gives a new repository each call, so each AlbumUseCase has its own.
        return new AlbumUseCase(albumRepository());
    }

    @Override
    public GetActivities getActivities() {
        // New GetActivities over a new space repository per call.
        return new GetActivities(spaceRepository());
    }

    @Override
    public ProfileLoader getProfile() {
        // Each profile gets a new ApiClientHolder but shares the provider-backed user setting.
        return new ProfileLoader(new ApiClientHolder(), userSettingProvider.get());
    }

    @Override
    public GetSpacesUseCase getSpaces() {
        // New use case over a new space repository per call.
        return new GetSpacesUseCase(spaceRepository());
    }

    @Override
    public DelegatingAuthService profileCache() {
        // Returns a newly constructed DelegatingAuthService on each call, not the one
        // SpaceDependencies.accountService() supplies to the account accessors.
        return new DelegatingAuthService();
    }

    @Override
    public PreCancelUserUseCase preCancelUserUseCase() {
        // A new PassportSyncService per call; it is not shared with syncAccount() or updateProfile().
        return new PreCancelUserUseCase(new PassportSyncService());
    }

    @Override
    public MomentManager searchService() {
        // Same MomentManager as momentMgr() and getMomentManager().
        return searchServiceProvider.get();
    }

    @Override
    public GetAssetExtras getAssetExtras() {
        // New GetAssetExtras around the shared AssetFolderMgr.
        return new GetAssetExtras(assetExtraCacheProvider.get());
    }

    @Override
    public FaceLoader getFaces() {
        // Builds a new FaceRepositoryImpl over spaceDatabase(), as faceRepository() does.
        return new FaceLoader(new FaceRepositoryImpl(spaceDatabase()));
    }

    @Override
    public AssetEditHolder getAssetDetail() {
        // Calls getAssetById(), so every detail use case wraps its own AssetEditUseCase.
        return new AssetEditHolder(getAssetById(), assetEntryStoreProvider.get());
    }

    /** The device's media, read again once the storage permission is granted (the home start's permission step). */
    public LocalMediaStore permissionManager() {
        // Returns the shared LocalMediaStore from mediaScannerProvider, not the LocalEntryStore
        // that localMediaStore() returns.
        return mediaScannerProvider.get();
    }

    /** The account's profile edits (name and avatar), sent to the sign-in service. */
    public ProfileRepository profileRepository() {
        // New repository per call, built without inputs from this graph.
        return new ProfileRepository();
    }

    public SyncProfileUseCase syncProfileUseCase() {
        // New PassportSyncService per call, as in preCancelUserUseCase().
        return new SyncProfileUseCase(new PassportSyncService());
    }

    @Override
    public AccountDeleter syncAccount() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        // The deleter gets its own new PassportSyncService alongside the checked account service.
        PassportSyncService idGenerator = new PassportSyncService();
        return new AccountDeleter(accountService, idGenerator);
    }

    @Override
    public AssetEditContext assetPathQuery() {
        // Shared AssetEditContext from EditUseCaseFactory.
        return assetPathQueryProvider.get();
    }

    @Override
    public MediaFileScanner observeAssetEntries() {
        // New scanner per call around the shared AssetEntryManager.
        return new MediaFileScanner(assetEntryStoreProvider.get());
    }

    @Override
    public SpaceUserState getUserState() {
        // Builds UserStateRepositoryImpl directly from spaceDatabase(), bypassing
        // userStateRepositoryProvider and userStateRepoProvider.
        return new SpaceUserState(spaceContext, new UserStateRepositoryImpl(spaceDatabase()));
    }

    @Override
    public GetPeoples getPersons() {
        // Combines three shared stores in a new GetPeoples each call; getPeoples() delegates here.
        return new GetPeoples(personStoreProvider.get(), tagStoreProvider.get(), peopleMarkStoreProvider.get());
    }

    @Override
    public SpaceRepositories assetExtraUpdater() {
        // The updater receives spaceContext twice: once inside RemoteChangeRepository and once directly.
        return new SpaceRepositories(new RemoteChangeRepository(spaceContext, new AssetExtraRepositoryImpl(spaceDatabase())),
                spaceContext);
    }

    @Override
    public PeopleMgrWrapper unmarkPeople() {
        // New PeopleMgrWrapper around the shared PeopleManager.
        return new PeopleMgrWrapper(peopleMarkStoreProvider.get());
    }

    @Override
    public SpaceNameEditor spaceNameEditor() {
        // Goes through spaceInfoRepository(), so it needs a group module.
        return new SpaceNameEditor(spaceInfoRepository());
    }

    @Override
    public SimilarClusterer clusterTaskRunner() {
        // Same SimilarClusterer as similarClusterer().
        return clusterTaskRunnerProvider.get();
    }

    @Override
    public ShortcutMgr getShortcutMgr() {
        // Shared ShortcutMgr built with the person tag source and album repository factory.
        return shortcutStoreProvider.get();
    }

    @Override
    public CvPipelineSwitch getPeople() {
        // New switch per call around the shared CvManager and PeopleManager.
        return new CvPipelineSwitch(peopleManagerProvider.get(), peopleMarkStoreProvider.get());
    }

    @Override
    public NewPhotosMgr newPhotosMgr() {
        // Shared NewPhotosMgr.
        return recentStoreProvider.get();
    }

    @Override
    public AssetFolderMgr folderRepository() {
        // Returns the same AssetFolderMgr that getAssetExtras() wraps.
        return assetExtraCacheProvider.get();
    }

    @Override
    public StateHolder syncTrigger() {
        // Wraps the sync engine directly, while syncGetState() returns its own provider. The stop and
        // start use cases are obtained in different ways.
        return new StateHolder(syncEngineProvider.get());
    }

    @Override
    public SyncManager syncEngine() {
        // Shared SyncManager, the same one syncTrigger() wraps.
        return syncEngineProvider.get();
    }

    @Override
    public InviteSpaceSource getInviteSpace() {
        // Fails when no group module was supplied to the builder.
        if (groupModule == null) {
            throw null;
        }
        // The invite store is built only after the group-module check passes, and the new space
        // repository after that.
        SpaceApiRepository inviteStore = new SpaceApiRepository();
        Preconditions.checkNotNull(inviteStore, "Cannot return null from a non-@Nullable @Provides method");
        SpaceRepositoryImpl impl = spaceRepository();
        return new InviteSpaceSource(inviteStore, impl);
    }

    @Override
    public TagQuery getTags() {
        // New TagQuery per call around the shared TagStore.
        return new TagQuery(tagStoreProvider.get());
    }

    @Override
    public AssetEntryLookup getAssetEntries() {
        // New lookup per call around the shared AssetEntryManager.
        return new AssetEntryLookup(assetEntryStoreProvider.get());
    }

    @Override
    public Reindexer refreshCollections() {
        // Same Reindexer over the shared SearchEngine on every call.
        return refreshCollectionsProvider.get();
    }

    @Override
    public BackupFacade uploadService() {
        // uploadService(), backupFacade(), getBackupSetting() and getBackupFacade() all return
        // this one BackupFacade.
        return uploadServiceProvider.get();
    }

    public BackupFacade backupFacade() {
        return uploadServiceProvider.get();
    }

    /** The auto-backup switches the settings screen reads, held by the space's backup facade. */
    public BackupFacade getBackupSetting() {
        return uploadServiceProvider.get();
    }

    public DownloadPresenter downloadPresenter() {
        // Same DownloadPresenter as libraryCleaner().
        return libraryCleanerProvider.get();
    }

    public AssetQueryUseCase getAssetEntriesByQuery() {
        // Delegates to getTagIndex(), so it also returns a new use case per call.
        return getTagIndex();
    }

    /** The backup and download states of every space, kept in the application's database. */
    public GlobalStateRepository globalStateRepository() {
        // Returns spaceDevice() without the null check that SpaceDeviceProvider.get() applies.
        return spaceDependencies.spaceDevice();
    }

    // The names other screens give the slots above.
    public BackupFacade getBackupFacade() {
        return uploadServiceProvider.get();
    }

    public StateRepository stateRepository() {
        // Same memoized StateRepository as syncGetState().
        return syncGetState();
    }

    public StateHolder getSyncTrigger() {
        // New StateHolder per call through syncTrigger().
        return syncTrigger();
    }

    public AssetQueryManager assetQueryMgr() {
        return assetQueryManager();
    }

    public AssetEntryManager assetEntryMgr() {
        // assetEntryMgr(), getAssetEntryMgr() and assetEntryStore() return one AssetEntryManager.
        return assetEntryStore();
    }

    public AssetEntryManager getAssetEntryMgr() {
        return assetEntryStore();
    }

    public AssetStore getAssetStore() {
        return assetStore();
    }

    public AlbumUseCase albumUseCase() {
        // Each call builds a new AlbumUseCase with a new repository.
        return getAlbums();
    }

    public AlbumRepositoryImpl albumRepo() {
        // A fresh repository per call, through albumRepository().
        return albumRepository();
    }

    public GetPeoples getPeoples() {
        // New GetPeoples per call, through getPersons().
        return getPersons();
    }

    public CvProgressInfoProvider cvProgressInfoProvider() {
        // Same CvProgressInfoProvider as peopleSyncTask().
        return peopleSyncTask();
    }

    public SimilarClusterer similarClusterer() {
        // Same SimilarClusterer as clusterTaskRunner().
        return clusterTaskRunner();
    }

    public LoginUseCase loginUseCase() {
        // Goes through updateProfile(), so it needs a non-null account service and builds a new
        // LoginUseCase each call.
        return updateProfile();
    }

    public SpaceCacheReader getSpaceCacheReader() {
        return getMembers();
    }

    public SpaceContext getSpaceContext() {
        return spaceContext();
    }

    public MomentManager momentMgr() {
        // Same MomentManager as searchService().
        return searchService();
    }

    public app.moment.repository.MomentRepository momentRepo() {
        // Casts the moment repository factory's result, which throws ClassCastException if the
        // factory yields another type; this class does not memoize it.
        return (app.moment.repository.MomentRepository) labelRecordRepoProvider.get();
    }

    public MomentManager getMomentManager() {
        return searchService();
    }

    public TagStore getTagStore() {
        return tagStore();
    }

    @Override
    public CreateSpaceUseCase createSpace() {
        // Goes through spaceInfoRepository(), so it needs a group module.
        return new CreateSpaceUseCase(spaceInfoRepository());
    }

    @Override
    public TokenHolder clearSyncPullPageToken() {
        // Builds a AssetPageTokenStore straight from spaceDatabase() rather than through
        // syncCursorRepoProvider.
        return new TokenHolder(new AssetPageTokenStore(spaceDatabase()));
    }

    @Override
    public PeopleMgrBinder renamePeople() {
        // New PeopleMgrBinder around the shared PeopleManager.
        return new PeopleMgrBinder(peopleMarkStoreProvider.get());
    }

    @Override
    public ActivityUseCase getActivityUseCase() {
        // spaceRepository() is built before spaceInfoRepository() is called, as in
        // deleteActivity().
        return new ActivityUseCase(spaceRepository(), spaceInfoRepository());
    }

    @Override
    public CvRecordRepository faceFeatureRepository() {
        // New CvRecordRepositoryImpl over spaceDatabase(), separate from faceFeatureRepoProvider.
        return new CvRecordRepositoryImpl(spaceDatabase());
    }

    @Override
    public AssetCleanReservedUseCase assetCleanReservedUseCase() {
        // New repository and use case per call.
        return new AssetCleanReservedUseCase(new AssetCleanReservedRepoImpl(spaceDatabase()));
    }

    @Override
    public IndexClearer observeCollections() {
        // Same IndexClearer over the shared SearchEngine.
        return observeCollectionsProvider.get();
    }

    @Override
    public LoginUseCase updateProfile() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        // Calls getProfile(), so each update builds its own ProfileLoader, ApiClientHolder and
        // PassportSyncService.
        ProfileLoader profile = getProfile();
        PassportSyncService idGenerator = new PassportSyncService();
        // The account-service check runs before getProfile(), so a null service throws before any
        // ProfileLoader is built.
        return new LoginUseCase(accountService, profile, idGenerator);
    }

    @Override
    public SubjectRegistry autoShareConfigRepo() {
        // The repository implementation is returned as a SubjectRegistry and is new per call.
        return new AutoShareConfigRepoImpl(spaceDatabase());
    }

    @Override
    public LocalEntryStore localMediaStore() {
        // Shared LocalEntryStore, also an input of the entry manager, upload queue and poster
        // manager.
        return localMediaStoreProvider.get();
    }

    @Override
    public AccountInfo getAccountId() {
        DelegatingAuthService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new AccountInfo(accountService);
    }

    @Override
    public app.domain.usecase.AutoBackupManager autoBackupManager() {
        // Fully qualified because app.backup.AutoBackupManager is imported under the same simple
        // name; this one is new per call over the backup ConfigStore.
        return new app.domain.usecase.AutoBackupManager(backupConfigStoreProvider.get());
    }

    /**
     * Raw javax.inject.Provider that asks SpaceDependencies for the GlobalStateRepository on every
     * get() and throws NullPointerException on null; the constructor passes it only to
     * DownloadServiceFactory.
     */
    public static class SpaceDeviceProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceDeviceProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            GlobalStateRepository device = dependencies.spaceDevice();
            Preconditions.checkNotNull(device, "Cannot return null from a non-@Nullable component method");
            return device;
        }
    }

    /**
     * Same shape for the ExifDao: each get() asks SpaceDependencies again, nothing is cached here,
     * and a null result throws; LocalEntryStoreProvider receives it.
     */
    public static class SpaceCacheProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceCacheProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            ExifDao cache = dependencies.spaceCache();
            Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable component method");
            return cache;
        }
    }

    /**
     * Same shape for the LocalFileAssetDao, fed to LocalEntryStoreProvider alongside the cache
     * provider.
     */
    public static class SpaceConfigProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceConfigProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            LocalFileAssetDao config = dependencies.spaceConfig();
            Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
            return config;
        }
    }

    /**
     * A plain holder with public fields and no setters. Callers assign the fields directly before
     * passing it to the SpaceComponent constructor. Nothing here checks them. groupModule may stay
     * null, which makes every accessor that reaches spaceInfoRepository() or getInviteSpace() throw.
     */
    public static final class Builder {
        /**
         * Handed to the database factory and stored for spaceDatabase().
         */
        public SpaceDatabaseModule spaceDatabaseModule;
        /**
         * Passed to the file-system, media-store and media use-case factories.
         */
        public RepositoryModule platformModule;
        /**
         * Used only for FaceClusterStoreFactory.
         */
        public PeopleModule peopleModule;
        public SpaceAppModule appModule;
        public FactoryModule groupModule;
        /**
         * Read by the config, cache and device providers and by every account accessor; if left
         * null, those throw NullPointerException when they call a method on it.
         */
        public SpaceDependencies dependencies;
        /**
         * The only Builder field the constructor checks for null.
         */
        public SpaceContext spaceContext;

        public Builder() {}
    }
}
