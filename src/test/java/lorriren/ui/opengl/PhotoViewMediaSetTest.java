/*
 * Checks PhotoViewMediaSet's selection state over three local media given to it as cloud medias.
 * Items come from getMediaItem(start, count), and selection is set per item and position.
 * getNextMediaKey then reports which media follows a pick. Keys can also be selected as a set
 * before items are built.
 */
package lorriren.ui.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lorriren.model.data.LocalMedia;
import lorriren.opengl.data.MediaItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewer's selection: which photo comes next after one is picked, and keys picked before their items exist. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewMediaSetTest {
    /**
     * Three media with ids 1 to 3 in the order the set receives them, so positions 0, 1 and 2 hold
     * ids 1, 2 and 3.
     */
    private final List<LocalMedia> medias = Arrays.asList(media(1), media(2), media(3));
    private PhotoViewMediaSet<LocalMedia> set;

    private static LocalMedia media(long id) {
        // Only the id and path differ between the media; every other constructor value is the same
        // for all three.
        return new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
    }

    @Before
    public void setUp() {
        set = new PhotoViewMediaSet<>("/test/set", 0, RuntimeEnvironment.getApplication());
        set.setCloudMedias(medias);
    }

    @Test
    public void nextIsTheFirstUnselectedAfterThePickElseTheNearestBefore() {
        List<MediaItem> items = set.getMediaItem(0, 3);
        // Selecting position 0 leaves position 1 as the first unselected media after it.
        set.setSelected(items.get(0), 0, true);
        assertEquals(medias.get(1).getKey(), set.getNextMediaKey());

        set.setSelected(items.get(0), 0, false);
        // After clearing 0 and selecting 2, nothing after position 2 is unselected, so the nearest
        // one before it, position 1, comes next; the count is 1 because the earlier pick was
        // cleared.
        set.setSelected(items.get(2), 2, true);
        assertEquals(medias.get(1).getKey(), set.getNextMediaKey());
        assertEquals(1, set.getSelectMediaCount());
    }

    @Test
    public void aPageOfItemsStartsAtItsStart() {
        List<MediaItem> page = set.getMediaItem(1, 1);
        assertEquals(1, page.size());
        assertEquals(set.getMediaItemAtPosition(1), page.get(0));
    }

    @Test
    public void keysPickedBeforeTheirItemsAreBuiltCountAsSelected() {
        // Keys for positions 0 and 2 are selected before any item is built, and the set reports
        // them back unchanged.
        set.setSelectedMedias(new HashSet<>(Arrays.asList(medias.get(0).getKey(), medias.get(2).getKey())));
        assertEquals(new HashSet<>(Arrays.asList(medias.get(0).getKey(), medias.get(2).getKey())), set.getSelectedMediaKeys());

        // Items built afterwards take up those keys: item 2 reads as selected and the count is 2.
        List<MediaItem> items = set.getMediaItem(0, 3);
        assertTrue(set.isSelected(items.get(2)));
        assertEquals(2, set.getSelectMediaCount());
    }
}
