/*
 * Inserts feature vectors for "first" and, twice, for "last". It then asks for 602 ids, with 600
 * that match nothing placed between the two. Two results come back, with "last" second and holding
 * the later vector {3, 4}. So a second insert for an id replaces the first, and a long list of
 * asked ids still finds both ends.
 */
package app.cvinfo;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelnelia.FeatureResult;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class SimilarityRepositoryImplTest {

    /**
     * Sets only the asset id and its vector.
     */
    private static FeatureResult feature(String assetId, float... values) {
        FeatureResult result = new FeatureResult();
        result.assetId = assetId;
        result.feature = values;
        return result;
    }

    @Test
    public void featuresAreFoundAcrossChunksOfAskedIdsAndTheLastOneStands() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            SimilarityRepositoryImpl similarity = new SimilarityRepositoryImpl(db);
            off(() -> {
                similarity.insert(feature("first", 1f));
                similarity.insert(feature("last", 2f));
                // Replaces the {2} vector written just before; the read below must see {3, 4}.
                similarity.insert(feature("last", 3f, 4f));
                return null;
            });
            List<String> asked = new ArrayList<>();
            asked.add("first");
            // The 600 ids that match nothing put "first" and "last" at positions 0 and 601 of the
            // asked list. A lookup that searched only part of the list would miss one of them.
            for (int i = 0; i < 600; i++) {
                asked.add("none" + i);
            }
            asked.add("last");
            List<FeatureResult> found = off(() -> similarity.get(asked));
            assertEquals(2, found.size());
            // "last" is the second result, after "first", which is the order the ids were both
            // asked for and inserted in.
            assertEquals("last", found.get(1).assetId);
            assertArrayEquals(new float[]{3f, 4f}, found.get(1).feature, 0f);
        } finally {
            db.close();
        }
    }
}
