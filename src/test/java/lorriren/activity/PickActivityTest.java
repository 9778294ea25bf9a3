/*
 * Checks that the photo picker, opened with one library photo marked as already held, shows only
 * the other photo, and that this still holds after the activity is recreated. The test seeds two
 * cloud photos into the session library and makes RxJava's IO work run synchronously. It starts
 * the picker through its own startActivity helper from a host activity, then collects the md5 of
 * every item in every mosaic section.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class PickActivityTest {

    /**
     * Builds a JPG cloud photo that differs only by id and md5. The assertion compares md5 values,
     * so each photo in a test needs a distinct one.
     */
    private static CloudMedia cloud(long id, String md5) {
        return new CloudMedia(id, 1, md5, Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0);
    }

    /** The picker leaves out the photos that its opener already holds, also once the screen is recreated by a rotation. */
    @Test
    public void leavesOutTheOpenersPhotosAlsoAfterARotation() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        CloudMedia held = cloud(9400101L, "md5-pick-held");
        library.saveCloudMediaListSync(Arrays.asList(held, cloud(9400102L, "md5-pick-other")));
        // Replaces the IO scheduler with the immediate one so library work runs inline on the test
        // thread. The finally block resets it so later tests get the normal scheduler.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            PickActivity.startActivity(host, "Add photos", true, Collections.singletonList(held), false);
            ActivityController<PickActivity> pick = Robolectric.buildActivity(PickActivity.class,
                    shadowOf(host).getNextStartedActivityForResult().intent).setup();
            // Rebuilds the picker as a rotation would, so the exclusion must survive recreation
            // and not only the first creation.
            pick.recreate();
            // Runs work posted to the main looper so the adapter's sections are filled before they
            // are read.
            shadowOf(Looper.getMainLooper()).idle();

            List<String> shown = new ArrayList<>();
            for (MediaSection section : ((MosaicAdapter) ((RecyclerView) pick.get().findViewById(R.id.mosaic_view)).getAdapter()).getSections()) {
                for (Media media : section.items) {
                    shown.add(media.md5);
                }
            }
            assertEquals(Collections.singletonList("md5-pick-other"), shown);
        } finally {
            RxJavaHooks.reset();
            // Deletes both seeded photos by id so they don't stay in the library that other tests
            // share.
            library.deleteCloudMediaSync(Arrays.asList(9400101L, 9400102L));
        }
    }
}
