/*
 * Drives DownloadTaskRepoImpl over an in-memory Room SpaceDatabase. The test inserts two items and
 * changes states both by ID and by saving a whole item. It then reads them back by state and by
 * asset ID, and deletes. Each test gets a fresh database from the field initialisers, closed after
 * it.
 */
package app.backup.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.download3.DownloadItem;
import app.error.ClientException;
import cn.lorriren.repository.persistent.SpaceDatabase;

/** Download requests stored in the space database and their states updated. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskRepoImplTest {
    /**
     * In memory, so nothing is kept between tests; allowMainThreadQueries lets the repository run
     * its queries on the test thread, which Room otherwise refuses.
     */
    private final SpaceDatabase db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SpaceDatabase.class)
            .allowMainThreadQueries().build();
    private final DownloadTaskRepoImpl repo = new DownloadTaskRepoImpl(db);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void aStoredRequestKeepsItsStateAndError() {
        DownloadItem photo = new DownloadItem("md5-a", "/sdcard/a.jpg", 1L);
        DownloadItem video = new DownloadItem("md5-b", "/sdcard/b.mp4", 2L);
        repo.insertItems(Arrays.asList(photo, video));

        // The ID list holds 1, the third argument given to the photo, and the test expects state 4
        // to then hold the photo alone.
        repo.updateStates(Collections.singletonList(1L), 4);
        video.state.set(5);
        video.error = new ClientException(18009, "download timeout", "timeout");
        // saveItems writes the state and error set on the object in memory; the lookup below
        // checks that the error's code and human message survive storage.
        repo.saveItems(Collections.singletonList(video));

        List<DownloadItem> failed = repo.getItemsByState(4);
        assertEquals(1, failed.size());
        assertEquals("md5-a", failed.get(0).assetId);
        // Changing the state by ID leaves the photo with no stored error.
        assertNull(failed.get(0).error);
        DownloadItem stored = repo.findItemsByAssetIds(Collections.singletonList("md5-b")).get(0);
        assertEquals(5, stored.state.get());
        assertEquals(18009, stored.error.getErrorCode());
        assertEquals("timeout", stored.error.getHumanMsg());

        // Deleting the one failed item leaves the video as the only stored row.
        repo.deleteItems(failed);
        assertEquals(1, repo.getItems().size());
    }
}
