/*
 * Covers both lists the consistency page shows, each against the session library with one inserted
 * row. The first test reaches the page through the settings row with an uploaded photo that still
 * exists on disk; saving a select-all selection moves it back to waiting, and the page closes once
 * its reloaded list is empty. The second opens the phone-side list directly with a row whose file
 * does not exist; delete asks first and removes the row only after the dialog's positive answer.
 * The ids added are deleted from the library after each test.
 */
package lorriren.ui.feature.main.mineassists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Profile;
import lorriren.model.data.UploadState;
import lorriren.ui.feature.settings.SettingsActivity;
import lorriren.ui.feature.settings.SettingsActivityTest;
import tc.lorriren.R;

/** The settings' consistency row opens the list of backed-up media whose cloud copy is gone; saving backs them up again. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class ConsistencyExpandActivityTest {
    /**
     * Ids inserted by the running test, removed after it so the shared library carries no rows
     * into other tests.
     */
    private final List<Long> added = new ArrayList<>();

    @After
    public void removeAddedMedia() {
        ((LibModel) ServiceLocator.getInstance().getBean("session_lib_model")).deleteLocalMediaSync(added);
    }

    @Test
    public void theSettingsOpenTheCloudDeletedListAndSaveBacksTheSelectionUpAgain() throws Exception {
        // Signing in first makes session_lib_model the signed-in session's library.
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        // A real temp file makes the photo present on the phone.
        LocalMedia media = new LocalMedia(9200001L, File.createTempFile("kept", ".jpg").getPath(), 1L, 1L, "jpg", 10L, 1L, 0, 0, 0);
        media.syncState = UploadState.STATE_UPLOADED;
        // Uploaded with a hash set: the backed-up photo this test expects the cloud-side list to
        // count.
        media.md5 = "md5-whose-cloud-copy-is-gone";
        library.insertLocalMediaList(Collections.singletonList(media));
        // Recorded right after the insert, so cleanup covers it even if a later step fails.
        added.add(9200001L);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
        settings.findViewById(R.id.consistency_item).performClick();
        // The settings row starts the page rather than showing it in place; the page is then built
        // from that same intent, with whatever extras the row set.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ConsistencyExpandActivity.class.getName(), started.getComponent().getClassName());

        ConsistencyExpandActivity page = Robolectric.buildActivity(ConsistencyExpandActivity.class, started).setup().get();
        TextView title = page.findViewById(R.id.title_text);
        waitFor(() -> title.getText().length() > 0);
        // The title counts the one inserted row.
        assertEquals(page.getString(R.string.recommendations_card_deleteSyncedMedia_title, 1), title.getText().toString());
        // Save stays disabled while nothing is selected.
        assertFalse(page.findViewById(R.id.save_btn).isEnabled());

        page.findViewById(R.id.select_all_btn).performClick();
        // Runs the updates the select-all click posted before the button states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.save_btn).isEnabled());
        // With everything selected the button offers to deselect all.
        assertEquals(page.getString(R.string.library_action_deselectAll), ((TextView) page.findViewById(R.id.select_all_btn)).getText().toString());

        page.findViewById(R.id.save_btn).performClick();
        waitFor(page::isFinishing); // the reloaded list is empty, so the page closes
        assertTrue(page.isFinishing());
        // The saved row goes from uploaded to waiting, queued for backup again.
        assertEquals(UploadState.STATE_WAITING, library.queryLocalMediaById(9200001L).syncState);
    }

    @Test
    public void onThePhoneListDeleteAsksFirstThenDropsTheChosenRows() throws Exception {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        LibModel library = ServiceLocator.getInstance().getBean("session_lib_model");
        // A path with no file behind it makes this a photo gone from the phone.
        LocalMedia media = new LocalMedia(9200002L, "/nowhere/gone.jpg", 1L, 1L, "jpg", 10L, 1L, 0, 0, 0);
        library.insertLocalMediaList(Collections.singletonList(media));
        added.add(9200002L);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsistencyExpandActivity.class)
                .putExtra("type", ConsistencyExpandActivity.TYPE_LOCAL);
        ConsistencyExpandActivity page = Robolectric.buildActivity(ConsistencyExpandActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.title_text);
        waitFor(() -> title.getText().length() > 0);
        assertEquals(page.getString(R.string.recommendations_card_deleteMediaDeletedInOtherApp_title, 1), title.getText().toString());

        page.findViewById(R.id.select_all_btn).performClick();
        // On this list ignore_btn carries the delete action, and it only opens a confirmation
        // dialog.
        page.findViewById(R.id.ignore_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(library.queryLocalMediaById(9200002L)); // nothing is deleted before the answer
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming is what deletes the row; the page then closes as its list is empty.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertTrue(page.isFinishing());
        assertNull(library.queryLocalMediaById(9200002L));
    }

    /** Runs the main looper in bounded steps while the model works in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Returns without failing when time runs out, so each caller asserts the state itself
        // afterwards.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
