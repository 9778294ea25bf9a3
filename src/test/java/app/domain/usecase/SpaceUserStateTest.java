/*
 * Checks SpaceUserState's cache over UserStateRepositoryImpl in a per-space Room database. Values
 * stored beforehand are not returned by the first main-thread read, which answers with defaults;
 * they appear only after a background load. A value that is set reads back at once and later
 * reaches the repository. The eventually helper polls because these loads and writes finish on
 * other threads.
 */
package app.domain.usecase;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.UserStateRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
public class SpaceUserStateTest {

    /** Waits for the state's background load or write to land. */
    private static boolean eventually(Callable<Boolean> condition) throws Exception {
        // Polls up to 100 times, 50 ms apart (about 5 s in all), and stops as soon as the
        // condition holds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        // Checks the condition once more, so the result also reflects what happened during the
        // last sleep.
        return condition.call();
    }

    @Test
    public void mainThreadReadsAnswerFromTheCacheWhileLoadsAndWritesGoToTheDatabaseInTheBackground() throws Exception {
        SpaceContext space = new SpaceContext(41L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space);
        try {
            UserStateRepositoryImpl repo = new UserStateRepositoryImpl(db);
            off(() -> {
                // Seeds the repository directly, bypassing the state, so nothing is cached when
                // the state is created.
                repo.setAssetFilters("video");
                repo.setHideAssetsWhichAddedToAlbum(true);
                return null;
            });
            SpaceUserState state = new SpaceUserState(space, repo);

            // A miss on the main thread answers at once (null, false) and loads the stored value.
            assertNull(state.getAssetFilters());
            assertFalse(state.isHideAssetsWhichAddedToAlbum());
            assertTrue(eventually(() -> "video".equals(state.getAssetFilters())));
            assertTrue(eventually(state::isHideAssetsWhichAddedToAlbum));

            // A changed value is cached at once and written through.
            state.setAssetFilters("image");
            // Read straight back with no waiting.
            assertEquals("image", state.getAssetFilters());
            // Reads the repository itself inside off, polling until the write-through lands.
            assertTrue(eventually(() -> "image".equals(off(repo::getAssetFilters))));
        } finally {
            // Closing in finally releases the database even when an assertion fails.
            db.close();
        }
    }
}
