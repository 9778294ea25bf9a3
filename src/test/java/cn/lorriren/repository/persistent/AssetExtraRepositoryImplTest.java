/*
 * Exercises AssetExtraRepositoryImpl on a share-space database that is created with each test
 * instance and closed after each test. One test stores an info with exif and cloud fields, checks
 * that each kind of value reads back, and checks that an insert which is ignored keeps the first
 * row. The other test stores 1000 rows to check batch reads, quality-score lookup, and the update,
 * reset and change stream of the similar id. Calls go through RoomThread.off.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.AssetExtraIdToQualityScore;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.Exif;

@RunWith(RobolectricTestRunner.class)
public class AssetExtraRepositoryImplTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own database from
     * these fields.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SpaceDatabase db = new SpaceDatabaseModule(context)
            .provideSpaceDatabase(new SpaceContext(7L, 1L, SpaceContext.SpaceType.SHARE));
    private final AssetExtraRepositoryImpl repo = new AssetExtraRepositoryImpl(db);

    @After
    public void close() {
        db.close();
    }

    /**
     * Builds an info for the given id with only its quality score chosen, and the tests vary those
     * two values.
     */
    private static AssetExtraInfo info(String id, float quality) {
        AssetExtraInfo info = new AssetExtraInfo(id);
        info.getCvInfo().setQualityScore(quality);
        return info;
    }

    @Test
    public void storesExifAndCloudInfoAndKeepsTheFirstRowOnIgnoredInsert() throws Exception {
        // The first row for a1 has quality 0.5 plus exif and cloud fields; the checks below read
        // these values back.
        AssetExtraInfo first = info("a1", 0.5f).attachCloud(new Exif("Maker", "M1", 1.8, "1/60", 100L, 4.2),
                "/sdcard/a.jpg", 30.5, 120.25, 9L, 2, 3, 4);
        AssetExtraInfo stored = off(() -> {
            repo.upsert(first);
            // An insert that is ignored on conflict returns -1 because a1 already exists, so the
            // 0.9 score never lands.
            assertEquals(-1L, repo.insertOnConflictIgnore(info("a1", 0.9f)));
            return repo.get("a1");
        });
        assertEquals("M1", stored.getExif().getModel());
        assertEquals(100L, stored.getExif().getIso());
        assertEquals("/sdcard/a.jpg", stored.getSourcePath());
        assertEquals(120.25, stored.getLongitude(), 0.0);
        assertEquals(3, stored.getCvInfo().getCloudC1Version());
        // The score is 0.5, not 0.9, so the ignored insert left the upserted row intact.
        assertEquals(0.5f, stored.getCvInfo().getQualityScore(), 0f);
        // An absent id yields null.
        assertNull(off(() -> repo.get("missing")));
    }

    @Test
    public void batchReadsAndSimilarIdsSpanMoreIdsThanOneQueryTakes() throws Exception {
        List<AssetExtraInfo> infos = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Each id's score equals its index, so for example id999 scores 999.
        for (int i = 0; i < 1000; i++) {
            infos.add(info("id" + i, i));
            ids.add("id" + i);
        }
        off(() -> repo.upsert(infos));
        assertEquals(1000, off(() -> repo.getBatch(ids)).size());
        List<AssetExtraIdToQualityScore> scores = off(() -> repo.getAssetExtraIdToQualityScore(Arrays.asList("id3", "id999", "none")));
        assertEquals(2, scores.size());
        // The order of results is not fixed, so the entry for id999 is found by checking which
        // index holds id3.
        assertEquals(new AssetExtraIdToQualityScore("id999", 999f), scores.get(scores.get(0).getAssetId().equals("id3") ? 1 : 0));

        // none matches no row, so 2 of the 3 ids are updated.
        assertEquals(2, (int) off(() -> repo.updateSimilarId(Arrays.asList("id1", "id2", "none"), 5)));
        assertEquals(5L, off(() -> repo.get("id2")).getCvInfo().getSimilarId());
        // The first value of the similar stream matches the 2 rows that were just given a similar
        // id, and after the reset it reads 0.
        assertEquals(Integer.valueOf(2), off(() -> repo.similarChange().blockingFirst()));
        // The reset reports the 2 rows it cleared.
        assertEquals(2, (int) off(repo::resetAllSimilarId));
        assertEquals(Integer.valueOf(0), off(() -> repo.similarChange().blockingFirst()));
    }
}
