/*
 * Tests the storage clean in three ways: through CleanActivity, by calling CleanUseCase.prepare
 * directly, and by running CleanUseCase.execute with a progress subscriber that stops the slimer.
 * Each test instance logs in through its field initialisers and fetches the library model from the
 * ServiceLocator. addLibrary seeds two local photos. The backed-up one shares its md5 with the
 * single cloud record, and the other is still waiting. reset() runs after every test; it deletes
 * all seeded ids and puts back the session settings the tests change, so the next test starts from
 * the same state.
 */
package lorriren.ui.feature.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.photo.viewmodel.MediaStoreProvider;
import lorriren.AccountManager;
import lorriren.Navigator;
import lorriren.R;
import lorriren.domain.CleanUseCase;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.UploadState;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.slim.MediaSlimer;
import rx.Subscription;

/** The storage clean: it sums what can go now and after backup, and deletes the backed-up copies. */
@RunWith(RobolectricTestRunner.class)
public class CleanActivityTest {
    /**
     * Field initialisers run in declaration order, so the login has already happened when the
     * library is looked up on the next line.
     */
    private final SessionModel session = signIn();
    private final LibModel library = ServiceLocator.getInstance().get("session_lib_model");

    private static SessionModel signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        return AccountManager.getSessionModel();
    }

    @After
    public void reset() {
        // Also deletes 9300003, which only the stopped-clean test inserts; deleting ids that are
        // absent is part of every run.
        library.deleteLocalMediaSync(Arrays.asList(9300001L, 9300002L, 9300003L));
        library.deleteCloudMediaSync(Collections.singletonList(9300101L));
        session.setKeepLatestWeekWhenClean(true);
        session.setReleaseHistory(0);
        session.saveCleanedSize(0);
    }

    /** A backed-up photo of 300 bytes and one of 500 bytes not backed up yet, both taken at the given time. */
    private void addLibrary(long generatedAt) {
        // Registers MediaStoreProvider under the "media" authority before any media is inserted.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // Only the first item's md5 matches the cloud record, so 300 bytes are backed up and 500
        // are not.
        library.insertLocalMediaList(Arrays.asList(local(9300001L, UploadState.STATE_UPLOADED, "md5-clean-backed-up", 300, generatedAt),
                local(9300002L, UploadState.STATE_WAITING, "md5-clean-waiting", 500, generatedAt)));
        library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(9300101L, 1, "md5-clean-backed-up",
                Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
    }

    private static LocalMedia local(long id, int syncState, String md5, long size, long generatedAt) {
        // The path is built from the id; for example, 9300001 gives "/sdcard/DCIM/9300001.jpg".
        LocalMedia media = new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", generatedAt, 0, "jpg", size, 1, 0, 0, 0);
        // syncState and md5 are not constructor arguments, so they are set on the fields
        // afterwards.
        media.syncState = syncState;
        media.md5 = md5;
        return media;
    }

    @Test
    public void theCleanerShowsTheSizesAndDeletesTheBackedUpCopy() throws Exception {
        // A timestamp of 1 ms is far older than any week, so the keep-latest-week setting cannot
        // leave these items out.
        addLibrary(1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.openCleaner(host);
        // The activity is built from the intent that Navigator actually started, so it gets
        // whatever extras Navigator puts in.
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The sizes are worked out in the background; the test waits until the first one is shown.
        waitFor(() -> text(activity, R.id.now_check_text).length() > 0);

        // 300 B can go now and 500 B after backup, and the total of 800 counts both. Clicking the
        // backup check drops the 500, leaving 300.
        assertEquals("300B", text(activity, R.id.now_check_text));
        assertEquals("500B", text(activity, R.id.backup_check_text));
        assertEquals("800", text(activity, R.id.clean_info));
        activity.findViewById(R.id.backup_check).performClick();
        assertEquals("300", text(activity, R.id.clean_info));

        activity.findViewById(R.id.clean_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The confirmed clean runs in the background; the test waits for the done text before
        // checking the library.
        waitFor(() -> activity.getString(R.string.clean_done).equals(text(activity, R.id.clean_empty_text)));

        assertEquals(activity.getString(R.string.clean_done), text(activity, R.id.clean_empty_text));
        // Only the backed-up copy is deleted, and release history goes from 0, set in reset(), up
        // to 300.
        assertNull(library.queryLocalMediaById(9300001L));
        assertNotNull(library.queryLocalMediaById(9300002L));
        assertEquals(300, session.getReleaseHistory());
    }

    @Test
    public void theLatestWeekIsLeftOutWhenTheSessionKeepsIt() {
        // The items are stamped with the current time, so they fall inside the latest week. With
        // keeping off the total is 300 + 500 = 800; with keeping on it is 0.
        addLibrary(System.currentTimeMillis());
        session.setKeepLatestWeekWhenClean(false);
        assertEquals(800, sum(CleanUseCase.prepare(library, session).toBlocking().single()));

        session.setKeepLatestWeekWhenClean(true);
        assertEquals(0, sum(CleanUseCase.prepare(library, session).toBlocking().single()));
    }

    @Test
    public void aStoppedCleanEndsAfterTheMediaBeingDeleted() {
        addLibrary(1);
        // Adds a second backed-up copy of 200 B with the same md5, so the plan has two items it
        // can delete.
        library.insertLocalMediaList(Collections.singletonList(local(9300003L, UploadState.STATE_UPLOADED, "md5-clean-backed-up", 200, 1)));
        MediaSlimer slimer = ServiceLocator.getInstance().get("media_slimer");
        List<Long> progress = new ArrayList<>();
        // cleanProgress is reached through the class, so the subscriber is removed in the finally
        // block; otherwise it would keep calling stop() in later tests.
        Subscription stopper = CleanUseCase.cleanProgress.subscribe(size -> {
            progress.add(size);
            slimer.stop();
        });
        try {
            CleanUseCase.execute(CleanUseCase.prepare(library, session).toBlocking().single().cleanPlan, library,
                    ServiceLocator.getInstance().get("session_device_media_model"), session, slimer).toBlocking().single();
        } finally {
            stopper.unsubscribe();
        }

        // A single progress value means the stop ended the clean after the first deletion. Either
        // of the two backed-up items may be the one that remains.
        assertEquals(1, progress.size());
        assertEquals(1, (library.queryLocalMediaById(9300001L) == null ? 0 : 1) + (library.queryLocalMediaById(9300003L) == null ? 0 : 1));
        assertTrue(slimer.isEnabled());
    }

    /**
     * Adds the two sizes; for example, 300 now + 500 after backup gives 800.
     */
    private static long sum(CleanUseCase.CleanResult result) {
        return result.nowSize + result.backupSize;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper in bounded steps while the clean works in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
