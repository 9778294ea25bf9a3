package lorriren.model.media;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theDownloadStateTellsWhereTheOriginalIs() throws Exception {
        CloudMedia cloud = new CloudMedia(42, 0, "md5", Media.FORMAT_PNG, 10, 0, null, 0, 0, 0, "", 0,
                null, 0, 0, false, 0, 0, 0);
        assertEquals(2, MediaUtils.getOriginalState(cloud));
        File downloaded = MediaLoader.getDownloadOriginalFile(cloud);
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();
        assertEquals(1, MediaUtils.getOriginalState(cloud));

        File file = folder.newFile("a.jpg");
        LocalMedia local = new LocalMedia(7, file.getPath(), 0, 0, "jpg", 10, 0, 0, 0, 0);
        assertEquals(4, MediaUtils.getOriginalState(local));
        assertEquals(3, MediaUtils.getDownloadState(local, true));
        file.delete();
        assertEquals(3, MediaUtils.getOriginalState(local));
        downloaded.delete();
    }

    @Test
    public void aSelectionOfPhotosAndVideosIsSummedUpAsMixed() {
        LocalMedia photo = new LocalMedia(1, "/a.jpg", 0, 0, "jpg", 10, 0, 0, 0, 0);
        LocalMedia video = new LocalMedia(2, "/b.mp4", 0, 0, "video", 10, 0, 0, 0, 0);
        assertEquals("photo", MediaUtils.getTypeSummary(Arrays.<Media>asList(photo, photo)));
        assertEquals("mixed", MediaUtils.getTypeSummary(Arrays.<Media>asList(photo, video)));
    }
}
