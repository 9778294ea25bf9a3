/*
 * Wraps a fresh SessionDb in a LibraryModel, adds two local files and uploads one of them.
 * findMedia by cloud id must return an item joined with its device copy, and an unknown id must
 * return null. getMedias must list both files, with the device-only file carrying its local id as
 * its id and no cloud record.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {
    private SessionDb db;
    private LibraryModel model;

    @Before
    public void setUp() {
        db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        model = new LibraryModel(new LibDao(db));
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static LocalMedia local(long id, String path, String md5) {
        // Only the id, path and md5 vary; the md5 is what links the upload to its local row.
        LocalMedia media = new LocalMedia(id, path, 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
        media.md5 = md5;
        return media;
    }

    @Test
    public void cloudMediaIsJoinedWithTheDeviceCopyOfTheSameFile() {
        LocalMedia first = local(1, "/sdcard/DCIM/a.jpg", "md5-a");
        model.insertLocalMediaList(Arrays.asList(first, local(2, "/sdcard/DCIM/b.jpg", "md5-b")));
        // Cloud id 7 shares md5-a with first.
        model.uploadLocalMediaSuccess(first, new CloudMedia(7, 1000, "md5-a", Media.FORMAT_JPG,
                100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0));

        MediaItem2 backedUp = model.findMedia(7);
        assertTrue(backedUp.isBackedUp());
        // The joined item keeps local id 1 and the device file's path.
        assertEquals(1, backedUp.localId);
        assertEquals("/sdcard/DCIM/a.jpg", backedUp.getLocalMedia().filePath);
        // No cloud record has id 8, so there is nothing to return.
        assertNull(model.findMedia(8));

        // b is only on the device: it counts as a local item with no cloud record
        assertEquals(2, model.getMedias(m -> true).size());
        // The predicate receives a Media, so it must be cast to ask isBackedUp; b.jpg is the only
        // item that is not backed up.
        MediaItem2 deviceOnly = (MediaItem2) model.getMedias(m -> !((MediaItem2) m).isBackedUp()).get(0);
        assertFalse(deviceOnly.hasCloud());
        // A device-only item takes its local id, 2, as its id.
        assertEquals(2, deviceOnly.id);
        // getLocalFiles emits both device files whether or not they are backed up; they are
        // collected into one list to count them.
        assertEquals(2, model.getLocalFiles().toList().toBlocking().single().size());
    }
}
