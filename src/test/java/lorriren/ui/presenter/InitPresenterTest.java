/*
 * Checks the first-run folder scan. Photos are placed in three device folders and a session is
 * logged in, and then InitPresenter.initDir reports the folders it found. Only the camera and
 * screenshot folders are marked for backup in the session's device media model. State passes
 * through the App singleton's beans, so login must come before the presenter runs, and the model
 * is fetched from its bean afterwards.
 */
package lorriren.ui.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import java.io.File;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.data.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ep5.photo.DevicePhotos;

@RunWith(RobolectricTestRunner.class)
public class InitPresenterTest {

    /** The older first-run set-up keeps the device's folders, the camera's and screenshots' backed up by default (path.json). */
    @Test
    public void theCameraAndScreenshotFoldersAreSavedForBackupAndOthersNot() throws Exception {
        // Installs the fake photo store before any photo is taken, so each take call writes into
        // it. Each photo's parent folder is kept so it can be looked up after the scan.
        DevicePhotos.install();
        File camera = DevicePhotos.take("DCIM/Camera", "a.jpg", Color.RED).getParentFile();
        File screenshots = DevicePhotos.take("Pictures/Screenshots", "s.jpg", Color.BLUE).getParentFile();
        File download = DevicePhotos.take("Download", "d.jpg", Color.YELLOW).getParentFile();
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));

        // toBlocking().single() waits for the observable's one value, and 3 matches the three
        // folders that were each given a photo above.
        assertEquals(3, (int) new InitPresenter(Robolectric.buildActivity(Activity.class).setup().get()).initDir().toBlocking().single());

        DeviceMediaModel device = (DeviceMediaModel) app.getBean("session_device_media_model");
        // The camera and screenshot folders read 1 and the download folder reads 0, which is how
        // saved and unsaved folders differ.
        assertEquals(1, device.getMediaDir(camera.getPath()).backupStatus);
        assertEquals(1, device.getMediaDir(screenshots.getPath()).backupStatus);
        assertEquals(0, device.getMediaDir(download.getPath()).backupStatus);
    }
}
