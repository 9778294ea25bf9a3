/*
 * Inserts folder display choices into a space database through ConfigRepositoryImpl. It checks
 * that inserting a folder key again replaces its earlier row: two keys give a count of two, and
 * Download ends with showInLib false. Calls run through RoomThread.off, and the database is closed
 * in finally.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.PhotoLibWhiteList;

@RunWith(RobolectricTestRunner.class)
public class ConfigRepositoryImplTest {

    @Test
    public void theLastChoiceForAFolderStands() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            ConfigRepositoryImpl folders = new ConfigRepositoryImpl(db);
            off(() -> {
                folders.insert(Arrays.asList(new PhotoLibWhiteList("DCIM/Camera", 0, true),
                        new PhotoLibWhiteList("Download", 0, true)));
                // Download is inserted again, now with false; the count stays 2, so the row is
                // replaced rather than duplicated.
                folders.insert(Collections.singletonList(new PhotoLibWhiteList("Download", 0, false)));
                return null;
            });
            assertEquals(2, (int) off(folders::count));
            List<PhotoLibWhiteList> all = off(folders::getAll);
            // Entries are matched by key because the order of getAll is not relied on, and only
            // the flag of Download is checked.
            for (PhotoLibWhiteList folder : all) {
                if (folder.getKey().equals("Download")) {
                    assertFalse(folder.isShowInLib());
                }
            }
            assertEquals(2, all.size());
        } finally {
            db.close();
        }
    }
}
