/*
 * Runs MediaPreviewLoader end to end for a signed-in session. A local photo is added to the
 * library, and a Glide data fetcher is built for its preview and loaded through a callback. The
 * test checks that the stream arrives, that the temporary JPEG exists while the data is held, and
 * that it is gone after cleanup.
 */
package lorriren.model.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaPreviewLoaderTest {

    @Test
    public void aLocalPhotoOfTheLibraryIsPreviewedFromItsFileAndTheTemporaryJpegIsRemoved() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token", new Profile(5));
        File photo = new File(app.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia local = new LocalMedia(3, photo.getPath(), 1000, 1000, "jpg", photo.length(), 1000, 0, 0, 0);
        ((LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).insertLocalMediaList(Collections.singletonList(local));

        DataFetcher<InputStream> fetcher = new MediaPreviewLoader()
                .buildLoadData(new MediaModels.MediaPreview(local), 16, 16, new Options()).fetcher;
        // A one-element array lets the anonymous callback store the stream; the assertion after
        // loadData expects it to be set before that call returns.
        InputStream[] data = new InputStream[1];
        fetcher.loadData(Priority.NORMAL, new DataFetcher.DataCallback<InputStream>() {
            @Override public void onDataReady(InputStream stream) {
                data[0] = stream;
            }

            @Override public void onLoadFailed(Exception e) {
                // A failure is rethrown so it fails the test instead of leaving data[0] null.
                throw new AssertionError(e);
            }
        });

        assertNotNull(data[0]);
        assertTrue(MediaProviderUtils.getLocalJPEGFilePath(local).exists());
        // The temporary JPEG has to be present before cleanup and absent after it, so cleanup is
        // what removes it.
        fetcher.cleanup();
        assertFalse(MediaProviderUtils.getLocalJPEGFilePath(local).exists());
    }
}
