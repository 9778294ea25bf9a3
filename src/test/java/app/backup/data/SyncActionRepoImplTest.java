/*
 * Stores two restore actions through SyncActionRepoImpl on a SHARE-space database from
 * SpaceDatabaseModule. They are read back in order with their params as JSON, then deleted by ID
 * until hasPending turns false. The repository's inserts, reads and deletes run through off. The
 * database is closed in finally even when an assertion fails.
 */
package app.backup.data;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.sync.SyncAction;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class SyncActionRepoImplTest {

    @Test
    public void savedActionsComeBackWithTheirParamsUntilDeletedById() throws Exception {
        // A database from the module for space 13 rather than an in-memory one, hence the close in
        // finally.
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(13L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            SyncActionRepoImpl repo = new SyncActionRepoImpl(db);
            // Among create's arguments are the param map, createdAt 100 and operate size 2, all
            // read back below.
            SyncAction restore = SyncAction.create(true, SyncAction.Type.AssetRestore,
                    Collections.singletonMap("cloudIds", Arrays.asList(7, 8)), 100L, 2);
            SyncAction later = SyncAction.create(true, SyncAction.Type.AssetRestore,
                    Collections.singletonMap("cloudIds", Collections.singletonList(9)), 200L, 1);
            off(() -> {
                repo.insert(Arrays.asList(restore, later));
                return null;
            });

            // The limit 10 exceeds the two stored rows, so both come back, with the one created at
            // 100 expected first.
            List<SyncAction> saved = off(() -> repo.get(10));
            assertEquals(2, saved.size());
            SyncAction first = saved.get(0);
            assertEquals("AssetRestore", first.action);
            assertEquals(100L, first.createdAt);
            assertEquals(2, first.operateSize);
            // The param map comes back as a Gson JsonObject, so the second cloud ID, 8, is read as
            // a JSON number.
            assertEquals(8, ((JsonObject) first.params).getAsJsonArray("cloudIds").get(1).getAsInt());

            // delete reports true after removing the row by its stored ID.
            assertTrue(off(() -> repo.delete(Collections.singletonList(first.id))));
            List<SyncAction> left = off(() -> repo.get(10));
            assertEquals(1, left.size());
            assertEquals(200L, left.get(0).createdAt);
            // One action remains, so hasPending is still true.
            assertTrue(off(repo::hasPending));

            // Removing the last row turns hasPending false.
            off(() -> repo.delete(Collections.singletonList(left.get(0).id)));
            assertFalse(off(repo::hasPending));
        } finally {
            db.close();
        }
    }
}
