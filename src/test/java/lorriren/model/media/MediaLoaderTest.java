package lorriren.model.media;

import static org.junit.Assert.assertEquals;

import java.io.File;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import solid.util.PathUtils;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    @Test
    public void aLocalItemIsItsOwnOriginalAndACloudOneIsDownloadedUnderItsIdAndFormatName() {
        LocalMedia local = new LocalMedia(7, "/sdcard/DCIM/a.jpg", 0, 0, "jpg", 10, 0, 0, 0, 0);
        CloudMedia cloud = new CloudMedia(42, 0, "md5", Media.FORMAT_PNG, 10, 0, null, 0, 0, 0, "", 0,
                null, 0, 0, false, 0, 0, 0);

        assertEquals(new File("/sdcard/DCIM/a.jpg"), MediaLoader.getOriginalFile(local));
        assertEquals(new File(PathUtils.DCIM_LORRIREN, "42.png"), MediaLoader.getOriginalFile(cloud));
    }
}
