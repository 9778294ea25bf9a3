/*
 * Tests MediaSlimer against the signed-in session's library. The fields sign in with profile 7,
 * then fetch the library model and the slimmer from the presentation ServiceLocator. addLibrary
 * registers the media store provider and inserts two local photos and one cloud photo that shares
 * the backed-up photo's md5. Each test sets the session's slim switches before calling slim. reset
 * turns both switches off and deletes the inserted rows, so the ids are free for the next test.
 */
package lorriren.presentation.slim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import app.photo.viewmodel.MediaStoreProvider;
import lorriren.AccountManager;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.UploadState;
import lorriren.presentation.ServiceLocator;

/** Auto slim deletes the phone's copies of backed-up media only, and only while it is on. */
@RunWith(RobolectricTestRunner.class)
public class MediaSlimerTest {
    /**
     * Field initializers run top to bottom, so sign-in happens before the library and the slimmer
     * are looked up.
     */
    private final SessionModel session = signIn();
    private final LibModel library = ServiceLocator.getInstance().get("session_lib_model");
    private final MediaSlimer slimer = ServiceLocator.getInstance().get("media_slimer");
    private final long backedUpId = 9200001L;

    private static SessionModel signIn() {
        AccountManager.getAppModel().login(1, "token", new Profile(7));
        return AccountManager.getSessionModel();
    }

    @After
    public void reset() {
        session.setAutoSlimEnabled(false);
        session.setSlimAfterBackup(false);
        // Both local ids are removed even when slim already deleted one of them.
        library.deleteLocalMediaSync(Arrays.asList(backedUpId, 9200002L));
        library.deleteCloudMediaSync(Collections.singletonList(9200101L));
    }

    /** A backed-up photo and one not backed up yet, over the phone's media store. */
    private void addLibrary() {
        // Registers the media store provider under the "media" authority.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        library.insertLocalMediaList(Arrays.asList(local(backedUpId, UploadState.STATE_UPLOADED, "md5-slim-backed-up"),
                local(9200002L, UploadState.STATE_WAITING, "md5-slim-waiting")));
        // The cloud row's md5 matches only the backed-up local photo; the waiting photo has no
        // cloud match.
        library.saveCloudMediaListSync(Collections.singletonList(new CloudMedia(9200101L, 1, "md5-slim-backed-up",
                Media.FORMAT_JPG, 300, 1, null, 1, 0, 0, null, 0, "token", 80, 0, false, 0, 0, 0)));
    }

    private static LocalMedia local(long id, int syncState, String md5) {
        LocalMedia media = new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", 1, 1, "jpg", 300, 1, 0, 0, 0);
        media.syncState = syncState;
        media.md5 = md5;
        return media;
    }

    @Test
    public void slimmingAfterBackupDeletesOnlyTheBackedUpCopies() {
        addLibrary();
        session.setAutoSlimEnabled(true);
        session.setSlimAfterBackup(true);

        // Only the uploaded photo is deleted: slim returns 300, its row is gone and the waiting
        // photo stays.
        assertEquals(300, slimer.slim());
        assertNull(library.queryLocalMediaById(backedUpId));
        assertNotNull(library.queryLocalMediaById(9200002L));
    }

    @Test
    public void nothingIsDeletedWhileAutoSlimIsOff() {
        addLibrary();
        // Slimming after backup alone is not enough: with auto slim off, slim returns 0 and the
        // backed-up copy remains.
        session.setSlimAfterBackup(true);

        assertEquals(0, slimer.slim());
        assertNotNull(library.queryLocalMediaById(backedUpId));
    }
}
