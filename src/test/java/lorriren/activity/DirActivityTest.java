/*
 * Robolectric tests of a device folder page, opened as NavUtils opens it. Each test makes
 * IO-scheduled Rx work run inline, registers the DeviceMediaModelTest Gallery provider and puts a
 * DeviceMediaModel into the ServiceLocator. It then captures the intent that gotoDir starts from a
 * plain host activity and builds DirActivity from it. The tearDown resets the scheduler hook after
 * every test.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import lorriren.ServiceLocator;
import lorriren.model.DeviceMediaModel;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.data.MediaDir;
import lorriren.model.db.session.SessionDb;
import lorriren.util.NavUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class DirActivityTest {
    @After
    public void tearDown() {
        // Clears the inline IO scheduler so other test classes get the real one back.
        RxJavaHooks.reset();
    }

    /** A device folder, opened through the navigator, lists the folder's photos only. */
    @Test
    public void listsTheFoldersPhotos() {
        // Both tests repeat the same set-up inline, since the class has no @Before method.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        Context context = RuntimeEnvironment.getApplication();
        // The model has to be registered under this key before the activity is built, which is
        // when it is looked up.
        ServiceLocator.getInstance().put("session_device_media_model", new DeviceMediaModel(context, new SessionDb(context, 40, 44)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Only records the started intent on the host; the folder page is built from that intent
        // next.
        NavUtils.gotoDir(host, new MediaDir("/sdcard/DCIM/Camera"));

        DirActivity activity = Robolectric.buildActivity(DirActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Two of the fixture's photos are in the camera folder, and those two are the ones the
        // adapter holds.
        assertEquals(2, activity.screen.getAdapter().getMediaList().size());
    }

    /** Back leaves a folder that has no stored backup setting yet. */
    @Test
    public void backLeavesAFolderWithoutAStoredSetting() {
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        Context context = RuntimeEnvironment.getApplication();
        ServiceLocator.getInstance().put("session_device_media_model", new DeviceMediaModel(context, new SessionDb(context, 40, 44)));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavUtils.gotoDir(host, new MediaDir("/sdcard/DCIM/Camera"));

        DirActivity activity = Robolectric.buildActivity(DirActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The folder has no stored backup setting, and back still closes the page.
        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
