/*
 * Exercises the sync page's lists of media deleted on the phone or in the cloud, and the ignore
 * and recover actions on them. Both models come from the shared ServiceLocator, so rows inserted
 * here sit in a library that other code may also fill. Every test therefore uses its own high ids,
 * filters results down to them with ours, and removes them again after each test. Local deletion
 * is detected from a path with no file behind it; cloud deletion is detected for uploaded media
 * whose cloud copy is missing.
 */
package lorriren.model;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.UploadState;
import lorriren.presentation.ServiceLocator;

/** Which media the sync page lists as deleted from the cloud or from the phone, and what its actions change. */
@RunWith(RobolectricTestRunner.class)
public class ConsistencyModelTest {
    /**
     * The library and the consistency model are looked up from the same locator, so rows inserted
     * through one are visible to the other.
     */
    private final LibModel library = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
    private final ConsistencyModel model = (ConsistencyModel) ServiceLocator.getInstance().get("session_consistence_model");
    /**
     * JUnit builds a new test instance for every test, so this list starts empty each time; add
     * fills it, and both ours and the cleanup read it.
     */
    private final List<Long> added = new ArrayList<>();

    @After
    public void removeAddedMedia() {
        // Runs after every test, including failed ones, so one test's rows never show up in the
        // next.
        library.deleteLocalMediaSync(added);
    }

    private void add(long id, String path, int syncState, String md5) {
        // All other fields are fixed, so only the path, sync state and md5 decide how the lists
        // treat a row.
        LocalMedia media = new LocalMedia(id, path, 1L, 1L, "jpg", 10L, 1L, 0, 0, 0);
        media.syncState = syncState;
        media.md5 = md5;
        library.insertLocalMediaList(Collections.singletonList(media));
        added.add(id);
    }

    /** The ids of this test's media among those listed. */
    private List<Long> ours(List<Media> medias) {
        List<Long> ids = new ArrayList<>();
        for (Media media : medias) {
            // The listed media are cast to LocalMedia to reach localId; rows from other code are
            // skipped by the contains check.
            if (added.contains(((LocalMedia) media).localId)) {
                ids.add(((LocalMedia) media).localId);
            }
        }
        return ids;
    }

    @Test
    public void aMediaWhoseFileIsGoneIsListedUntilIgnored() throws IOException {
        // A real temp file exists behind the first path, so only 9100002, whose path has no file,
        // must be listed.
        add(9100001L, File.createTempFile("kept", ".jpg").getPath(), UploadState.STATE_WAITING, null);
        add(9100002L, "/nowhere/gone.jpg", UploadState.STATE_WAITING, null);

        List<Media> gone = model.loadLocalDeleted().toBlocking().single();
        assertEquals(Collections.singletonList(9100002L), ours(gone));

        // Ignoring the listed media must keep them out of every later load of the same list.
        model.ignoreLocalDeleted(gone).toBlocking().single();
        assertEquals(Collections.emptyList(), ours(model.loadLocalDeleted().toBlocking().single()));
    }

    @Test
    public void aBackedUpMediaWithoutItsCloudCopyIsListedUntilBackedUpAgain() throws IOException {
        String path = File.createTempFile("backed", ".jpg").getPath();
        // Both rows share one existing file; only the uploaded one counts as cloud-deleted, since
        // the waiting one was never backed up.
        add(9100003L, path, UploadState.STATE_UPLOADED, "md5-whose-cloud-copy-is-gone");
        add(9100004L, path, UploadState.STATE_WAITING, "md5-not-backed-up-yet");

        List<Media> cloudDeleted = model.loadCloudDeleted(RuntimeEnvironment.getApplication()).toBlocking().single();
        assertEquals(Collections.singletonList(9100003L), ours(cloudDeleted));

        // Recovery sets the sync state back to waiting, which is also what takes the row off the
        // cloud-deleted list.
        model.recoverCloudDeleted(cloudDeleted).toBlocking().single();
        assertEquals(UploadState.STATE_WAITING, library.queryLocalMediaById(9100003L).syncState);
        assertEquals(Collections.emptyList(),
                ours(model.loadCloudDeleted(RuntimeEnvironment.getApplication()).toBlocking().single()));
    }

    @Test
    public void aMediaIgnoredInTheCloudListIsStillListedWhenItsFileIsGone() {
        add(9100005L, "/nowhere/ignored.jpg", UploadState.STATE_UPLOADED, "md5-ignored-in-the-cloud-list");

        // Ignoring a row in the cloud list must not hide it from the local list, because its file
        // is still missing.
        model.ignoreCloudDeleted(Collections.<Media>singletonList(library.queryLocalMediaById(9100005L))).toBlocking().single();
        assertEquals(Collections.singletonList(9100005L), ours(model.loadLocalDeleted().toBlocking().single()));
    }
}
