/*
 * Builds a local space graph holding two photos, stores nine faces on them and runs one clustering
 * pass with an unavailable CV engine. It then checks the clusters, the face-to-cluster relations
 * and the people tags left in the space's database. Every write and read against the database is
 * wrapped in RoomThread.off.
 */
package app.pelnelia;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import android.content.Context;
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
import app.asset.entry.LocalSpaceGraph;
import app.asset.entry.AssetFolderMgr;
import app.asset.entry.AssetQueryManager;
import app.asset.entry.AssetQueryManagerProvider;
import app.asset.entry.TagStore;
import app.asset.extra.AssetExtraRepository;
import app.cvinfo.FaceClusterRelationRepositoryImpl;
import app.cvinfo.FaceRepositoryImpl;
import app.core.vision.face.entity.FaceRect;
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
import cn.lorriren.repository.persistent.SpaceDatabase;

/** Face clustering as the people block runs it: the faces stored on a space's photos become people tagged on those photos. */
@RunWith(RobolectricTestRunner.class)
public class ClusterExecutorTest {
    /**
     * Backs the album folder the graph is built from; JUnit deletes it after each test.
     */
    @Rule public TemporaryFolder temp = new TemporaryFolder();

    /** A face whose 128-value feature starts with the given values. */
    private static FaceInfo face(long id, String assetId, float... start) {
        FaceFeature data = new FaceFeature();
        // Arrays.copyOf pads the values past the given start with zeros, so features differ only
        // in their first few entries.
        data.data = java.util.Arrays.copyOf(start, 128);
        FaceQuality quality = new FaceQuality();
        // Every test face gets the same 0.9 quality.
        quality.quality = 0.9f;
        FaceInfo face = FaceInfo.create(assetId, data, FaceRect.create(0.1f, 0.3f, 0.1f, 0.3f), -1, 0f, 0f, 0f, quality);
        // The id is set by hand, giving the nine faces the distinct ids 1 to 9.
        face.faceId = id;
        return face;
    }

    @Test
    public void eightLikeFacesBecomeOnePersonOnTheirPhotosAndALoneFaceIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Try-with-resources closes the graph opened for photos a.jpg and b.jpg.
        try (LocalSpaceGraph graph = new LocalSpaceGraph(context, temp.newFolder("album"), "a.jpg", "b.jpg")) {
            SpaceContext space = graph.space;
            Provider db = graph.db;
            Provider assetStore = graph.assetStore;
            Provider<AssetExtraRepository> extras = graph.extras;
            Provider<TagStore> tagStore = graph.tagStore;
            Provider config = graph.config;
            AssetEntryManager entries = graph.entries;
            AssetFolderMgr folders = graph.folders;
            PeopleStore people = graph.people;
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            // 1L << 30 is 1 GiB. It is reported through the Robolectric shadow, so code asking the
            // ActivityManager for memory info sees that much free.
            memory.availMem = 1L << 30;
            Shadows.shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
            SpaceDatabase database = (SpaceDatabase) db.get();
            FaceRepositoryImpl faces = new FaceRepositoryImpl(database);
            ClusterRepositoryImpl clusters = new ClusterRepositoryImpl(database, entries);
            AssetQueryManager queries = (AssetQueryManager) new AssetQueryManagerProvider(() -> entries, tagStore, () -> people, config, () -> folders).get();
            List<String> photos = new ArrayList<>();
            // Collects the local ids of every asset in the space; with two photos, only indexes 0
            // and 1 are used below.
            for (AssetEntry entry : queries.queryAll(AssetQuery.create(space))) photos.add(entry.asset.localId);
            List<FaceInfo> stored = new ArrayList<>();
            // Faces 1 to 8 alternate between the two photos (i % 2) and have features (1, 0 | 0.1
            // | 0.2, 0, …). For example, i = 4 gives photo 0 and (1, 0.1, 0), so these faces lie
            // close together.
            for (int i = 0; i < 8; i++) stored.add(face(i + 1, photos.get(i % 2), 1f, 0.1f * (i % 3), 0f));
            // Face 9 points along a third axis, (0, 0, 1), far from the rest; it is the lone face
            // expected to be dropped.
            stored.add(face(9, photos.get(0), 0f, 0f, 1f));
            FaceClusterRelationRepositoryImpl relations = new FaceClusterRelationRepositoryImpl(database);
            off(() -> {
                faces.upsert(stored);
                // A single pass runs after the upsert, inside the same off block.
                new ClusterExecutor(new UnavailableCvEngine(), faces, tagStore.get(), (app.asset.entry.AssetStore) assetStore.get(), clusters,
                        relations, space, queries).clusterOnce();
                return null;
            });

            List<CvTagInfo> found = off(clusters::getAll);
            // One cluster holds the eight alike faces, and face 9 forms none.
            assertEquals(1, found.size());
            long person = found.get(0).getClusterId();
            assertEquals(8, off(() -> relations.getFaceIdsByCluster(person)).size());
            // The cluster id is also the id of the people tag.
            assertEquals(person, tagStore.get().getTagsByType(Tag.TYPE_PEOPLE).get(0).id);
            // The person is tagged on both photos because its faces alternate between them.
            assertEquals(2, tagStore.get().getAssetIdsWithTag(person).size());
        }
    }
}
