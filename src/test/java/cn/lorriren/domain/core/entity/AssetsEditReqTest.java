/*
 * Exercises asset edit requests on single in-memory assets: delete and restore, tag edits,
 * location and local status updates. It also covers the entries of an asset and the URIs that
 * AssetEntryPresenter builds for them. Each apply returns whether the asset changed, so applying
 * the same request twice yields true, then false. The last test sets the app context and the
 * resource host in static holders before building URIs.
 */
package cn.lorriren.domain.core.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetsEditReqTest {

    /**
     * Makes an image asset that uses the given md5 as its id, with the given cloud id; all other
     * constructor fields are fixed.
     */
    private static Asset cloudAsset(String md5, long cloudId) {
        Asset asset = new Asset(md5, 0, Asset.TYPE_IMAGE, 10L, 0L, 0, 0, (byte) 1, 4, 3, 0);
        asset.cloudId = cloudId;
        return asset;
    }

    @Test
    public void deleteMovesToRecycleBinAndDescribesTheCloudIds() {
        Asset asset = cloudAsset("m1", 42L);
        List<String> ids = Collections.singletonList("m1");
        AssetsEditReq.Delete delete = new AssetsEditReq.Delete(ids, true);
        assertTrue(asset.hasCloud());

        assertTrue(delete.apply(asset));

        // After the delete, the cloud status is 404, a delete time in seconds is set, and hasCloud
        // is false. The description below still carries cloud id 42.
        assertEquals(404, asset.cloudStatus);
        assertTrue(asset.deletedAtInS > 0);
        assertFalse(asset.hasCloud());
        Change change = delete.describe();
        assertTrue(change instanceof Change.AssetDelete);
        // The change is keyed by the very list of ids passed to the request, and its value is the
        // list of cloud ids.
        assertSame(ids, change.key);
        assertEquals(Collections.singletonList(42L), change.value);

        // Restore makes hasCloud true again.
        new AssetsEditReq.Restore(ids).apply(asset);
        assertTrue(asset.hasCloud());
    }

    @Test
    public void tagEditsChangeAnAssetOnlyOnce() {
        Asset asset = cloudAsset("m2", 7L);
        AssetsEditReq.AddToAlbum add = new AssetsEditReq.AddToAlbum(Collections.singletonList("m2"), 5L);
        assertTrue(add.apply(asset));
        assertFalse(add.apply(asset));
        assertTrue(asset.hasTag(5L));
        // hasTags passes for the pair {1, 5}, even though only tag 5 was added here.
        assertTrue(asset.hasTags(new long[] {1L, 5L}));

        assertFalse(asset.isEncryptedDownload());
        new AssetsEditReq.Encrypt(Collections.singletonList("m2")).apply(asset);
        assertTrue(asset.isEncryptedDownload());
        // Encrypt adds a second entry to the comma-separated tags string, after the album tag.
        assertEquals("5,322", asset.tags);

        AssetsEditReq.RemoveTag remove = new AssetsEditReq.RemoveTag(Collections.singletonList("m2"), 5L);
        assertTrue(remove.apply(asset));
        assertFalse(remove.apply(asset));
        // Removing tag 5 leaves only the entry that Encrypt added.
        assertEquals("322", asset.tags);
    }

    @Test
    public void locationAndLocalStatusUpdates() {
        Asset asset = cloudAsset("m3", 0L);
        AssetsEditReq.UpdateLocation move = new AssetsEditReq.UpdateLocation(Collections.singletonList("m3"), "loc1");
        assertTrue(move.apply(asset));
        assertFalse(move.apply(asset));
        assertEquals("loc1", asset.getLocationId());

        Asset pulled = cloudAsset("m3", 99L);
        pulled.memo = "note";
        pulled.uploadedTimeInS = 2L;
        // UpdateLocalStatus copies the pulled cloud id, memo and upload time onto the asset but
        // keeps its location. An upload time of 2 s reads back as 2000 ms.
        new AssetsEditReq.UpdateLocalStatus("m3", pulled).apply(asset);
        assertEquals(99L, asset.getCloudId());
        assertEquals("note", asset.memo);
        assertEquals(2000L, asset.getUploadedTimeInMS());
        assertEquals("loc1", asset.locationId);
    }

    @Test
    public void entriesKeepTheFirstAndTheLocalPathMakesTheId() {
        Asset asset = cloudAsset("m4", 3L);
        AssetEntry cloud = new AssetEntry(asset);
        // A plain AssetEntry has no local file. AssetEntryWithLocal adds a path and a media id (11
        // here).
        AssetEntry local = new AssetEntryWithLocal(asset, "/sdcard/DCIM/a.jpg", 11L);
        asset.addEntry(cloud);
        asset.addEntry(local);

        // The first entry added stays first, and later ones go into the other entries.
        assertSame(cloud, asset.getFirstEntry());
        assertTrue(asset.getOtherEntries().contains(local));
        // A cloud-only entry takes the asset's md5 as its id, while a local entry takes its path.
        assertEquals("m4", cloud.getId());
        assertFalse(cloud.hasLocal());
        assertTrue(cloud.hasCloudId());
        assertEquals("/sdcard/DCIM/a.jpg", local.getId());
        assertTrue(local.hasLocal());
        assertEquals(11L, local.getMediaId());

        asset.clearEntries();
        // After clearEntries, there is no first entry.
        assertEquals(null, asset.getFirstEntry());
    }

    @Test
    public void entriesLoadFromTheFileOrFromTheResourceHost() {
        // Both static holders are filled before any URI is built, since the expected cloud URIs
        // start with the host set here.
        multidex.support.context.MultiDexExtensions.appContext = org.robolectric.RuntimeEnvironment.getApplication();
        app.prefs2.SettingsStore.getInstance().setResourceHost("http://localhost:8080");
        Asset asset = cloudAsset("m5", 77L);
        AssetEntry cloud = new AssetEntry(asset);
        AssetEntry local = new AssetEntryWithLocal(asset, "/sdcard/DCIM/b.jpg", 1L);

        // A local entry resolves to a file URI of its path. A cloud entry resolves to
        // origin/<cloudId> under the host. A thumbnail uses thumb/<cloudId> with w and h query
        // values, so 360 by 360 gives w=360&h=360.
        assertEquals("file:///sdcard/DCIM/b.jpg", AssetEntryPresenter.getAssetOriginalUri(local).toString());
        assertEquals("http://localhost:8080/origin/77", AssetEntryPresenter.getAssetOriginalUri(cloud).toString());
        assertEquals("http://localhost:8080/thumb/77?w=360&h=360",
                AssetEntryPresenter.getAssetThumbUri(cloud, 360, 360).toString());
    }
}
