/*
 * Produces a failed backup by running SyncHelper.uploadMedia against an Api proxy that throws
 * EPServerError with a chosen code. It then opens the failures page the way a user would, through
 * the error row of BackupDetailInfoActivity. Setup writes a 300-byte photo to the cache dir and
 * fails FAILED with code 20100. reset destroys every controller, clears both ids from the
 * repository's errors and queue, then clears the library and deletes the rows and the file.
 * Sign-in, clearing and polling come from LocalBackupDoneActivityTest.
 */
package lorriren.ui.feature.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.backup.BackupRepository;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.data.LocalMedia;
import lorriren.model.error.EPServerError;
import lorriren.service.JournalManager;
import lorriren.service.internal.sync.SyncHelper;
import rx.subjects.PublishSubject;
import tc.lorriren.R;

/**
 * A media whose upload the server refused is listed on the backup failures page, which the backup detail
 * page's error row opens; backing it up again queues it and takes it off the page, cancelling drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.ShadowGifInfoHandle.class, instrumentedPackages = "pl.droidsonroids.gif")
public class BackupFailedDetailActivityTest {
    /**
     * Two ids kept apart from other tests' rows: every test refuses FAILED, while only the last
     * one uploads HELD.
     */
    private static final long FAILED = 9310501L;
    private static final long HELD = 9310502L;
    /**
     * This runs when the instance is built, before failUpload, so the media is inserted into a
     * signed-in session's library.
     */
    private final LibModel library = LocalBackupDoneActivityTest.signIn();
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set in failUpload and deleted in reset; each upload takes its path.
     */
    private File photo;

    @Before
    public void failUpload() throws Exception {
        // A real 300-byte file gives the upload the path it names, with the same size LocalMedia
        // records.
        photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "failed.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[300]);
        }
        upload(FAILED, 20100);
    }

    /** Has the older sync upload the media, which the server refuses with the code. */
    private void upload(long localId, int code) {
        LocalMedia media = new LocalMedia(localId, photo.getPath(), 3, 3, "jpg", 300, 3, 0, 0, 0);
        media.md5 = "md5-" + localId;
        library.insertLocalMediaList(Collections.singletonList(media));
        // Every Api method throws the same EPServerError, so whichever call uploadMedia makes
        // first is refused with the given code.
        Api refusing = (Api) Proxy.newProxyInstance(Api.class.getClassLoader(), new Class<?>[] {Api.class},
                (proxy, method, args) -> {
                    throw new EPServerError(code, 400, "refused", null, null);
                });
        // Only the library, the refusing Api and the journal bean are supplied; every other
        // constructor argument is null.
        SyncHelper sync = new SyncHelper(null, null, null, library, null, null, refusing, null, null, null,
                ServiceLocator.getInstance().<JournalManager>getBean(BeanKeys.BEAN_JOURNAL_MODEL));
        try {
            // A fresh PublishSubject with no subscribers is passed, so nothing observes what it
            // emits.
            sync.uploadMedia(media, PublishSubject.create());
        } catch (EPServerError refused) {
            // the failure goes on to the sync's worker
        }
    }

    @After
    public void reset() {
        // The pages opened by the test are destroyed before the shared data beneath them is
        // cleared.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        BackupRepository.getInstance().removeError(FAILED);
        // HELD is cleared as well, though only the last test uploads it.
        BackupRepository.getInstance().removeError(HELD);
        // The first test queues FAILED again, so it is finished here to leave the queue empty.
        BackupRepository.getInstance().finish(FAILED, "test");
        LocalBackupDoneActivityTest.clear(library, null);
        library.deleteLocalMediaSync(Arrays.asList(FAILED, HELD));
        photo.delete();
    }

    private BackupFailedDetailActivity openFromTheDetailPage() throws Exception {
        ActivityController<BackupDetailInfoActivity> detail = Robolectric.buildActivity(BackupDetailInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackupDetailInfoActivity.class)).setup();
        controllers.add(detail);
        View errorRow = detail.get().findViewById(R.id.rl_backup_error_info);
        // The error row becomes visible only after the detail page loads, so it is polled for
        // before the tap.
        LocalBackupDoneActivityTest.waitFor(() -> errorRow.getVisibility() == View.VISIBLE);
        errorRow.performClick();
        ActivityController<BackupFailedDetailActivity> failed = Robolectric.buildActivity(BackupFailedDetailActivity.class,
                shadowOf(detail.get()).getNextStartedActivity()).setup();
        controllers.add(failed);
        return failed.get();
    }

    private static View firstRow(BackupFailedDetailActivity page) throws Exception {
        RecyclerView rows = page.findViewById(R.id.rv_error_list);
        // Measuring and laying out at 1080 by 1920 lets the RecyclerView create rows; without a
        // layout it would have no children to count.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        LocalBackupDoneActivityTest.waitFor(() -> rows.getChildCount() == 1);
        return rows.getChildAt(0);
    }

    @Test
    public void aRefusedUploadIsListedAndBackingItUpAgainQueuesIt() throws Exception {
        BackupFailedDetailActivity page = openFromTheDetailPage();
        View row = firstRow(page);
        // The title is the file name from the media's path.
        assertEquals("failed.jpg", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(page.getString(R.string.backup_error_server), ((TextView) row.findViewById(R.id.description)).getText().toString());

        // The long press comes before the action, which then applies to the pressed row.
        row.performLongClick();
        page.findViewById(R.id.action_backup).performClick();

        // Backing up again both queues the id and removes its error, bringing the error count to
        // zero.
        assertTrue(BackupRepository.getInstance().isPending(FAILED));
        assertEquals(0, BackupRepository.getInstance().getErrorCount());
        RecyclerView rows = page.findViewById(R.id.rv_error_list);
        // The list empties asynchronously, so the adapter's count is polled.
        LocalBackupDoneActivityTest.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void cancellingAFailureDropsItWithoutQueueingIt() throws Exception {
        BackupFailedDetailActivity page = openFromTheDetailPage();
        firstRow(page).performLongClick();
        page.findViewById(R.id.action_cancel_backup).performClick();

        // Unlike backing up, cancelling removes the error but leaves the id out of the queue.
        assertFalse(BackupRepository.getInstance().isPending(FAILED));
        assertEquals(0, BackupRepository.getInstance().getErrorCount());
    }

    /** A media that the server holds already (code 20202) counts as uploaded, not as failed. */
    @Test
    public void anUploadTheServerHoldsAlreadyIsNoFailure() {
        upload(HELD, 20202);
        // The single error is FAILED's from failUpload; HELD, refused with 20202, adds none.
        assertEquals(1, BackupRepository.getInstance().getErrorCount());
    }
}
