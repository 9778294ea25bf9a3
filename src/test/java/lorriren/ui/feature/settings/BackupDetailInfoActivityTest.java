/*
 * Signs in, inserts a local media queued for backup and a cloud media counted as backed up, then
 * opens BackupDetailInfoActivity and checks its text, list and navigation. The library field is
 * filled when the test instance is built, so every test starts signed in with the session library.
 * reset then finishes the queued id and deletes both rows, keeping the shared database and backup
 * queue clear. waitFor steps the main looper while the page's counts finish in the background.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorriren.AccountManager;
import lorriren.ServiceLocator;
import lorriren.backup.BackupRepository;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import tc.lorriren.R;

/** The backup detail page counts the backed-up media, lists the queued ones and cancels one on request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class BackupDetailInfoActivityTest {
    /**
     * Field initialisation runs for each test instance, so signIn happens before every test.
     */
    private final LibModel library = signIn();

    private static LibModel signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        // The session_lib_model bean is read after login, so it is the library of the signed-in
        // session.
        return ServiceLocator.getInstance().getBean("session_lib_model");
    }

    @After
    public void reset() {
        // reset runs even when a test fails before cancelling, so finishing the id here keeps it
        // from lingering in the shared BackupRepository instance.
        BackupRepository.getInstance().finish(9200401L, "test");
        library.deleteLocalMediaSync(Collections.singletonList(9200401L));
        library.deleteCloudMediaSync(Collections.singletonList(9200402L));
    }

    @Test
    public void showsTheBackedUpCountAndCancelsAQueuedMedia() throws Exception {
        // The large ids 9200401 and 9200402 keep these rows apart from those of other tests in the
        // shared database.
        LocalMedia queued = new LocalMedia(9200401L, "/sdcard/DCIM/queued.jpg", 1, 1, "jpg", 300, 1, 0, 0, 0);
        queued.md5 = "md5-queued-for-backup";
        library.insertLocalMediaList(Collections.singletonList(queued));
        library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(9200402L, 1, "md5-backed-up",
                Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
        // The id is queued after both rows exist and before the page opens, so the page finds one
        // pending item.
        BackupRepository.getInstance().enqueue(Collections.singletonList(9200401L));

        BackupDetailInfoActivity page = Robolectric.buildActivity(BackupDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupDetailInfoActivity.class)).setup().get();
        TextView done = page.findViewById(R.id.tv_backup_done_des);
        RecyclerView doing = page.findViewById(R.id.backup_doing_view);
        // The done count and the queued row fill in asynchronously, so both are polled for instead
        // of read at once.
        waitFor(() -> done.getText().length() > 0 && doing.getChildCount() == 1);
        // The expected text is the count string formatted with 1, for the single cloud media.
        assertEquals(page.getString(R.string.settings_backup_photo_count, 1), done.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_backup_doing_info).getVisibility());

        doing.getChildAt(0).findViewById(R.id.tv_cancel_action).performClick();
        // The cancel shows in the repository at once, while the row leaves the list only later,
        // hence the wait below.
        assertFalse(BackupRepository.getInstance().isPending(9200401L));
        waitFor(() -> doing.getChildCount() == 0);
        assertEquals(View.GONE, page.findViewById(R.id.tv_backup_doing_info).getVisibility());

        page.findViewById(R.id.rl_no_backup_info).performClick();
        // endsWith checks the class name without depending on its package.
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("NotBackupActivity"));
    }

    /** Runs the main looper in bounded steps while the counts run in the background, for at most 10 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 steps, each advancing the looper 50 ms and sleeping 20 ms of real time. The
        // loop stops at the first true result and returns silently on timeout, leaving the
        // caller's assertion to fail.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
