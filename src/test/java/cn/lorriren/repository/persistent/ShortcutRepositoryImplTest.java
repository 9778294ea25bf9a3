/*
 * Builds the shortcut repository through its factory with a provider that returns the test
 * database. It upserts one shortcut twice, before and after renaming it, and checks that a single
 * row remains, equal to the renamed object. It then checks that the change stream counts that row
 * and that deleting by uri removes it.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.extra.ShortcutDao;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Shortcut;

@RunWith(RobolectricTestRunner.class)
public class ShortcutRepositoryImplTest {

    @Test
    public void shortcutUpsertedIsReadBackAndDeletedByUri() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(0L, 1L, SpaceContext.SpaceType.MY));
        try {
            // Typed as ShortcutDao, so the test works only through that interface.
            ShortcutDao shortcuts = ShortcutRepositoryImpl_Factory.create(() -> db).get();
            Shortcut folder = new Shortcut(Shortcut.TYPE_FOLDER, "Camera", 7L, new ArrayList<>(Arrays.asList("a", "b")), null, 100L);
            off(() -> {
                shortcuts.upsert(folder);
                folder.updateName("DCIM");
                // The same shortcut after renaming; this upsert updates its row, so getAll then
                // holds one entry.
                shortcuts.upsert(folder);
                return null;
            });
            List<Shortcut> all = off(shortcuts::getAll);
            assertEquals(Arrays.asList(folder), all);
            // The uri is checked as well because delete below finds the row by it.
            assertEquals(folder.getUri(), all.get(0).getUri());
            // The first value of the change stream is the row count, 1.
            assertEquals(1, (int) off(() -> shortcuts.getChange().blockingFirst()));

            off(() -> {
                shortcuts.delete(folder.getUri());
                return null;
            });
            assertTrue(off(shortcuts::getAll).isEmpty());
        } finally {
            db.close();
        }
    }
}
