/*
 * Robolectric tests of the backup folder list, fed by the DeviceMediaModelTest Gallery content
 * provider. setUp makes IO-scheduled Rx work run inline, registers the provider under the "media"
 * authority and puts a DeviceMediaModel into the ServiceLocator under the key the activity reads.
 * Every test therefore starts from the same fixture media. One test checks the toolbar title, the
 * folder rows and closing the page, and the other checks that the listed folders are written back
 * to the model.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorriren.ServiceLocator;
import lorriren.model.DeviceMediaModel;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.data.MediaDir;
import lorriren.model.db.session.SessionDb;
import lorriren.ui.widget.ExToolbar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class BackupDirActivityTest {

    @Before
    public void setUp() {
        // Loads that subscribe on the IO scheduler then run on the calling thread, so the list is
        // filled by the time setup and an idle return.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        Context context = RuntimeEnvironment.getApplication();
        // The activity gets its model from the ServiceLocator by this key, so the fixture model
        // has to be registered before the activity is built.
        ServiceLocator.getInstance().put("session_device_media_model",
                new DeviceMediaModel(context, new SessionDb(context, 40, 43)));
    }

    @After
    public void tearDown() {
        // Clears the scheduler hook so later test classes get the real IO scheduler again.
        RxJavaHooks.reset();
    }

    @Test
    public void listsTheDevicesFoldersWithTheirCountsAndClosesFromTheToolbar() {
        BackupDirActivity activity = Robolectric.buildActivity(BackupDirActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ExToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Backup folders", toolbar.getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Robolectric does not lay out the window by itself; without this measure and layout the
        // RecyclerView binds no rows and getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The fixture media falls into two folders, and the first row's subtitle holds its photo
        // count, two.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView count = list.getChildAt(0).findViewById(R.id.sub_title);
        assertEquals("2", count.getText().toString());

        // Clicks every ImageButton child of the toolbar, the navigation button among them, which
        // is expected to finish the activity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    /** Once the folders are listed they are all stored, each keeping the backup choice stored for it before. */
    @Test
    public void storesTheListedFoldersKeepingTheirStoredChoice() {
        // The same model instance that setUp registered, so anything saved here is what the
        // activity reads.
        DeviceMediaModel model = ServiceLocator.getInstance().getBean("session_device_media_model");
        MediaDir camera = new MediaDir("/sdcard/DCIM/Camera");
        // Stores a choice for the camera folder before the activity exists, so the listing has to
        // keep it rather than overwrite it.
        camera.backupStatus = 1;
        model.saveMediaDir(camera);

        Robolectric.buildActivity(BackupDirActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, model.getMediaDir("/sdcard/DCIM/Camera").backupStatus);
        // The screenshots folder had no stored row, so after the listing it holds the value 2 that
        // the listing stores for it.
        assertEquals(2, model.getMediaDir("/sdcard/Pictures/Screenshots").backupStatus);
    }
}
