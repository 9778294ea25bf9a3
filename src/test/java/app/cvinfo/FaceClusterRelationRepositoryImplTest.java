/*
 * Stores face-to-cluster relations, moves face 2 from cluster 10 to cluster 20 with a second
 * upsert, and then upserts null. Afterwards cluster 10 holds only face 1 and cluster 20 holds
 * faces 2 and 3. So an upsert replaces a face's earlier cluster, and a null list writes nothing.
 */
package app.cvinfo;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelnelia.FaceClusterRelation;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class FaceClusterRelationRepositoryImplTest {

    /**
     * Sets only the two ids that the repository's queries are checked against.
     */
    private static FaceClusterRelation relation(long faceId, long clusterId) {
        FaceClusterRelation relation = new FaceClusterRelation();
        relation.faceId = faceId;
        relation.clusterId = clusterId;
        return relation;
    }

    @Test
    public void aFacePutInAnotherClusterLeavesTheFirstAndNoListChangesNothing() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            FaceClusterRelationRepositoryImpl relations = new FaceClusterRelationRepositoryImpl(db);
            off(() -> {
                // After this batch, cluster 10 holds faces 1 and 2, and cluster 20 holds face 3.
                relations.upsert(Arrays.asList(relation(1L, 10L), relation(2L, 10L), relation(3L, 20L)));
                // Re-upserting face 2 with cluster 20 leaves 10 = {1} and 20 = {2, 3}. If the old
                // row stayed, cluster 10 would still list face 2.
                relations.upsert(Collections.singletonList(relation(2L, 20L)));
                // A null list must be accepted without throwing and without changing any rows.
                relations.upsert(null);
                return null;
            });
            assertEquals(Collections.singletonList(1L), off(() -> relations.getFaceIdsByCluster(10L)));
            // Only the size is checked, so the order of faces 2 and 3 is not fixed.
            assertEquals(2, off(() -> relations.getFaceIdsByCluster(20L)).size());
        } finally {
            db.close();
        }
    }
}
