/*
 * Maps Change values to SyncActions with TaskSyncService over a LocalSpaceGraph's stores. An
 * AssetDelete becomes one AssetDelete action whose params keep only the nonzero cloud IDs. A tag
 * change on an asset that is not stored yields no action.
 */
package app.backup.data;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.LocalSpaceGraph;
import app.asset.extra.AlbumDao;
import app.sync.SyncAction;
import cn.lorriren.domain.core.entity.Change;
import cn.lorriren.network.entity.NAssetEncryptParam;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl_Factory;
import cn.lorriren.repository.persistent.PeopleMarkRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;

@RunWith(RobolectricTestRunner.class)
public class TaskSyncServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aChangeBecomesAnActionOfItsKindOverItsCloudAssetsOnly() throws Exception {
        try (LocalSpaceGraph graph = new LocalSpaceGraph(RuntimeEnvironment.getApplication(), folder.newFolder(), "a.jpg")) {
            // The asset store, tag store, album DAO and people repository all come from the same
            // graph database.
            TaskSyncService mapper = new TaskSyncService(graph.space, (AssetStore) graph.assetStore.get(), graph.tagStore.get(),
                    (AlbumDao) AlbumRepositoryImpl_Factory.create(graph.db).get(), new PeopleMarkRepositoryImpl((SpaceDatabase) graph.db.get()));

            // Local IDs x and y carry cloud IDs 0 and 9; the 0 is dropped, so only 9 reaches the
            // params.
            List<SyncAction> actions = off(() -> mapper.toSyncActions(new Change.AssetDelete(Arrays.asList("x", "y"), Arrays.asList(0L, 9L))));
            assertEquals(1, actions.size());
            assertEquals("AssetDelete", actions.get(0).action);
            assertEquals(Collections.singletonList(9L), ((NAssetEncryptParam) actions.get(0).params).getAssetIds());

            // No stored asset has this local ID, so nothing is sent to tag 40 and the list is
            // empty.
            assertTrue(off(() -> mapper.toSyncActions(new Change.AssetAddToTag(Collections.singletonList("not stored"), 40L))).isEmpty());
        }
    }
}
