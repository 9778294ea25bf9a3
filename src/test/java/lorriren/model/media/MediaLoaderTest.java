/*
 * Covers two MediaLoader lookups: where the original file of a local or a cloud media lies, and
 * whether a stream media's content is already in the library. The second lookup reads the library
 * through the ServiceLocator, so the test registers its LibModel there before asking.
 */
package lorriren.model.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.StreamMedia;
import lorriren.model.db.session.SessionDb;
import lorriren.model.internal.dao.LibDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import solid.util.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    @Test
    public void aLocalItemIsItsOwnOriginalAndACloudOneIsDownloadedUnderItsIdAndFormatName() {
        LocalMedia local = new LocalMedia(7, "/sdcard/DCIM/a.jpg", 0, 0, "jpg", 10, 0, 0, 0, 0);
        CloudMedia cloud = new CloudMedia(42, 0, "md5", Media.FORMAT_PNG, 10, 0, null, 0, 0, 0, "", 0,
                null, 0, 0, false, 0, 0, 0);

        assertEquals(new File("/sdcard/DCIM/a.jpg"), MediaLoader.getOriginalFile(local));
        // A cloud media's file is derived rather than stored: id 42 with FORMAT_PNG gives 42.png
        // under PathUtils.DCIM_LORRIREN.
        assertEquals(new File(PathUtils.DCIM_LORRIREN, "42.png"), MediaLoader.getOriginalFile(cloud));
    }

    /** The stream preview offers "save to library" only for a stream media whose content the library lacks. */
    @Test
    public void aStreamMediaIsInTheLibraryWhenAMediaOfItsMd5IsThere() {
        SessionDb db = new SessionDb(RuntimeEnvironment.getApplication(), 40, 42);
        LibModel lib = new LibModel(new LibDao(db));
        LocalMedia local = new LocalMedia(7, "/sdcard/DCIM/a.jpg", 0, 0, "jpg", 10, 0, 0, 0, 0);
        local.md5 = "md5-a";
        lib.insertLocalMediaList(Collections.singletonList(local));
        // isInLib finds the library under this key, so the put must come before the checks below.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_SESSION_LIB_MODEL, lib);

        // The match is by md5: md5-a was stored with local media 7, and md5-b never was.
        assertTrue(MediaLoader.isInLib(streamMedia("md5-a")));
        assertFalse(MediaLoader.isInLib(streamMedia("md5-b")));
        db.close();
    }

    /**
     * Both stream media differ only in md5, so the two checks above vary in nothing else.
     */
    private static StreamMedia streamMedia(String md5) {
        return new StreamMedia(5, 42, 0, md5, "jpg", 10, 0, 0, null, 0, 0, 0, null, 0, null, null, 9, 9);
    }
}
