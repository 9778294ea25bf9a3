/*
 * Saves two assets through one AssetStore backed by AssetRepositoryImpl, then builds a second
 * AssetStore on the same repository. After init loads that store from the database, the test
 * checks that both assets come back with their cloud id, orientation and tags. It also checks that
 * the repository maps a cloud id back to an asset id. Database work runs through RoomThread.off,
 * and the database is closed in finally.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Asset;

@RunWith(RobolectricTestRunner.class)
public class AssetRepositoryImplTest {

    /**
     * Builds an image asset that varies only in id, taken time and cloud id; cloudId and tags are
     * set after construction.
     */
    private static Asset asset(String md5, long takenAt, long cloudId) {
        Asset asset = new Asset(md5, 0, Asset.TYPE_IMAGE, 2048L, takenAt, 0, 90, (byte) 0, 640, 480, 0);
        asset.cloudId = cloudId;
        asset.tags = "1,2";
        return asset;
    }

    @Test
    public void assetsSavedByOneStoreAreLoadedByTheNextWithTheirCloudIds() throws Exception {
        SpaceContext space = new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY);
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space);
        try {
            AssetRepositoryImpl assets = new AssetRepositoryImpl(db);
            off(() -> new AssetStore(space, assets, new ChangeRelay())
                    .saveAssets(Arrays.asList(asset("a", 1000L, 11L), asset("b", 2000L, 12L)), true));
            // A separate store with its own relay, so only the database can answer the reads
            // below.
            AssetStore next = new AssetStore(space, assets, new ChangeRelay());
            off(() -> {
                // init fills this store from the database, and the reads below run only after it
                // returns.
                next.init();
                return null;
            });
            assertEquals(2, next.getAssets(false).size());
            Asset loaded = next.getAsset("b", false);
            assertEquals(12L, loaded.cloudId);
            assertEquals(90, loaded.orientation);
            assertEquals("1,2", loaded.tags);
            // Cloud id 11 belongs to asset a; id 13 was never saved, so the lookup gives null.
            assertEquals("a", off(() -> assets.getAssetIdByCloudId(11L)));
            assertNull(off(() -> assets.getAssetIdByCloudId(13L)));
        } finally {
            db.close();
        }
    }
}
