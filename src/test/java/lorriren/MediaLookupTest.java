/*
 * Checks how two lookups turn references into library media. MediaConverter resolves a MediaKey
 * and MediaMapper resolves a Resource, both against a LibraryModel built over a fresh SessionDb
 * before each test. The setup stores two device photos, records the first as uploaded to cloud
 * media 7, and gives the second recognition id 55. Each lookup therefore has one cloud hit, one
 * device hit and several misses to check.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keys and resources of the editor, albums and feeds find their media in the library. */
@RunWith(RobolectricTestRunner.class)
public class MediaLookupTest {
    /**
     * Opened in setUp and closed in tearDown, so every test starts from a new database.
     */
    private SessionDb db;
    private LibraryModel library;

    @Before
    public void setUp() {
        db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        library = new LibraryModel(new LibDao(db));
        LocalMedia uploaded = new LocalMedia(1, "/sdcard/DCIM/a.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
        uploaded.md5 = "md5-a";
        LocalMedia deviceOnly = new LocalMedia(2, "/sdcard/DCIM/b.jpg", 1000, 1000, "jpg", 100, 1000, 0, 0, 0);
        deviceOnly.md5 = "md5-b";
        library.insertLocalMediaList(Arrays.asList(uploaded, deviceOnly));
        // Pairs local photo 1 with cloud media 7, so the tests expect MediaKey.ofCloudMedia(7) and
        // Resource.ofMedia(7) to give a MediaItem2 whose mediaId is 7.
        library.uploadLocalMediaSuccess(uploaded, new CloudMedia(7, 1000, "md5-a", Media.FORMAT_JPG,
                100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0));
        // Recognition id 55 now belongs to local id 2, which is what Resource.ofCV(55) must find;
        // 56 is never assigned and serves as the miss.
        library.updateLocalMediaCVId(2, 55);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void aKeyFindsCloudOrDeviceMediaAndOtherKindsNone() {
        assertEquals(7, ((MediaItem2) MediaConverter.toMedia(MediaKey.ofCloudMedia(7), library)).mediaId);
        assertEquals("/sdcard/DCIM/b.jpg", ((LocalMedia) MediaConverter.toMedia(MediaKey.ofLocalMedia(2), library)).localPath);
        // Cloud id 8 was never stored, so the result is null. The stream key also yields null,
        // even though its second argument 7 equals the stored cloud id.
        assertNull(MediaConverter.toMedia(MediaKey.ofCloudMedia(8), library));
        assertNull(MediaConverter.toMedia(MediaKey.ofStreamMedia(3, 7), library));
    }

    @Test
    public void aResourceFindsMediaByIdOrRecognitionId() {
        assertEquals(7, ((MediaItem2) MediaMapper.toMedia(Resource.ofMedia(7), library)).mediaId);
        assertEquals(2, ((LocalMedia) MediaMapper.toMedia(Resource.ofCV(55), library)).localId);
        assertNull(MediaMapper.toMedia(Resource.ofCV(56), library));
        // A blob resource numbered 7 still yields null, so the kind of resource, not only its
        // number, decides the lookup.
        assertNull(MediaMapper.toMedia(Resource.ofBlob(7), library));
    }
}
