/*
 * Signs nobody in: it builds the guest models over a test gallery provider, runs the guest import
 * to completion, and then checks the guest profile tab's library size text and its cleaner card.
 * An immediate IO scheduler keeps the import on the test thread, and tearDown resets the Rx hooks.
 */
package lorriren.ui.feature.main.mineassists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.App;
import lorriren.FileSizeFormatter;
import lorriren.R;
import lorriren.model.DeviceMediaModelTest;
import lorriren.ui.feature.init.GuestInitPresenter;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The guest's profile tab: it shows the size of the guest library and its cards open their screens. */
@RunWith(RobolectricTestRunner.class)
public class GuestMineFragmentTest {

    @After
    public void tearDown() {
        // Without the reset, later tests would keep running IO work on the calling thread.
        RxJavaHooks.reset();
    }

    @Test
    public void showsTheGuestLibrarySizeAndTheCleanerCardOpensTheCleaner() {
        // IO work runs on the calling thread, so the blocking single below returns only once the
        // import has finished.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Registers the test gallery provider under the media authority before the guest models
        // are built.
        Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
        App.getInstance().initGuestModels();
        // The guest init imports the device's three media of 10 bytes each.
        new GuestInitPresenter().initProgress().toBlocking().single();

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuestMineFragment fragment = new GuestMineFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs the posted UI work, so the size text is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        TextView cleanSize = fragment.getView().findViewById(R.id.clean_size);
        assertEquals(View.VISIBLE, cleanSize.getVisibility());
        // Three media of 10 bytes each give 30 bytes, formatted into the card's description.
        assertEquals(activity.getString(R.string.guest_card_optimizer_desc, FileSizeFormatter.format(30)),
                cleanSize.getText().toString());

        fragment.getView().findViewById(R.id.card2).performClick();
        // The cleaner screen is named by its class name as a string.
        assertEquals("lorriren.ui.feature.clean.CleanActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
