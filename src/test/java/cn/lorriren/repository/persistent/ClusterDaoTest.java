/*
 * Round-trips face clusters through ClusterMapper.mapToDb, ClusterDao and ClusterMapper.map on
 * share-space databases. It checks that cover, region and center survive, and that a null cover
 * and a null center stay null. It also checks that deleting by id removes one cluster and that the
 * change stream counts rows. Each test opens its own database and closes it in finally.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.vision.face.entity.FaceRect;
import app.cv.model.CvTagInfo;
import app.cv.model.PersonCover;
import app.space.SpaceContext;
import cn.lorriren.domain.people.entity.ClusterCenter;
import cn.lorriren.repository.persistent.mappers.ClusterMapper;
import io.reactivex.subscribers.TestSubscriber;

/** The face clusters as ClusterRepositoryImpl saves them: through ClusterMapper into the space database. */
@RunWith(RobolectricTestRunner.class)
public class ClusterDaoTest {

    /**
     * The representative face id is ten times the cluster id, so cluster 1 reads back 10; a null
     * center stays null instead of being wrapped.
     */
    private static CvTagInfo cluster(long id, PersonCover cover, float[] center) {
        CvTagInfo cluster = new CvTagInfo();
        cluster.setClusterId(id);
        cluster.setRepresentativeFaceId(id * 10);
        cluster.setCover(cover);
        cluster.setCenter(center == null ? null : new ClusterCenter(center));
        return cluster;
    }

    @Test
    public void clustersComeBackWithCoverAndCenterAndADeletedOneLeaves() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(63L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            ClusterDao dao = db.clusterDao();
            // The last value, 0.6, is checked later as the region's bottom.
            FaceRect region = FaceRect.create(0.1f, 0.5f, 0.2f, 0.6f);
            off(() -> dao.insert(ClusterMapper.mapToDb(Arrays.asList(
                    cluster(1L, new PersonCover(region, "a", "content://face/10"), new float[]{0.5f, -1f}),
                    cluster(2L, null, null)))));

            // The checks below assume that rows come back in cluster order, 1 and then 2.
            List<CvTagInfo> all = ClusterMapper.map(off(dao::getAll));
            assertEquals(2, all.size());
            CvTagInfo first = all.get(0);
            assertEquals(10L, first.getRepresentativeFaceId());
            assertEquals("a", first.getCover().getAssetId());
            assertEquals("content://face/10", first.getCover().getUri());
            assertEquals(0.6f, first.getCover().getRegion().bottom, 0f);
            // The negative component -1 comes back unchanged.
            assertArrayEquals(new float[]{0.5f, -1f}, first.getCenter().getCenter(), 0f);
            assertNull(all.get(1).getCover());
            assertNull(all.get(1).getCenter());

            off(() -> {
                dao.delete(1L);
                return null;
            });
            // After cluster 1 is deleted, cluster 2 comes first, and get on the deleted id gives
            // null.
            assertEquals(2L, ClusterMapper.map(off(dao::getAll)).get(0).getClusterId());
            assertNull(off(() -> dao.get(1L)));
        } finally {
            db.close();
        }
    }

    @Test
    public void aSavedClusterIsCountedByTheChangeStream() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(64L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            ClusterDao dao = db.clusterDao();
            // Subscribed before inserting, so the first awaited value is the count of the empty
            // table, 0.
            TestSubscriber<Integer> counts = dao.getChange().test();
            counts.awaitCount(1);
            off(() -> dao.insert(ClusterMapper.mapToDb(Arrays.asList(cluster(1L, null, null)))));
            // The second value follows the insert and counts 1 row, which gives [0, 1].
            counts.awaitCount(2);
            assertEquals(Arrays.asList(0, 1), counts.values());
            counts.dispose();
        } finally {
            db.close();
        }
    }
}
