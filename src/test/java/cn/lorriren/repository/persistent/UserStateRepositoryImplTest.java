/*
 * Checks that UserStateRepositoryImpl reports defaults before any write (two false flags and a
 * null filter), keeps only the last value written, and that a second instance on the same database
 * reads what the first one stored.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;

@RunWith(RobolectricTestRunner.class)
public class UserStateRepositoryImplTest {

    @Test
    public void settingsReadAsUnsetUntilWrittenAndTheLastWriteWins() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(11L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            UserStateRepositoryImpl repo = new UserStateRepositoryImpl(db);
            off(() -> {
                assertFalse(repo.isHideAssetsWhichAddedToAlbum());
                assertFalse(repo.getSpaceHasFed());
                assertNull(repo.getAssetFilters());
                repo.setHideAssetsWhichAddedToAlbum(true);
                repo.setAssetFilters("video");
                // A second write to the filter setting replaces "video"; the reopened repository
                // later reads "image".
                repo.setAssetFilters("image");
                repo.setSpaceHasFed();
                return null;
            });
            // A fresh instance on the same database, so the assertions below read stored values
            // rather than anything held by the first instance.
            UserStateRepositoryImpl reopened = new UserStateRepositoryImpl(db);
            assertTrue(off(reopened::isHideAssetsWhichAddedToAlbum));
            assertTrue(off(reopened::getSpaceHasFed));
            assertEquals("image", off(reopened::getAssetFilters));
        } finally {
            db.close();
        }
    }
}
