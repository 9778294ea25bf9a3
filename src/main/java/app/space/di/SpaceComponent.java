package app.space.di;

import app.account.api.AccountService;
import app.space.account.core.usecase.BindPhone;
import app.space.account.core.usecase.CheckLogin;
import app.space.account.core.usecase.DeleteAccount;
import app.space.account.core.usecase.GetAccountId;
import app.space.account.core.usecase.GetAccountSettings;
import app.space.account.core.usecase.GetDeviceList;
import app.space.account.core.usecase.GetLoginState;
import app.space.account.core.usecase.GetQuota;
import app.space.account.core.usecase.GetTokenInfo;
import app.space.account.core.usecase.GetVipInfo;
import app.space.account.core.usecase.LoadAccount;
import app.space.account.core.usecase.LogoutAccount;
import app.space.account.core.usecase.Profile;
import app.space.account.core.usecase.ProfileCache;
import app.space.account.core.usecase.RefreshAccount;
import app.space.account.core.usecase.SyncAccount;
import app.space.account.core.usecase.UnbindPhone;
import app.space.account.core.usecase.UpdateAccountSettings;
import app.space.account.core.usecase.UpdateAvatar;
import app.space.account.core.usecase.UpdateNickname;
import app.space.account.core.usecase.UpdateProfile;
import app.space.archive.remote.ArchiveApiFactory;
import app.space.archive.repo.ArchiveStore;
import app.space.archive.repo.ArchiveStoreFactory;
import app.space.archive.usecase.GetArchives;
import app.space.collection.source.AlbumCollectionSource;
import app.space.collection.source.AlbumCollectionSourceFactory;
import app.space.collection.source.AssetCollectionSource;
import app.space.collection.source.AssetCollectionSourceFactory;
import app.space.collection.source.CollectionCache;
import app.space.collection.source.CollectionCacheFactory;
import app.space.collection.source.CollectionManager;
import app.space.collection.source.CollectionManagerFactory;
import app.space.collection.source.CollectionSorter;
import app.space.collection.source.CollectionSorterFactory;
import app.space.collection.source.FavoriteCollectionSource;
import app.space.collection.source.FavoriteCollectionSourceFactory;
import app.space.collection.source.LabelCollectionSource;
import app.space.collection.source.LabelCollectionSourceFactory;
import app.space.collection.source.PersonCollectionSource;
import app.space.collection.source.PersonCollectionSourceFactory;
import app.space.collection.source.RecentCollectionSource;
import app.space.collection.source.RecentCollectionSourceFactory;
import app.space.collection.source.RecordCollectionSource;
import app.space.collection.source.RecordCollectionSourceFactory;
import app.space.collection.source.TagCollectionSource;
import app.space.collection.source.TagCollectionSourceFactory;
import app.space.collection.source.TagGroupCollectionSource;
import app.space.collection.source.TagGroupCollectionSourceFactory;
import app.space.collection.source.VideoCollectionSource;
import app.space.collection.source.VideoCollectionSourceFactory;
import app.space.collection.usecase.GetCollections;
import app.space.collection.usecase.GetCollectionsFactory;
import app.space.collection.usecase.ObserveCollections;
import app.space.collection.usecase.ObserveCollectionsFactory;
import app.space.collection.usecase.RefreshCollections;
import app.space.collection.usecase.RefreshCollectionsFactory;
import app.space.common.support.AssetIndexFactory;
import app.space.common.support.ClockFactory;
import app.space.common.support.DeviceInfoReader;
import app.space.common.support.IdGenerator;
import app.space.config.monitor.SettingMonitor;
import app.space.config.monitor.SettingMonitorFactory;
import app.space.config.setting.BackupSetting;
import app.space.config.setting.BackupSettingFactory;
import app.space.config.setting.BatterySetting;
import app.space.config.setting.BatterySettingFactory;
import app.space.config.setting.NetworkSetting;
import app.space.config.setting.NetworkSettingFactory;
import app.space.config.setting.SettingObserver;
import app.space.config.setting.SettingObserverFactory;
import app.space.config.setting.StorageSetting;
import app.space.config.setting.StorageSettingFactory;
import app.space.config.setting.UserSetting;
import app.space.config.setting.UserSettingFactory;
import app.space.config.usecase.GetSettings;
import app.space.SpaceContext;
import app.space.core.model.platform.FaceDetector;
import app.space.core.model.platform.ImageDecoder;
import module.provider.SpaceCache;
import app.space.core.model.platform.SpaceConfig;
import app.space.core.model.platform.SpaceDevice;
import app.space.core.model.repo.AssetCache;
import app.space.core.model.repo.AssetCacheFactory;
import app.space.core.model.repo.AssetEntryStore;
import app.space.core.model.repo.AssetEntryStoreFactory;
import app.space.core.model.repo.AssetExtraCache;
import app.space.core.model.repo.AssetExtraCacheFactory;
import app.asset.entry.AssetStore;
import app.space.core.model.repo.AssetStoreFactory;
import app.space.core.model.repo.AssetTableStore;
import app.space.core.model.repo.AssetTableStoreFactory;
import app.space.core.model.repo.BackupConfigStore;
import app.space.core.model.repo.BackupConfigStoreFactory;
import app.asset.entry.LocalMediaStore;
import app.space.core.model.repo.LocalMediaStoreFactory;
import app.asset.extra.MediaScanner;
import app.space.core.model.repo.RecentStore;
import app.space.core.model.repo.RecentStoreFactory;
import app.space.core.model.repo.ShortcutStore;
import app.space.core.model.repo.ShortcutStoreFactory;
import app.space.core.model.repo.TagIndex;
import app.space.core.model.repo.TagIndexFactory;
import app.space.core.model.repo.TagStore;
import app.space.core.model.repo.TagStoreFactory;
import app.space.core.model.usecase.AssetCounter;
import app.space.core.model.usecase.AssetCounterFactory;
import app.space.core.model.usecase.AssetPathLoaderFactory;
import app.space.core.model.usecase.AssetPathQuery;
import app.space.core.model.usecase.AssetPathQueryFactory;
import app.space.core.model.usecase.AssetPathResolverFactory;
import app.space.core.model.usecase.AssetQuery;
import app.space.core.model.usecase.AssetQueryFactory;
import app.space.core.model.usecase.AssetRecordSourceFactory;
import app.space.core.model.usecase.CreateTag;
import app.space.core.model.usecase.GetAlbumTagList;
import app.space.core.model.usecase.GetAlbumTags;
import app.space.core.model.usecase.GetAlbums;
import app.space.core.model.usecase.GetAssetById;
import app.space.core.model.usecase.GetAssetDetail;
import app.space.core.model.usecase.GetAssetEntries;
import app.space.core.model.usecase.GetAssetExtraInfo;
import app.space.core.model.usecase.GetAssetExtras;
import app.space.core.model.usecase.GetAssetPage;
import app.space.core.model.usecase.GetAssetRecords;
import app.space.core.model.usecase.GetBackupConfig;
import app.space.core.model.usecase.GetTagAssets;
import app.space.core.model.usecase.GetTagById;
import app.space.core.model.usecase.GetTagIndex;
import app.space.core.model.usecase.GetTags;
import app.space.core.model.usecase.GetUserState;
import app.space.core.model.usecase.ObserveAssetEntries;
import app.space.core.model.usecase.ResetBackupConfig;
import app.space.core.model.usecase.SearchTags;
import app.space.core.model.usecase.SetBackupConfig;
import app.space.core.model.usecase.TagIndexReaderFactory;
import app.space.core.model.usecase.UpdateBackupConfig;
import app.space.core.model.usecase.UserStateRepoFactory;
import app.space.core.person.repo.PeopleMarkStore;
import app.space.core.person.repo.PeopleMarkStoreFactory;
import app.space.core.person.repo.PersonStore;
import app.space.core.person.repo.PersonStoreFactory;
import app.space.core.person.usecase.GetPeopleMarkRecords;
import app.space.core.person.usecase.GetPeopleMarks;
import app.space.core.person.usecase.GetPersons;
import app.space.core.person.usecase.MarkPeople;
import app.space.core.person.usecase.PersonTagSourceFactory;
import app.space.core.person.usecase.RenamePeople;
import app.space.core.person.usecase.UnmarkPeople;
import app.space.core.query.AssetQueryEngine;
import app.space.core.query.AssetQueryEngineFactory;
import app.space.group.data.impl.GroupModule;
import app.space.group.data.impl.SpaceChangeHandlerFactory;
import app.space.group.data.impl.SpaceInfoRepositoryFactory;
import app.space.group.data.impl.SpaceInfoRepositoryImpl;
import app.space.group.data.impl.SpaceInviteStore;
import app.space.group.member.MemberStore;
import app.space.group.member.MemberStoreFactory;
import app.space.group.repo.SpaceInfoRepository;
import app.share.usecase.GetActivities;
import app.space.group.usecase.GetMembers;
import app.space.group.usecase.GetSpaceInfo;
import app.space.group.usecase.GetSpaceSettings;
import app.space.group.usecase.GetSpaces;
import app.space.group.usecase.PostTaskManager;
import app.space.group.usecase.PostTaskManagerFactory;
import app.space.group.usecase.SpaceCleaner;
import app.space.group.usecase.SpaceCreator;
import app.space.group.usecase.SpaceInviter;
import app.space.group.usecase.SpaceNameEditor;
import app.space.group.usecase.SpacePostSender;
import app.space.group.usecase.SpaceRemover;
import app.space.group.usecase.SpaceSwitcher;
import app.space.group.usecase.SpaceSwitcherFactory;
import app.space.group.usecase.UpdateSpaceInfo;
import app.space.library.LibraryManager;
import app.space.library.LibraryManagerFactory;
import app.space.library.LibraryScanner;
import app.space.library.LibraryScannerFactory;
import app.space.library.clean.LibraryCleaner;
import app.space.library.clean.LibraryCleanerFactory;
import app.space.library.scan.ScanFilter;
import app.space.library.scan.ScanFilterFactory;
import app.space.library.scan.ScanJobStore;
import app.space.library.scan.ScanJobStoreFactory;
import app.space.module.platform.FaceDetectorFactory;
import app.space.module.platform.ImageDecoderFactory;
import app.space.module.platform.MediaScannerFactory;
import app.space.people.FaceClusterStoreFactory;
import app.space.people.data.impl.AssetFaceRepoFactory;
import app.space.people.data.impl.ClusterRecordRepoFactory;
import app.space.people.data.impl.CollectionRecordRepoFactory;
import app.space.people.data.impl.FaceFeatureRepoFactory;
import app.space.people.data.impl.FaceFeatureRepositoryImpl;
import app.space.people.data.impl.FaceRecordRepoFactory;
import app.cvinfo.FaceRepositoryImpl;
import app.space.people.data.impl.LabelApiFactory;
import app.space.people.data.impl.LabelRecordRepoFactory;
import app.space.people.data.impl.PeopleRecordRepoFactory;
import app.space.people.domain.face.cluster.ClusterFeatureLoader;
import app.space.people.domain.face.cluster.ClusterFeatureLoaderFactory;
import app.space.people.domain.face.cluster.ClusterMerger;
import app.space.people.domain.face.cluster.ClusterMergerFactory;
import app.space.people.domain.face.cluster.ClusterSyncFactory;
import app.space.people.domain.face.cluster.PeopleManager;
import app.space.people.domain.face.cluster.PeopleManagerFactory;
import app.space.people.domain.face.repo.FaceClusterStore;
import app.space.people.domain.face.repo.FaceFeatureRepository;
import app.cv.repo.FaceRepository;
import app.space.people.domain.face.usecase.ClusterTaskRunner;
import app.space.people.domain.face.usecase.ClusterTaskRunnerFactory;
import app.space.people.domain.face.usecase.FaceScanTask;
import app.space.people.domain.face.usecase.FaceScanTaskFactory;
import app.space.people.domain.face.usecase.GetFaces;
import app.space.people.domain.face.usecase.GetPeople;
import app.space.people.domain.face.usecase.PeopleSyncTask;
import app.space.people.domain.face.usecase.PeopleSyncTaskFactory;
import app.space.search.core.cache.SearchCache;
import app.space.search.core.cache.SearchCacheFactory;
import app.space.search.core.index.SearchAssetSourceFactory;
import app.space.search.core.index.SearchIndex;
import app.space.search.core.index.SearchIndexFactory;
import app.space.search.core.remote.SearchRemote;
import app.space.search.core.remote.SearchRemoteFactory;
import app.search.SearchEngine;
import app.space.search.core.usecase.SearchEngineFactory;
import app.space.search.core.usecase.SearchHistorySourceFactory;
import app.space.search.core.usecase.SearchLabelSourceFactory;
import app.space.search.core.usecase.SearchService;
import app.space.search.core.usecase.SearchServiceFactory;
import app.space.search.core.usecase.SearchSuggestionSourceFactory;
import app.space.share.repo.AutoShareConfigRepo;
import app.space.share.usecase.GetCleanReservedAssets;
import app.space.store.db.impl.AssetExtraStore;
import app.space.store.db.impl.ChangeRecordRepoFactory;
import app.space.store.db.impl.ContentChangeRepoFactory;
import app.space.store.db.impl.ExtraChangeRepoFactory;
import app.space.store.db.impl.LibraryClockFactory;
import app.space.store.db.impl.LibraryConfigRepoFactory;
import app.space.store.db.impl.LibraryRecordRepoFactory;
import app.space.store.db.impl.LibrarySyncRepoFactory;
import app.space.store.db.impl.SpaceChangeRepoFactory;
import app.space.store.db.impl.SyncCursorRepoFactory;
import app.space.store.db.impl.SyncCursorRepository;
import app.space.store.db.impl.UploadConfigRepoFactory;
import app.space.store.db.impl.UploadRecordRepoFactory;
import app.space.sync.engine.AssetChangeApplier;
import app.space.sync.engine.AssetChangeApplierFactory;
import app.space.sync.engine.ChangeCollector;
import app.space.sync.engine.ChangeCollectorFactory;
import app.space.sync.engine.SyncEngine;
import app.space.sync.engine.SyncEngineFactory;
import app.space.sync.engine.SyncStateStore;
import app.space.sync.engine.SyncStateStoreFactory;
import app.space.sync.handler.SyncHandler;
import app.space.sync.usecase.GetChanges;
import app.space.sync.usecase.GetChangesFactory;
import app.space.sync.usecase.GetSyncCursor;
import app.space.sync.usecase.StartSync;
import app.space.sync.usecase.StartSyncFactory;
import app.space.sync.usecase.StopSync;
import app.space.transfer.service.TransferManager;
import app.space.transfer.service.TransferManagerFactory;
import app.backup.BackupManager;
import app.space.upload.task.BackupManagerFactory;
import app.space.upload.task.UploadController;
import app.space.upload.task.UploadControllerFactory;
import app.backup.UploadExecutor;
import app.space.upload.task.UploadExecutorFactory;
import app.space.upload.task.UploadNetworkState;
import app.space.upload.task.UploadNetworkStateFactory;
import app.space.upload.task.UploadQueue;
import app.space.upload.task.UploadQueueFactory;
import app.space.upload.task.UploadScheduler;
import app.space.upload.task.UploadSchedulerFactory;
import app.space.upload.usecase.UploadService;
import app.space.upload.usecase.UploadServiceFactory;

import app.space.module.platform.PlatformModule;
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

import extra.AssetExtraUpdater;

import dagger.internal.Preconditions;

import java.util.Set;

/**
 * Builds the space feature's object graph and serves it through SpaceProvisions. Every provider
 * field is filled once, in the constructor. Accessors then do one of two things: return get() from
 * one of those providers, or build a new use case on each call. Two calls to a building accessor
 * always give two distinct wrapper objects.
 */
public final class SpaceComponent implements SpaceProvisions {
    /**
     * Kept after construction so spaceDatabase() can reach the database module long after the
     * builder is gone.
     */
    public SpaceDatabaseModule spaceDatabaseModule;
    /**
     * Kept as a plain field because several accessors pass the context straight into use cases
     * instead of going through spaceContextProvider.
     */
    public SpaceContext spaceContext;
    public javax.inject.Provider<SpaceContext> spaceContextProvider;
    public SpaceDatabaseModule_ProvideSpaceDatabaseFactory spaceDatabaseProvider;
    public AssetRepositoryImpl_Factory assetRepositoryProvider;
    public javax.inject.Provider<AssetCache> assetCacheProvider;
    public javax.inject.Provider<AssetStore> assetStoreProvider;
    public AssetExtraRepositoryImpl_Factory assetExtraRepositoryProvider;
    public TagRepositoryImpl_Factory tagRepositoryProvider;
    public javax.inject.Provider<TagStore> tagStoreProvider;
    public javax.inject.Provider<FaceDetector> faceDetectorProvider;
    public javax.inject.Provider<ImageDecoder> imageDecoderProvider;
    public javax.inject.Provider<MediaScanner> mediaScannerProvider;
    public SpaceConfigProvider spaceConfigProvider;
    public ImportedPathRepositoryImpl_Factory importedPathRepositoryProvider;
    public SpaceCacheProvider spaceCacheProvider;
    public javax.inject.Provider<LocalMediaStore> localMediaStoreProvider;
    public ConfigRepositoryImpl_Factory configRepositoryProvider;
    public AutoBackupRepoImpl_Factory autoBackupRepoProvider;
    public javax.inject.Provider<BackupConfigStore> backupConfigStoreProvider;
    public javax.inject.Provider<AssetEntryStore> assetEntryStoreProvider;
    public javax.inject.Provider<AssetTableStore> assetTableStoreProvider;
    public javax.inject.Provider<AssetQueryEngine> assetQueryEngineProvider;
    public javax.inject.Provider<AssetQuery> assetQueryProvider;
    public javax.inject.Provider<AssetExtraCache> assetExtraCacheProvider;
    public javax.inject.Provider<FaceClusterStore> faceClusterStoreProvider;
    public FaceRecordRepoFactory faceRecordRepoProvider;
    public FaceFeatureRepoFactory faceFeatureRepoProvider;
    public ClusterRepositoryImpl_Factory clusterRepositoryProvider;
    public PeopleRecordRepoFactory peopleRecordRepoProvider;
    public PeopleMarkRepositoryImpl_Factory peopleMarkRepositoryProvider;
    public javax.inject.Provider<PersonStore> personStoreProvider;
    public javax.inject.Provider<PeopleMarkStore> peopleMarkStoreProvider;
    public javax.inject.Provider<TagIndex> tagIndexProvider;
    public ClusterRecordRepoFactory clusterRecordRepoProvider;
    public AssetIndexFactory assetIndexProvider;
    public AssetFaceRepoFactory assetFaceRepoProvider;
    public javax.inject.Provider<ClusterMerger> clusterMergerProvider;
    public javax.inject.Provider<ClusterFeatureLoader> clusterFeatureLoaderProvider;
    public javax.inject.Provider<ClusterTaskRunner> clusterTaskRunnerProvider;
    public javax.inject.Provider<PeopleManager> peopleManagerProvider;
    public javax.inject.Provider<AssetCounter> assetCounterProvider;
    public javax.inject.Provider<PeopleSyncTask> peopleSyncTaskProvider;
    public javax.inject.Provider<FaceScanTask> faceScanTaskProvider;
    public javax.inject.Provider<SearchCache> searchCacheProvider;
    public AssetRecordSourceFactory assetRecordSourceProvider;
    public javax.inject.Provider<SearchIndex> searchIndexProvider;
    public SearchAssetSourceFactory searchAssetSourceProvider;
    public javax.inject.Provider<SearchRemote> searchRemoteProvider;
    public LabelRecordRepoFactory labelRecordRepoProvider;
    public javax.inject.Provider<SearchEngine> searchEngineProvider;
    public ExtraChangeRepoFactory extraChangeRepoProvider;
    public ChangeRecordRepoFactory changeRecordRepoProvider;
    public AlbumRepositoryImpl_Factory albumRepositoryProvider;
    public SpaceChangeRepoFactory spaceChangeRepoProvider;
    public SpaceMemberRepositoryImpl_Factory spaceMemberRepositoryProvider;
    public javax.inject.Provider<MemberStore> memberStoreProvider;
    public SpaceRepositoryImpl_Factory spaceRepositoryProvider;
    public UserStateRepositoryImpl_Factory userStateRepositoryProvider;
    public UserStateRepoFactory userStateRepoProvider;
    public SpaceChangeHandlerFactory spaceChangeHandlerProvider;
    public javax.inject.Provider<Set<SyncHandler>> syncHandlersProvider;
    public javax.inject.Provider<ChangeCollector> changeCollectorProvider;
    public SyncCursorRepoFactory syncCursorRepoProvider;
    public javax.inject.Provider<SyncStateStore> syncStateStoreProvider;
    public javax.inject.Provider<AssetChangeApplier> assetChangeApplierProvider;
    public javax.inject.Provider<BackupSetting> backupSettingProvider;
    public javax.inject.Provider<NetworkSetting> networkSettingProvider;
    public ContentChangeRepoFactory contentChangeRepoProvider;
    public javax.inject.Provider<SyncEngine> syncEngineProvider;
    public javax.inject.Provider<StartSync> startSyncProvider;
    public javax.inject.Provider<GetChanges> getChangesProvider;
    public javax.inject.Provider<UserSetting> userSettingProvider;
    public TagIndexReaderFactory tagIndexReaderProvider;
    public javax.inject.Provider<AssetCollectionSource> assetCollectionSourceProvider;
    public javax.inject.Provider<CollectionCache> collectionCacheProvider;
    public javax.inject.Provider<TagCollectionSource> tagCollectionSourceProvider;
    public javax.inject.Provider<AlbumCollectionSource> albumCollectionSourceProvider;
    public javax.inject.Provider<TagGroupCollectionSource> tagGroupCollectionSourceProvider;
    public javax.inject.Provider<PersonCollectionSource> personCollectionSourceProvider;
    public javax.inject.Provider<RecordCollectionSource> recordCollectionSourceProvider;
    public javax.inject.Provider<RecentCollectionSource> recentCollectionSourceProvider;
    public javax.inject.Provider<FavoriteCollectionSource> favoriteCollectionSourceProvider;
    public javax.inject.Provider<VideoCollectionSource> videoCollectionSourceProvider;
    public javax.inject.Provider<LabelCollectionSource> labelCollectionSourceProvider;
    public CollectionRecordRepoFactory collectionRecordRepoProvider;
    public javax.inject.Provider<CollectionSorter> collectionSorterProvider;
    public javax.inject.Provider<CollectionManager> collectionManagerProvider;
    public javax.inject.Provider<GetCollections> getCollectionsProvider;
    public javax.inject.Provider<RefreshCollections> refreshCollectionsProvider;
    public javax.inject.Provider<ObserveCollections> observeCollectionsProvider;
    public javax.inject.Provider<BatterySetting> batterySettingProvider;
    public javax.inject.Provider<StorageSetting> storageSettingProvider;
    public javax.inject.Provider<UploadNetworkState> uploadNetworkStateProvider;
    public UploadRecordRepoFactory uploadRecordRepoProvider;
    public UploadConfigRepoFactory uploadConfigRepoProvider;
    public javax.inject.Provider<UploadQueue> uploadQueueProvider;
    public javax.inject.Provider<UploadScheduler> uploadSchedulerProvider;
    public javax.inject.Provider<UploadExecutor> uploadExecutorProvider;
    public javax.inject.Provider<UploadController> uploadControllerProvider;
    public javax.inject.Provider<SettingObserver> settingObserverProvider;
    public javax.inject.Provider<SettingMonitor> settingMonitorProvider;
    public javax.inject.Provider<BackupManager> backupManagerProvider;
    public javax.inject.Provider<UploadService> uploadServiceProvider;
    public AssetPathLoaderFactory assetPathLoaderProvider;
    public javax.inject.Provider<AssetPathQuery> assetPathQueryProvider;
    public LibraryRecordRepoFactory libraryRecordRepoProvider;
    public LibraryConfigRepoFactory libraryConfigRepoProvider;
    public LibrarySyncRepoFactory librarySyncRepoProvider;
    public javax.inject.Provider<ScanJobStore> scanJobStoreProvider;
    public javax.inject.Provider<LibraryScanner> libraryScannerProvider;
    public javax.inject.Provider<ScanFilter> scanFilterProvider;
    public javax.inject.Provider<LibraryManager> libraryManagerProvider;
    public javax.inject.Provider<LibraryCleaner> libraryCleanerProvider;
    public SearchHistorySourceFactory searchHistorySourceProvider;
    public SearchSuggestionSourceFactory searchSuggestionSourceProvider;
    public SearchLabelSourceFactory searchLabelSourceProvider;
    public javax.inject.Provider<SearchService> searchServiceProvider;
    public GroupModule groupModule;
    public SpaceInfoRepositoryFactory spaceInfoRepositoryProvider;
    public javax.inject.Provider<SpaceSwitcher> spaceSwitcherProvider;
    public PostTaskRepoImpl_Factory postTaskRepoProvider;
    public javax.inject.Provider<PostTaskManager> postTaskManagerProvider;
    public SpaceDependencies spaceDependencies;
    public SpaceDeviceProvider spaceDeviceProvider;
    public javax.inject.Provider<TransferManager> transferManagerProvider;
    public ShortcutRepositoryImpl_Factory shortcutRepositoryProvider;
    public PersonTagSourceFactory personTagSourceProvider;
    public javax.inject.Provider<ShortcutStore> shortcutStoreProvider;
    public javax.inject.Provider<RecentStore> recentStoreProvider;
    public javax.inject.Provider<ArchiveStore> archiveStoreProvider;

    /**
     * Each provider is handed by value into the factories built after it, so every field must be
     * assigned above the first line that passes it on. Moving a line above its inputs would pass
     * null into that factory. Builder fields are read as they stand, with no checks of their own
     * here.
     */
    public SpaceComponent(Builder builder) {
        // Assigned first because spaceDatabase() reads this field together with spaceContext.
        spaceDatabaseModule = builder.spaceDatabaseModule;
        SpaceContext context = builder.spaceContext;
        spaceContext = context;
        Preconditions.checkNotNull(context, "instance cannot be null");
        spaceContextProvider = dagger.internal.InstanceFactory.create(context);
        // The database factory takes the context provider, so spaceContextProvider must exist
        // before this line.
        spaceDatabaseProvider = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(builder.spaceDatabaseModule,
                spaceContextProvider);
        // All repository factories below share this one database provider. Reordering it after any
        // of them would give them null.
        assetRepositoryProvider = AssetRepositoryImpl_Factory.create(spaceDatabaseProvider);
        assetCacheProvider = dagger.internal.DoubleCheck.provider(AssetCacheFactory.INSTANCE);
        // The asset store is an input to most stores and tasks below, so it sits near the top and
        // must stay there.
        assetStoreProvider = dagger.internal.DoubleCheck.provider(new AssetStoreFactory(spaceContextProvider, assetRepositoryProvider, assetCacheProvider));
        assetExtraRepositoryProvider = AssetExtraRepositoryImpl_Factory.create(spaceDatabaseProvider);
        tagRepositoryProvider = TagRepositoryImpl_Factory.create(spaceDatabaseProvider);
        tagStoreProvider = dagger.internal.DoubleCheck.provider(new TagStoreFactory(assetStoreProvider, tagRepositoryProvider));
        faceDetectorProvider = dagger.internal.DoubleCheck.provider(new FaceDetectorFactory(builder.platformModule));
        imageDecoderProvider = dagger.internal.DoubleCheck.provider(new ImageDecoderFactory(builder.platformModule));
        mediaScannerProvider = dagger.internal.DoubleCheck.provider(new MediaScannerFactory(builder.platformModule, faceDetectorProvider,
                imageDecoderProvider, spaceContextProvider));
        // Reads builder.dependencies rather than the spaceDependencies field, because that field
        // is only assigned near the end of the constructor. Using the field here would hand null
        // to the provider.
        spaceConfigProvider = new SpaceConfigProvider(builder.dependencies);
        importedPathRepositoryProvider = ImportedPathRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // Same reason as the config provider: the spaceDependencies field is not set yet at this
        // point.
        spaceCacheProvider = new SpaceCacheProvider(builder.dependencies);
        // The local media store takes both dependency-backed providers and the media scanner, so
        // it has to follow all three.
        localMediaStoreProvider = dagger.internal.DoubleCheck.provider(new LocalMediaStoreFactory(mediaScannerProvider, spaceConfigProvider,
                importedPathRepositoryProvider, assetStoreProvider, spaceCacheProvider, assetExtraRepositoryProvider,
                spaceContextProvider));
        configRepositoryProvider = ConfigRepositoryImpl_Factory.create(spaceDatabaseProvider);
        autoBackupRepoProvider = AutoBackupRepoImpl_Factory.create(spaceDatabaseProvider);
        backupConfigStoreProvider = dagger.internal.DoubleCheck.provider(new BackupConfigStoreFactory(configRepositoryProvider, autoBackupRepoProvider));
        // The entry store combines the asset, tag, local media and backup config stores. Dozens of
        // later factories take assetEntryStoreProvider, so it must stay above all of them.
        assetEntryStoreProvider = dagger.internal.DoubleCheck.provider(new AssetEntryStoreFactory(assetStoreProvider, tagStoreProvider,
                localMediaStoreProvider, backupConfigStoreProvider, spaceContextProvider));
        assetTableStoreProvider = dagger.internal.DoubleCheck.provider(new AssetTableStoreFactory(assetRepositoryProvider));
        assetQueryEngineProvider = dagger.internal.DoubleCheck.provider(new AssetQueryEngineFactory(assetStoreProvider, assetExtraRepositoryProvider,
                assetEntryStoreProvider, assetTableStoreProvider, ClockFactory.INSTANCE));
        assetQueryProvider = dagger.internal.DoubleCheck.provider(new AssetQueryFactory(assetQueryEngineProvider, assetEntryStoreProvider, tagStoreProvider));
        assetExtraCacheProvider = dagger.internal.DoubleCheck.provider(new AssetExtraCacheFactory(spaceContextProvider, assetEntryStoreProvider,
                tagStoreProvider, assetExtraRepositoryProvider));
        faceClusterStoreProvider = dagger.internal.DoubleCheck.provider(new FaceClusterStoreFactory(builder.peopleModule));
        faceRecordRepoProvider = new FaceRecordRepoFactory(spaceDatabaseProvider);
        faceFeatureRepoProvider = new FaceFeatureRepoFactory(spaceDatabaseProvider);
        clusterRepositoryProvider = ClusterRepositoryImpl_Factory.create(spaceDatabaseProvider, assetEntryStoreProvider);
        peopleRecordRepoProvider = new PeopleRecordRepoFactory(spaceDatabaseProvider);
        dagger.internal.DoubleCheck.provider(new ClusterSyncFactory(faceClusterStoreProvider, faceRecordRepoProvider, faceFeatureRepoProvider,
                assetEntryStoreProvider, clusterRepositoryProvider, tagStoreProvider, peopleRecordRepoProvider,
                assetStoreProvider));
        peopleMarkRepositoryProvider = PeopleMarkRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // The person store reads clusters, marks, tags and entries. The people-mark store below
        // takes it as an input, so this order is fixed.
        personStoreProvider = dagger.internal.DoubleCheck.provider(new PersonStoreFactory(clusterRepositoryProvider, peopleMarkRepositoryProvider,
                tagStoreProvider, assetEntryStoreProvider));
        peopleMarkStoreProvider = dagger.internal.DoubleCheck.provider(new PeopleMarkStoreFactory(clusterRepositoryProvider, personStoreProvider,
                assetCacheProvider, assetEntryStoreProvider, peopleMarkRepositoryProvider));
        // The tag index depends on the person store and the asset extra cache. In turn it feeds
        // cluster merging, people, search, collections, backup, shortcuts and recents, so those
        // blocks must come after it.
        tagIndexProvider = dagger.internal.DoubleCheck.provider(new TagIndexFactory(assetEntryStoreProvider, tagStoreProvider, personStoreProvider,
                backupConfigStoreProvider, assetExtraCacheProvider));
        clusterRecordRepoProvider = new ClusterRecordRepoFactory(spaceDatabaseProvider);
        assetIndexProvider = new AssetIndexFactory(assetRepositoryProvider, assetStoreProvider);
        assetFaceRepoProvider = new AssetFaceRepoFactory(assetRepositoryProvider, assetStoreProvider);
        clusterMergerProvider = dagger.internal.DoubleCheck.provider(new ClusterMergerFactory(faceClusterStoreProvider, faceRecordRepoProvider,
                tagStoreProvider, assetStoreProvider, clusterRepositoryProvider, peopleRecordRepoProvider,
                spaceContextProvider, tagIndexProvider));
        clusterFeatureLoaderProvider = dagger.internal.DoubleCheck.provider(new ClusterFeatureLoaderFactory(faceClusterStoreProvider,
                clusterRecordRepoProvider, assetEntryStoreProvider, assetExtraRepositoryProvider,
                PersistenceRepositoryModule_ProvidePropertyProxyFactory.create()));
        // The task runner takes the feature loader built just above.
        clusterTaskRunnerProvider = dagger.internal.DoubleCheck.provider(new ClusterTaskRunnerFactory(assetEntryStoreProvider, tagIndexProvider,
                assetExtraRepositoryProvider, clusterFeatureLoaderProvider, spaceContextProvider));
        // The people manager takes seventeen providers, merger, loader and runner among them. Each
        // of these must already be assigned when this line runs.
        peopleManagerProvider = dagger.internal.DoubleCheck.provider(new PeopleManagerFactory(spaceContextProvider, tagIndexProvider,
                assetEntryStoreProvider, tagStoreProvider, assetStoreProvider, peopleMarkStoreProvider,
                assetExtraRepositoryProvider, clusterRecordRepoProvider, assetIndexProvider, assetFaceRepoProvider,
                faceRecordRepoProvider, clusterMergerProvider, clusterFeatureLoaderProvider, faceClusterStoreProvider,
                mediaScannerProvider, faceFeatureRepoProvider, clusterTaskRunnerProvider));
        assetCounterProvider = dagger.internal.DoubleCheck.provider(new AssetCounterFactory(assetEntryStoreProvider));
        // The people sync task needs the people manager and the local media store, so it follows
        // both.
        peopleSyncTaskProvider = dagger.internal.DoubleCheck.provider(new PeopleSyncTaskFactory(peopleManagerProvider, localMediaStoreProvider));
        faceScanTaskProvider = dagger.internal.DoubleCheck.provider(new FaceScanTaskFactory(faceRecordRepoProvider, assetStoreProvider,
                assetEntryStoreProvider));
        // One search cache provider is shared by the index, the asset source and the engine below.
        searchCacheProvider = dagger.internal.DoubleCheck.provider(SearchCacheFactory.INSTANCE);
        assetRecordSourceProvider = new AssetRecordSourceFactory(assetTableStoreProvider);
        // The search index reads the tag index, the person store and face features, so it must
        // follow the people block.
        searchIndexProvider = dagger.internal.DoubleCheck.provider(new SearchIndexFactory(spaceContextProvider, tagIndexProvider, searchCacheProvider,
                tagStoreProvider, assetExtraRepositoryProvider, faceFeatureRepoProvider, personStoreProvider,
                assetRecordSourceProvider));
        searchAssetSourceProvider = new SearchAssetSourceFactory(searchCacheProvider, assetStoreProvider);
        searchRemoteProvider = dagger.internal.DoubleCheck.provider(new SearchRemoteFactory(LabelApiFactory.INSTANCE));
        labelRecordRepoProvider = new LabelRecordRepoFactory(spaceDatabaseProvider);
        // The engine combines index, asset source, remote and label repository. The search service
        // near the end of the constructor takes this provider.
        searchEngineProvider = dagger.internal.DoubleCheck.provider(new SearchEngineFactory(searchIndexProvider, searchAssetSourceProvider,
                searchRemoteProvider, labelRecordRepoProvider, searchCacheProvider, tagStoreProvider,
                assetEntryStoreProvider, assetStoreProvider));
        extraChangeRepoProvider = new ExtraChangeRepoFactory(spaceContextProvider, assetExtraRepositoryProvider);
        changeRecordRepoProvider = new ChangeRecordRepoFactory(spaceDatabaseProvider);
        albumRepositoryProvider = AlbumRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // Space changes read the people-mark store and the album repository, so both must exist
        // before this line.
        spaceChangeRepoProvider = new SpaceChangeRepoFactory(spaceContextProvider, assetExtraRepositoryProvider,
                tagStoreProvider, assetStoreProvider, albumRepositoryProvider, peopleMarkStoreProvider);
        spaceMemberRepositoryProvider = SpaceMemberRepositoryImpl_Factory.create(spaceDatabaseProvider);
        memberStoreProvider = dagger.internal.DoubleCheck.provider(new MemberStoreFactory(spaceMemberRepositoryProvider));
        spaceRepositoryProvider = SpaceRepositoryImpl_Factory.create(spaceDatabaseProvider);
        userStateRepositoryProvider = UserStateRepositoryImpl_Factory.create(spaceDatabaseProvider);
        userStateRepoProvider = new UserStateRepoFactory(spaceContextProvider, userStateRepositoryProvider);
        // The handler needs the member store and the user-state repository factory built on the
        // lines just above.
        spaceChangeHandlerProvider = new SpaceChangeHandlerFactory(spaceContextProvider, memberStoreProvider,
                spaceRepositoryProvider, assetStoreProvider, userStateRepoProvider);
        // A set holding the single space change handler.
        dagger.internal.SetFactory.Builder<SyncHandler> setBuilder = dagger.internal.SetFactory.builder(1, 0);
        setBuilder.addProvider(spaceChangeHandlerProvider);
        syncHandlersProvider = setBuilder.build();
        // The change collector receives the handler set, so the set must be complete before this
        // line.
        changeCollectorProvider = dagger.internal.DoubleCheck.provider(new ChangeCollectorFactory(extraChangeRepoProvider, changeRecordRepoProvider,
                spaceContextProvider, spaceChangeRepoProvider, syncHandlersProvider));
        syncCursorRepoProvider = new SyncCursorRepoFactory(spaceDatabaseProvider);
        // The sync state store and the change applier both share extraChangeRepoProvider with the
        // collector.
        syncStateStoreProvider = dagger.internal.DoubleCheck.provider(new SyncStateStoreFactory(syncCursorRepoProvider, extraChangeRepoProvider,
                spaceContextProvider));
        assetChangeApplierProvider = dagger.internal.DoubleCheck.provider(new AssetChangeApplierFactory(extraChangeRepoProvider, assetStoreProvider));
        backupSettingProvider = dagger.internal.DoubleCheck.provider(BackupSettingFactory.INSTANCE);
        networkSettingProvider = dagger.internal.DoubleCheck.provider(NetworkSettingFactory.INSTANCE);
        contentChangeRepoProvider = new ContentChangeRepoFactory(spaceContextProvider, assetStoreProvider,
                tagStoreProvider, albumRepositoryProvider, peopleMarkRepositoryProvider);
        // The sync engine pulls together collector, state store, applier, cursor repository,
        // backup and network settings, and content changes. startSync, getChanges, the library
        // sync repository and stopSync all depend on it.
        syncEngineProvider = dagger.internal.DoubleCheck.provider(new SyncEngineFactory(changeCollectorProvider, syncStateStoreProvider,
                assetChangeApplierProvider, assetCacheProvider, syncCursorRepoProvider, backupSettingProvider,
                networkSettingProvider, contentChangeRepoProvider, spaceContextProvider));
        startSyncProvider = dagger.internal.DoubleCheck.provider(new StartSyncFactory(syncEngineProvider));
        getChangesProvider = dagger.internal.DoubleCheck.provider(new GetChangesFactory(changeCollectorProvider));
        userSettingProvider = dagger.internal.DoubleCheck.provider(UserSettingFactory.INSTANCE);
        // One reader factory over the tag index is shared by every collection source and by the
        // collection manager.
        tagIndexReaderProvider = new TagIndexReaderFactory(tagIndexProvider);
        assetCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new AssetCollectionSourceFactory(spaceContextProvider,
                assetExtraRepositoryProvider, assetEntryStoreProvider, tagIndexReaderProvider));
        collectionCacheProvider = dagger.internal.DoubleCheck.provider(CollectionCacheFactory.INSTANCE);
        tagCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new TagCollectionSourceFactory(spaceContextProvider, tagIndexReaderProvider,
                tagStoreProvider, collectionCacheProvider));
        albumCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new AlbumCollectionSourceFactory(tagStoreProvider, albumRepositoryProvider,
                spaceContextProvider, collectionCacheProvider, tagIndexReaderProvider));
        tagGroupCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new TagGroupCollectionSourceFactory(tagStoreProvider,
                spaceContextProvider, tagIndexReaderProvider, collectionCacheProvider));
        personCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new PersonCollectionSourceFactory(personStoreProvider,
                spaceContextProvider, tagIndexReaderProvider));
        recordCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new RecordCollectionSourceFactory(assetRecordSourceProvider,
                spaceContextProvider, tagIndexReaderProvider));
        recentCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new RecentCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        favoriteCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new FavoriteCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        videoCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new VideoCollectionSourceFactory(collectionCacheProvider,
                spaceContextProvider, tagIndexReaderProvider));
        labelCollectionSourceProvider = dagger.internal.DoubleCheck.provider(new LabelCollectionSourceFactory(labelRecordRepoProvider,
                assetEntryStoreProvider, collectionCacheProvider));
        collectionRecordRepoProvider = new CollectionRecordRepoFactory(spaceDatabaseProvider);
        collectionSorterProvider = dagger.internal.DoubleCheck.provider(CollectionSorterFactory.INSTANCE);
        // The manager takes all ten collection sources plus the record repository, the reader and
        // the sorter. All of them must be assigned above, in the order the factory's constructor
        // expects.
        collectionManagerProvider = dagger.internal.DoubleCheck.provider(new CollectionManagerFactory(spaceContextProvider,
                assetCollectionSourceProvider, tagCollectionSourceProvider, albumCollectionSourceProvider,
                tagGroupCollectionSourceProvider, personCollectionSourceProvider, recordCollectionSourceProvider,
                recentCollectionSourceProvider, favoriteCollectionSourceProvider, videoCollectionSourceProvider,
                labelCollectionSourceProvider, collectionRecordRepoProvider, tagIndexReaderProvider,
                collectionSorterProvider));
        getCollectionsProvider = dagger.internal.DoubleCheck.provider(new GetCollectionsFactory(collectionManagerProvider));
        refreshCollectionsProvider = dagger.internal.DoubleCheck.provider(new RefreshCollectionsFactory(collectionManagerProvider));
        observeCollectionsProvider = dagger.internal.DoubleCheck.provider(new ObserveCollectionsFactory(collectionManagerProvider));
        batterySettingProvider = dagger.internal.DoubleCheck.provider(BatterySettingFactory.INSTANCE);
        storageSettingProvider = dagger.internal.DoubleCheck.provider(StorageSettingFactory.INSTANCE);
        uploadNetworkStateProvider = dagger.internal.DoubleCheck.provider(new UploadNetworkStateFactory(spaceContextProvider));
        uploadRecordRepoProvider = new UploadRecordRepoFactory(spaceDatabaseProvider);
        uploadConfigRepoProvider = new UploadConfigRepoFactory(spaceContextProvider);
        // The upload chain has a fixed order: queue, then scheduler, then executor, then
        // controller. Each one takes the previous one.
        uploadQueueProvider = dagger.internal.DoubleCheck.provider(new UploadQueueFactory(assetEntryStoreProvider, tagStoreProvider,
                spaceContextProvider, uploadConfigRepoProvider, assetStoreProvider, localMediaStoreProvider,
                albumRepositoryProvider, assetExtraRepositoryProvider));
        uploadSchedulerProvider = dagger.internal.DoubleCheck.provider(new UploadSchedulerFactory(spaceContextProvider, uploadRecordRepoProvider,
                uploadQueueProvider, assetStoreProvider));
        // The executor reads battery, backup, storage, user and network settings, so all five
        // setting providers must already be set.
        uploadExecutorProvider = dagger.internal.DoubleCheck.provider(new UploadExecutorFactory(spaceContextProvider, batterySettingProvider,
                backupSettingProvider, storageSettingProvider, userSettingProvider, networkSettingProvider,
                uploadNetworkStateProvider, uploadRecordRepoProvider, uploadSchedulerProvider));
        uploadControllerProvider = dagger.internal.DoubleCheck.provider(new UploadControllerFactory(uploadExecutorProvider, uploadSchedulerProvider,
                uploadRecordRepoProvider));
        settingObserverProvider = dagger.internal.DoubleCheck.provider(new SettingObserverFactory(backupSettingProvider, batterySettingProvider));
        // The monitor wraps the setting observer, which is built on the line above.
        settingMonitorProvider = dagger.internal.DoubleCheck.provider(new SettingMonitorFactory(settingObserverProvider, storageSettingProvider));
        // The backup manager needs the executor and controller, and the upload service below needs
        // this manager. Keep this line between them.
        backupManagerProvider = dagger.internal.DoubleCheck.provider(new BackupManagerFactory(spaceContextProvider, uploadNetworkStateProvider,
                uploadExecutorProvider, uploadControllerProvider, tagIndexProvider, assetEntryStoreProvider,
                networkSettingProvider, backupConfigStoreProvider, assetCacheProvider));
        // The upload service also takes the setting monitor. Post tasks, the space post sender and
        // uploadService() rely on this provider.
        uploadServiceProvider = dagger.internal.DoubleCheck.provider(new UploadServiceFactory(uploadControllerProvider, uploadNetworkStateProvider,
                uploadSchedulerProvider, settingMonitorProvider, backupManagerProvider, userSettingProvider));
        dagger.internal.DoubleCheck.provider(new SpaceAppModuleFactory(builder.appModule));
        assetPathLoaderProvider = new AssetPathLoaderFactory(assetStoreProvider);
        dagger.internal.DoubleCheck.provider(new AssetPathResolverFactory(assetPathLoaderProvider, assetEntryStoreProvider));
        assetPathQueryProvider = dagger.internal.DoubleCheck.provider(new AssetPathQueryFactory(assetEntryStoreProvider, assetPathLoaderProvider));
        libraryRecordRepoProvider = new LibraryRecordRepoFactory(spaceDatabaseProvider);
        libraryConfigRepoProvider = new LibraryConfigRepoFactory(spaceContextProvider);
        // The library sync repository wraps the sync engine, so the library block must stay after
        // the sync block.
        librarySyncRepoProvider = new LibrarySyncRepoFactory(syncEngineProvider);
        scanJobStoreProvider = dagger.internal.DoubleCheck.provider(new ScanJobStoreFactory(libraryConfigRepoProvider, librarySyncRepoProvider,
                spaceContextProvider, assetEntryStoreProvider));
        libraryScannerProvider = dagger.internal.DoubleCheck.provider(new LibraryScannerFactory(spaceContextProvider, assetEntryStoreProvider,
                libraryRecordRepoProvider, scanJobStoreProvider, LibraryClockFactory.INSTANCE));
        scanFilterProvider = dagger.internal.DoubleCheck.provider(ScanFilterFactory.INSTANCE);
        // The library manager needs the scanner, and the cleaner below needs both the manager and
        // the scanner.
        libraryManagerProvider = dagger.internal.DoubleCheck.provider(new LibraryManagerFactory(spaceContextProvider, libraryScannerProvider,
                scanFilterProvider, assetExtraRepositoryProvider, assetEntryStoreProvider));
        libraryCleanerProvider = dagger.internal.DoubleCheck.provider(new LibraryCleanerFactory(libraryManagerProvider, libraryScannerProvider));
        searchHistorySourceProvider = new SearchHistorySourceFactory(labelRecordRepoProvider);
        searchSuggestionSourceProvider = new SearchSuggestionSourceFactory(labelRecordRepoProvider);
        searchLabelSourceProvider = new SearchLabelSourceFactory(labelRecordRepoProvider);
        // The search service needs the asset counter and the three label-backed sources, so they
        // are built first.
        searchServiceProvider = dagger.internal.DoubleCheck.provider(new SearchServiceFactory(spaceContextProvider, searchEngineProvider,
                assetEntryStoreProvider, searchHistorySourceProvider, tagIndexProvider, searchSuggestionSourceProvider,
                searchLabelSourceProvider, assetCounterProvider));
        // Assigned before spaceInfoRepositoryProvider reads it on the next line.
        // spaceInfoRepository() and spaceInviter() also test this field for null.
        groupModule = builder.groupModule;
        spaceInfoRepositoryProvider = new SpaceInfoRepositoryFactory(groupModule, assetStoreProvider);
        spaceSwitcherProvider = dagger.internal.DoubleCheck.provider(new SpaceSwitcherFactory(assetPathLoaderProvider, spaceInfoRepositoryProvider,
                spaceContextProvider));
        postTaskRepoProvider = PostTaskRepoImpl_Factory.create(spaceDatabaseProvider);
        // The post task manager needs uploadServiceProvider and spaceInfoRepositoryProvider, so it
        // must follow both the upload and group blocks.
        postTaskManagerProvider = dagger.internal.DoubleCheck.provider(new PostTaskManagerFactory(spaceContextProvider, postTaskRepoProvider,
                spaceInfoRepositoryProvider, spaceRepositoryProvider, uploadServiceProvider, localMediaStoreProvider,
                assetEntryStoreProvider, userStateRepoProvider));
        // Assigned late in the constructor. SpaceDeviceProvider and every account accessor read
        // this field. Code above this line has to use builder.dependencies instead.
        spaceDependencies = builder.dependencies;
        spaceDeviceProvider = new SpaceDeviceProvider(spaceDependencies);
        // The transfer manager takes the device provider built just above and the library manager,
        // so it must come after both.
        transferManagerProvider = dagger.internal.DoubleCheck.provider(new TransferManagerFactory(spaceContextProvider, uploadExecutorProvider,
                uploadSchedulerProvider, libraryManagerProvider, spaceDeviceProvider));
        shortcutRepositoryProvider = ShortcutRepositoryImpl_Factory.create(spaceDatabaseProvider);
        // The person tag source combines person, tag and people-mark stores. The shortcut store
        // below takes it.
        personTagSourceProvider = new PersonTagSourceFactory(personStoreProvider, tagStoreProvider, peopleMarkStoreProvider);
        shortcutStoreProvider = dagger.internal.DoubleCheck.provider(new ShortcutStoreFactory(spaceContextProvider, tagIndexProvider,
                shortcutRepositoryProvider, personTagSourceProvider, albumRepositoryProvider));
        recentStoreProvider = dagger.internal.DoubleCheck.provider(new RecentStoreFactory(spaceContextProvider, tagIndexProvider, localMediaStoreProvider));
        archiveStoreProvider = dagger.internal.DoubleCheck.provider(new ArchiveStoreFactory(ArchiveApiFactory.INSTANCE, spaceContextProvider));
    }

    @Override
    public GetCollections getCollections() {
        return getCollectionsProvider.get();
    }

    @Override
    public FaceRepository faceRepository() {
        // Builds a new face repository over spaceDatabase() on every call; this class keeps no
        // reference to it.
        return new FaceRepositoryImpl(spaceDatabase());
    }

    @Override
    public GetBackupConfig getBackupConfig() {
        return new GetBackupConfig(backupConfigStoreProvider.get());
    }

    @Override
    public StartSync startSync() {
        return startSyncProvider.get();
    }

    @Override
    public LibraryCleaner libraryCleaner() {
        return libraryCleanerProvider.get();
    }

    @Override
    public GetSpaceInfo getSpaceInfo() {
        // Goes through spaceInfoRepository(), so it throws NullPointerException when the builder
        // had no group module.
        return new GetSpaceInfo(spaceInfoRepository());
    }

    @Override
    public SpaceContext spaceContext() {
        return spaceContext;
    }

    @Override
    public UpdateBackupConfig updateBackupConfig() {
        return new UpdateBackupConfig(backupConfigStoreProvider.get());
    }

    @Override
    public TagStore tagStore() {
        return tagStoreProvider.get();
    }

    @Override
    public GetArchives getArchives() {
        return new GetArchives(archiveStoreProvider.get());
    }

    @Override
    public AssetEntryStore assetEntryStore() {
        return assetEntryStoreProvider.get();
    }

    @Override
    public GetAssetExtraInfo getAssetExtraInfo() {
        // Builds its own AssetExtraRepositoryImpl from spaceDatabase() rather than going through
        // assetExtraRepositoryProvider.
        return new GetAssetExtraInfo(new AssetExtraRepositoryImpl(spaceDatabase()));
    }

    @Override
    public AssetQueryEngine assetQueryEngine() {
        return assetQueryEngineProvider.get();
    }

    @Override
    public GetSettings getSettings() {
        return new GetSettings(batterySettingProvider.get(), backupSettingProvider.get(), storageSettingProvider.get(),
                userSettingProvider.get(), networkSettingProvider.get());
    }

    @Override
    public GetTagIndex getTagIndex() {
        return new GetTagIndex(tagIndexProvider.get());
    }

    @Override
    public AssetQuery assetQuery() {
        return assetQueryProvider.get();
    }

    @Override
    public LoadAccount loadAccount() {
        // The account service is fetched from the dependencies on each call, not captured at
        // construction. Every account use case in this class follows the same pattern, so each one
        // sees whatever the dependencies return at that moment.
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new LoadAccount(accountService);
    }

    @Override
    public UserSetting userSetting() {
        return userSettingProvider.get();
    }

    @Override
    public GetTagById getTagById() {
        return new GetTagById(tagStoreProvider.get());
    }

    @Override
    public RefreshAccount refreshAccount() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new RefreshAccount(accountService);
    }

    @Override
    public GetAssetById getAssetById() {
        return new GetAssetById(assetStoreProvider.get());
    }

    @Override
    public SearchTags searchTags() {
        return new SearchTags(tagStoreProvider.get());
    }

    @Override
    public LogoutAccount logoutAccount() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new LogoutAccount(accountService);
    }

    @Override
    public CheckLogin checkLogin() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new CheckLogin(accountService);
    }

    @Override
    public GetAssetPage getAssetPage() {
        // Calls two other accessors, so each page use case gets its own new GetAssetRecords and
        // GetTagIndex.
        return new GetAssetPage(getAssetRecords(), getTagIndex());
    }

    @Override
    public GetPeopleMarks getPeopleMarks() {
        return new GetPeopleMarks(peopleMarkStoreProvider.get());
    }

    @Override
    public SpacePostSender spacePostSender() {
        // Calls spaceInfoRepository(), so it throws NullPointerException when no group module was
        // supplied.
        return new SpacePostSender(spaceContext, spaceInfoRepository(), uploadServiceProvider.get(),
                assetStoreProvider.get(), assetEntryStoreProvider.get());
    }

    @Override
    public GetChanges getChanges() {
        return getChangesProvider.get();
    }

    @Override
    public GetPeopleMarkRecords getPeopleMarkRecords() {
        // Builds a fresh people-mark repository directly over spaceDatabase(), separate from the
        // one wired into peopleMarkStoreProvider.
        return new GetPeopleMarkRecords(new PeopleMarkRepositoryImpl(spaceDatabase()));
    }

    @Override
    public GetDeviceList getDeviceList() {
        // Each call creates its own DeviceInfoReader.
        return new GetDeviceList(new DeviceInfoReader());
    }

    @Override
    public TransferManager transferManager() {
        return transferManagerProvider.get();
    }

    @Override
    public UpdateNickname updateNickname() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new UpdateNickname(accountService);
    }

    @Override
    public UpdateAvatar updateAvatar() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new UpdateAvatar(accountService);
    }

    @Override
    public BindPhone bindPhone() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new BindPhone(accountService);
    }

    @Override
    public UnbindPhone unbindPhone() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new UnbindPhone(accountService);
    }

    @Override
    public CreateTag createTag() {
        return new CreateTag(tagStoreProvider.get());
    }

    @Override
    public SpaceCreator spaceCreator() {
        // Needs both spaceInfoRepository(), which rejects a missing group module, and a new
        // SpaceRepositoryImpl on each call.
        return new SpaceCreator(spaceRepository(), spaceInfoRepository(), spaceContext, spaceSwitcherProvider.get(),
                assetEntryStoreProvider.get());
    }

    @Override
    public GetAccountSettings getAccountSettings() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new GetAccountSettings(accountService);
    }

    @Override
    public ResetBackupConfig resetBackupConfig() {
        return new ResetBackupConfig(backupConfigStoreProvider.get());
    }

    @Override
    public PeopleSyncTask peopleSyncTask() {
        return peopleSyncTaskProvider.get();
    }

    @Override
    public MarkPeople markPeople() {
        return new MarkPeople(peopleMarkStoreProvider.get());
    }

    @Override
    public FaceScanTask faceScanTask() {
        return faceScanTaskProvider.get();
    }

    @Override
    public TagIndex tagIndex() {
        return tagIndexProvider.get();
    }

    @Override
    public GetAlbumTags getAlbumTags() {
        // Each call gets a new album repository from albumRepository() but shares the
        // provider-backed tag store and asset cache.
        return new GetAlbumTags(tagStoreProvider.get(), albumRepository(), assetCacheProvider.get());
    }

    @Override
    public GetAlbumTagList getAlbumTagList() {
        return new GetAlbumTagList(tagStoreProvider.get(), albumRepository(), assetCacheProvider.get());
    }

    /**
     * A public helper outside SpaceProvisions. It returns a new repository per call over
     * spaceDatabase().
     */
    public final AlbumRepositoryImpl albumRepository() {
        return new AlbumRepositoryImpl(spaceDatabase());
    }

    @Override
    public UpdateAccountSettings updateAccountSettings() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new UpdateAccountSettings(accountService);
    }

    /**
     * Goes through the module's proxy method on every call instead of spaceDatabaseProvider. It
     * needs the spaceDatabaseModule and spaceContext taken from the builder.
     */
    public SpaceDatabase spaceDatabase() {
        return SpaceDatabaseModule_ProvideSpaceDatabaseFactory.proxyProvideSpaceDatabase(spaceDatabaseModule, spaceContext);
    }

    @Override
    public SpaceSwitcher spaceSwitcher() {
        return spaceSwitcherProvider.get();
    }

    public final SpaceInfoRepository spaceInfoRepository() {
        // Reads the field into a local so the null test and the build below use the same value.
        GroupModule module = groupModule;
        // The asset store is obtained before the null check, so it is fetched even on the path
        // that throws.
        AssetStore assetStore = assetStoreProvider.get();
        // Fails when no group module was supplied to the builder.
        if (module == null) {
            // `throw null` raises NullPointerException.
            throw null;
        }
        // Only the presence of the group module is required; the module itself is not passed to
        // the repository.
        SpaceInfoRepositoryImpl repository = new SpaceInfoRepositoryImpl(assetStore);
        Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public PostTaskManager postTaskManager() {
        return postTaskManagerProvider.get();
    }

    public final SpaceRepositoryImpl spaceRepository() {
        return new SpaceRepositoryImpl(spaceDatabase());
    }

    @Override
    public GetQuota getQuota() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new GetQuota(accountService);
    }

    @Override
    public PeopleManager peopleManager() {
        return peopleManagerProvider.get();
    }

    @Override
    public GetAssetRecords getAssetRecords() {
        return new GetAssetRecords(assetTableStoreProvider.get());
    }

    @Override
    public GetVipInfo getVipInfo() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new GetVipInfo(accountService);
    }

    @Override
    public UpdateSpaceInfo updateSpaceInfo() {
        // Each call pairs a new space-info repository with a new SpaceRepositoryImpl. It fails
        // without a group module.
        return new UpdateSpaceInfo(spaceInfoRepository(), spaceRepository());
    }

    @Override
    public GetMembers getMembers() {
        return new GetMembers(memberStoreProvider.get());
    }

    @Override
    public DeleteAccount deleteAccount() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new DeleteAccount(accountService);
    }

    @Override
    public AssetCounter assetCounter() {
        return assetCounterProvider.get();
    }

    @Override
    public GetLoginState getLoginState() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new GetLoginState(accountService);
    }

    @Override
    public AssetStore assetStore() {
        return assetStoreProvider.get();
    }

    @Override
    public SpaceCleaner spaceCleaner() {
        // Fails the same way as spaceInfoRepository() when no group module is set.
        return new SpaceCleaner(spaceInfoRepository(), spaceRepository(), assetCacheProvider.get());
    }

    @Override
    public GetTagAssets getTagAssets() {
        return new GetTagAssets(tagStoreProvider.get());
    }

    @Override
    public PeopleMarkStore peopleMarkStore() {
        return peopleMarkStoreProvider.get();
    }

    @Override
    public GetAlbums getAlbums() {
        return new GetAlbums(albumRepository());
    }

    @Override
    public GetActivities getActivities() {
        return new GetActivities(spaceRepository());
    }

    @Override
    public Profile getProfile() {
        // Each profile gets a new DeviceInfoReader but shares the provider-backed user setting.
        return new Profile(new DeviceInfoReader(), userSettingProvider.get());
    }

    @Override
    public GetSpaces getSpaces() {
        return new GetSpaces(spaceRepository());
    }

    @Override
    public ProfileCache profileCache() {
        return new ProfileCache();
    }

    @Override
    public GetTokenInfo getTokenInfo() {
        // A new IdGenerator per call; it is not shared with syncAccount() or updateProfile().
        return new GetTokenInfo(new IdGenerator());
    }

    @Override
    public SearchService searchService() {
        return searchServiceProvider.get();
    }

    @Override
    public GetAssetExtras getAssetExtras() {
        return new GetAssetExtras(assetExtraCacheProvider.get());
    }

    @Override
    public GetFaces getFaces() {
        return new GetFaces(new FaceRepositoryImpl(spaceDatabase()));
    }

    @Override
    public GetAssetDetail getAssetDetail() {
        // Calls getAssetById(), so every detail use case wraps its own GetAssetById.
        return new GetAssetDetail(getAssetById(), assetEntryStoreProvider.get());
    }

    @Override
    public SyncAccount syncAccount() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        // A new generator per sync account; no instance is shared across calls.
        IdGenerator idGenerator = new IdGenerator();
        return new SyncAccount(accountService, idGenerator);
    }

    @Override
    public AssetPathQuery assetPathQuery() {
        return assetPathQueryProvider.get();
    }

    @Override
    public ObserveAssetEntries observeAssetEntries() {
        return new ObserveAssetEntries(assetEntryStoreProvider.get());
    }

    @Override
    public GetUserState getUserState() {
        return new GetUserState(spaceContext, new UserStateRepositoryImpl(spaceDatabase()));
    }

    @Override
    public GetPersons getPersons() {
        return new GetPersons(personStoreProvider.get(), tagStoreProvider.get(), peopleMarkStoreProvider.get());
    }

    @Override
    public AssetExtraUpdater assetExtraUpdater() {
        // The updater receives spaceContext twice: once inside AssetExtraStore and once directly.
        return new AssetExtraUpdater(new AssetExtraStore(spaceContext, new AssetExtraRepositoryImpl(spaceDatabase())),
                spaceContext);
    }

    @Override
    public UnmarkPeople unmarkPeople() {
        return new UnmarkPeople(peopleMarkStoreProvider.get());
    }

    @Override
    public SpaceNameEditor spaceNameEditor() {
        return new SpaceNameEditor(spaceInfoRepository());
    }

    @Override
    public ClusterTaskRunner clusterTaskRunner() {
        return clusterTaskRunnerProvider.get();
    }

    @Override
    public ShortcutStore shortcutStore() {
        return shortcutStoreProvider.get();
    }

    @Override
    public GetPeople getPeople() {
        return new GetPeople(peopleManagerProvider.get(), peopleMarkStoreProvider.get());
    }

    @Override
    public RecentStore recentStore() {
        return recentStoreProvider.get();
    }

    @Override
    public AssetExtraCache assetExtraCache() {
        return assetExtraCacheProvider.get();
    }

    @Override
    public StopSync stopSync() {
        // Wraps the sync engine directly, while startSync() returns its own provider. The stop and
        // start use cases are obtained in different ways.
        return new StopSync(syncEngineProvider.get());
    }

    @Override
    public SyncEngine syncEngine() {
        return syncEngineProvider.get();
    }

    @Override
    public SpaceInviter spaceInviter() {
        // Fails when no group module was supplied to the builder.
        if (groupModule == null) {
            throw null;
        }
        // The invite store is built fresh on each call. groupModule is only checked above and
        // never passed on.
        SpaceInviteStore inviteStore = new SpaceInviteStore();
        Preconditions.checkNotNull(inviteStore, "Cannot return null from a non-@Nullable @Provides method");
        SpaceRepositoryImpl impl = spaceRepository();
        return new SpaceInviter(inviteStore, impl);
    }

    @Override
    public GetTags getTags() {
        return new GetTags(tagStoreProvider.get());
    }

    @Override
    public GetAssetEntries getAssetEntries() {
        return new GetAssetEntries(assetEntryStoreProvider.get());
    }

    @Override
    public RefreshCollections refreshCollections() {
        return refreshCollectionsProvider.get();
    }

    @Override
    public UploadService uploadService() {
        return uploadServiceProvider.get();
    }

    @Override
    public GetSpaceSettings getSpaceSettings() {
        return new GetSpaceSettings(spaceInfoRepository());
    }

    @Override
    public GetSyncCursor getSyncCursor() {
        // Builds a SyncCursorRepository straight from spaceDatabase() rather than through
        // syncCursorRepoProvider.
        return new GetSyncCursor(new SyncCursorRepository(spaceDatabase()));
    }

    @Override
    public RenamePeople renamePeople() {
        return new RenamePeople(peopleMarkStoreProvider.get());
    }

    @Override
    public SpaceRemover spaceRemover() {
        // Takes a new space repository and spaceInfoRepository(), so it throws without a group
        // module.
        return new SpaceRemover(spaceRepository(), spaceInfoRepository());
    }

    @Override
    public FaceFeatureRepository faceFeatureRepository() {
        return new FaceFeatureRepositoryImpl(spaceDatabase());
    }

    @Override
    public GetCleanReservedAssets getCleanReservedAssets() {
        return new GetCleanReservedAssets(new AssetCleanReservedRepoImpl(spaceDatabase()));
    }

    @Override
    public ObserveCollections observeCollections() {
        return observeCollectionsProvider.get();
    }

    @Override
    public UpdateProfile updateProfile() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        // Calls getProfile(), so each update builds its own Profile, DeviceInfoReader and
        // IdGenerator.
        Profile profile = getProfile();
        IdGenerator idGenerator = new IdGenerator();
        return new UpdateProfile(accountService, profile, idGenerator);
    }

    @Override
    public AutoShareConfigRepo autoShareConfigRepo() {
        // A new auto-share repository over spaceDatabase() on each call.
        return new AutoShareConfigRepoImpl(spaceDatabase());
    }

    @Override
    public LocalMediaStore localMediaStore() {
        return localMediaStoreProvider.get();
    }

    @Override
    public GetAccountId getAccountId() {
        AccountService accountService = spaceDependencies.accountService();
        Preconditions.checkNotNull(accountService, "Cannot return null from a non-@Nullable component method");
        return new GetAccountId(accountService);
    }

    @Override
    public SetBackupConfig setBackupConfig() {
        return new SetBackupConfig(backupConfigStoreProvider.get());
    }

    /**
     * Asks the dependencies for the device on every get() and keeps no copy of its own. It uses
     * the raw provider type, so callers receive Object.
     */
    public static class SpaceDeviceProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceDeviceProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            SpaceDevice device = dependencies.spaceDevice();
            Preconditions.checkNotNull(device, "Cannot return null from a non-@Nullable component method");
            return device;
        }
    }

    /**
     * Same pattern as SpaceDeviceProvider, for the cache. It is built from builder.dependencies
     * because it is created before the spaceDependencies field is set.
     */
    public static class SpaceCacheProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceCacheProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            SpaceCache cache = dependencies.spaceCache();
            Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable component method");
            return cache;
        }
    }

    /**
     * Same pattern for the config. It too is created from builder.dependencies ahead of the
     * spaceDependencies field.
     */
    public static class SpaceConfigProvider implements javax.inject.Provider {
        public final SpaceDependencies dependencies;

        public SpaceConfigProvider(SpaceDependencies dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public Object get() {
            SpaceConfig config = dependencies.spaceConfig();
            Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable component method");
            return config;
        }
    }

    /**
     * A plain holder with public fields and no setters. Callers assign the fields directly before
     * passing it to the SpaceComponent constructor. Nothing here checks them. groupModule may stay
     * null, which makes every accessor that reaches spaceInfoRepository() or spaceInviter() throw.
     */
    public static final class Builder {
        public SpaceDatabaseModule spaceDatabaseModule;
        public PlatformModule platformModule;
        public PeopleModule peopleModule;
        public SpaceAppModule appModule;
        public GroupModule groupModule;
        public SpaceDependencies dependencies;
        public SpaceContext spaceContext;

        public Builder() {}
    }
}
