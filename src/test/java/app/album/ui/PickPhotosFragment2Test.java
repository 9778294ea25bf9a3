/*
 * Calls PickPhotosFragment2's selection methods directly on a fragment that is never attached, so
 * only the selection list is exercised. The test makes two overlapping adds and one removal.
 */
package app.album.ui;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;

/** The pick grid's selection keeps the order of picking, each photo once, and drops what is unpicked. */
@RunWith(RobolectricTestRunner.class)
public class PickPhotosFragment2Test {
    /**
     * The entries differ only by local id; every other asset field is zero.
     */
    private static AssetEntry entry(String localId) {
        return new AssetEntry(new Asset(localId, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
    }

    @Test
    public void picksAppendInOrderOnceEachAndUnpicksLeave() {
        PickPhotosFragment2 fragment = new PickPhotosFragment2();
        AssetEntry a = entry("a"), b = entry("b"), c = entry("c");

        fragment.addSelectedAssets(Arrays.asList(a, b));
        // b arrives a second time and must keep its first place without being added again, so the
        // list reads a, b, c.
        fragment.addSelectedAssets(Arrays.asList(b, c));
        assertEquals(Arrays.asList(a, b, c), fragment.getSelectedAssets());

        fragment.removeAssets(Collections.singletonList(a));
        assertEquals(Arrays.asList(b, c), fragment.getSelectedAssets());
    }
}
