/*
 * Tests MosaicStyleStore, which keeps a layout choice per album and decides which media count
 * toward the waterfall layout and when an album may use it. Media come from a helper that sets
 * only the id, format and pixel size the store reads.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.widget.mosaic.MosaicLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MosaicStyleStoreTest {

    /**
     * Builds a LocalMedia with the given format, then sets width and height directly on the fields
     * that the waterfall filter reads.
     */
    private static Media media(long id, String format, int width, int height) {
        LocalMedia media = new LocalMedia(id, "/sdcard/" + id, 0, 0, format, 1, 0, 0, 0, 0);
        media.width = width;
        media.height = height;
        return media;
    }

    @Test
    public void eachAlbumKeepsItsOwnLayoutAndStartsAsMosaic() {
        MosaicStyleStore.setStyle(1, MosaicLayout.WATERFALL);
        assertEquals(MosaicLayout.WATERFALL, MosaicStyleStore.getStyle(1));
        // Album 2 was never set, so it falls back to MOSAIC; the value set for album 1 does not
        // leak into it.
        assertEquals(MosaicLayout.MOSAIC, MosaicStyleStore.getStyle(2));
    }

    @Test
    public void onlyPhotosOfKnownSizeCountForTheWaterfall() {
        Media photo = media(1, "jpg", 400, 300);
        List<Media> list = Arrays.asList(photo, media(2, "jpg", 0, 300), media(3, "video", 400, 300), media(4, "png", 300, 400));
        // Photo 2 is dropped for its zero width and photo 3 for its video format. The 300 by 400
        // png stays, so the result is photos 1 and 4 in input order.
        assertEquals(Arrays.asList(photo, list.get(3)), MosaicStyleStore.pickWaterfallMedia(list));
        // Two photos qualify, so a first argument of 2 is met and 3 is not. Passing true as the
        // last argument gives true even for 3.
        assertTrue(MosaicStyleStore.supportsWaterfall(2, list, false));
        assertFalse(MosaicStyleStore.supportsWaterfall(3, list, false));
        assertTrue(MosaicStyleStore.supportsWaterfall(3, list, true));
    }
}
