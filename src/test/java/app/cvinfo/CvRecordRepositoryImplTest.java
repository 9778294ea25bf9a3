/*
 * Saves two CvRecords for asset "a" in order: first with porn set and cloud face version 1, then
 * with porn cleared and version 2. It then reads the row back. The stored row keeps porn true but
 * takes version 2, so a later save does not clear the flag, while the version follows the latest
 * save.
 */
package app.cvinfo;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pelnelia.CvRecord;
import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class CvRecordRepositoryImplTest {
    /**
     * Sets only the asset id, the flag and the version; every other field keeps its default.
     */
    private static CvRecord record(boolean porn, int cloudFaceVersion) {
        CvRecord record = new CvRecord();
        record.assetId = "a";
        record.porn = porn;
        record.cloudFaceVersion = cloudFaceVersion;
        return record;
    }

    @Test
    public void aSavedFlagStaysWhileVersionsFollowTheLatestSave() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        CvRecordRepositoryImpl repository = new CvRecordRepositoryImpl(db);
        try {
            // The order of the two saves matters: swapping them would make version 1 the latest,
            // and the version assertion would fail.
            CvRecord stored = off(() -> {
                repository.save(record(true, 1));
                repository.save(record(false, 2));
                return repository.getBatch(Collections.singletonList("a")).get(0);
            });
            assertTrue(stored.porn);
            assertEquals(2, stored.cloudFaceVersion);
        } finally {
            // Closing in finally releases the database even when an assertion fails.
            db.close();
        }
    }
}
