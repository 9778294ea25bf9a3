package app.pelnelia;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.room.Room;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import javax.inject.Provider;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetEntryManager;
import app.asset.entry.AssetEntryManagerProvider;
import app.asset.entry.AssetFolderMgr;
import app.asset.entry.AssetFolderMgrProvider;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.AssetStoreProvider;
import app.asset.entry.ChangeRelayProvider;
import app.asset.entry.LocalEntryStore;
import app.asset.entry.LocalEntryStoreProvider;
import app.asset.entry.TagStore;
import app.asset.entry.TagStoreProvider;
import app.asset.entry.WhiteListStoreProvider;
import app.asset.extra.AssetExtraRepository;
import app.asset.extra.ExifDao;
import app.cvinfo.FaceClusterRelationRepositoryImpl;
import app.cvinfo.FaceRepositoryImpl;
import app.core.vision.face.entity.FaceRect;
import app.data.repo.FileSystemRepoFactory;
import app.data.repo.MediaStoreRepoFactory;
import app.data.repo.MediaUseCaseFactory;
import app.data.repo.RepositoryModule;
import app.people.PeopleStore;
import app.space.SpaceContext;
import app.space.people.UnavailableCvEngine;
import cn.lorriren.repository.persistent.ClusterRepositoryImpl;
import cn.lorriren.domain.core.entity.Tag;
import android.app.ActivityManager;
import org.robolectric.Shadows;
import app.cv.model.CvTagInfo;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.repository.persistent.AppDatabase;
import cn.lorriren.repository.persistent.AssetExtraRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AssetRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.AutoBackupRepoImpl_Factory;
import cn.lorriren.repository.persistent.ConfigRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.ImportedPathRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PathMd5RepositoryImpl;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.SpaceDatabaseModule_ProvideSpaceDatabaseFactory;
import cn.lorriren.repository.persistent.TagRepositoryImpl_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import support.app.global.AppContextHolder;

/** Face clustering as the people block runs it: the faces stored on a space's photos become people tagged on those photos. */
@RunWith(RobolectricTestRunner.class)
public class ClusterExecutorTest {
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /** A face whose 128-value feature starts with the given values. */
    private static FaceInfo face(long id, String assetId, float... start) {
        FaceFeature data = new FaceFeature();
        data.data = java.util.Arrays.copyOf(start, 128);
        FaceQuality quality = new FaceQuality();
        quality.quality = 0.9f;
        FaceInfo face = FaceInfo.create(assetId, data, FaceRect.create(0.1f, 0.3f, 0.1f, 0.3f), -1, 0f, 0f, 0f, quality);
        face.faceId = id;
        return face;
    }

    @Test
    public void eightLikeFacesBecomeOnePersonOnTheirPhotosAndALoneFaceIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppContextHolder.INSTANCE.setAppContext(context);
        File album = temp.newFolder("album");
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(name.getBytes());
            }
        }
        SpaceContext space = new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY);
        space.defaultAlbumAssetId = album.getPath();
        Provider<SpaceContext> spaceProvider = InstanceFactory.create(space);
        Provider db = SpaceDatabaseModule_ProvideSpaceDatabaseFactory.create(new SpaceDatabaseModule(context), spaceProvider);
        Provider assetStore = DoubleCheck.provider(new AssetStoreProvider(spaceProvider, AssetRepositoryImpl_Factory.create(db),
                DoubleCheck.provider(ChangeRelayProvider.INSTANCE)));
        RepositoryModule platform = new RepositoryModule();
        Provider mediaStore = DoubleCheck.provider(new MediaUseCaseFactory(platform,
                DoubleCheck.provider(new FileSystemRepoFactory(platform)), DoubleCheck.provider(new MediaStoreRepoFactory(platform)), spaceProvider));
        AppDatabase appDatabase = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).build();
        PathMd5RepositoryImpl pathMd5 = new PathMd5RepositoryImpl(appDatabase);
        ExifDao noExif = (path, mime) -> null;
        Provider<AssetExtraRepository> extras = (Provider) AssetExtraRepositoryImpl_Factory.create(db);
        LocalEntryStore store = (LocalEntryStore) new LocalEntryStoreProvider(mediaStore, () -> pathMd5, ImportedPathRepositoryImpl_Factory.create(db),
                assetStore, () -> noExif, extras, spaceProvider).get();
        Provider<TagStore> tagStore = DoubleCheck.provider(new TagStoreProvider(assetStore, (Provider) TagRepositoryImpl_Factory.create(db)));
        Provider config = DoubleCheck.provider(new WhiteListStoreProvider(ConfigRepositoryImpl_Factory.create(db), AutoBackupRepoImpl_Factory.create(db)));
        AssetEntryManager entries = (AssetEntryManager) new AssetEntryManagerProvider(assetStore, tagStore, () -> store, config, spaceProvider).get();
        try {
            assertEquals(2, (int) entries.observeEntryCount().filter(count -> count == 2)
                    .timeout(10, java.util.concurrent.TimeUnit.SECONDS).blockingFirst());
            AssetFolderMgr folders = (AssetFolderMgr) new AssetFolderMgrProvider(spaceProvider, () -> entries, tagStore, extras).get();
            PeopleStore people = new PeopleStore(tagStore.get(), new PeopleMarkRepositoryImpl((SpaceDatabase) db.get()));
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            memory.availMem = 1L << 30;
            Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            SpaceDatabase database = (SpaceDatabase) db.get();
            FaceRepositoryImpl faces = new FaceRepositoryImpl(database);
            ClusterRepositoryImpl clusters = new ClusterRepositoryImpl(database, entries);
            AssetQueryManager queries = (AssetQueryManager) new AssetQueryManagerProvider(() -> entries, tagStore, () -> people, config, () -> folders).get();
            List<String> photos = new ArrayList<>();
            for (AssetEntry entry : queries.queryAll(AssetQuery.create(space))) photos.add(entry.asset.localId);
            List<FaceInfo> stored = new ArrayList<>();
            for (int i = 0; i < 8; i++) stored.add(face(i + 1, photos.get(i % 2), 1f, 0.1f * (i % 3), 0f));
            stored.add(face(9, photos.get(0), 0f, 0f, 1f));
            FaceClusterRelationRepositoryImpl relations = new FaceClusterRelationRepositoryImpl(database);
            off(() -> {
                faces.upsert(stored);
                new ClusterExecutor(new UnavailableCvEngine(), faces, tagStore.get(), (app.asset.entry.AssetStore) assetStore.get(), clusters,
                        relations, space, queries).clusterOnce();
                return null;
            });

            List<CvTagInfo> found = off(clusters::getAll);
            assertEquals(1, found.size());
            long person = found.get(0).getClusterId();
            assertEquals(8, off(() -> relations.getFaceIdsByCluster(person)).size());
            assertEquals(person, tagStore.get().getTagsByType(Tag.TYPE_PEOPLE).get(0).id);
            assertEquals(2, tagStore.get().getAssetIdsWithTag(person).size());
        } finally {
            store.getDisposables().dispose();
            appDatabase.close();
        }
    }
}
