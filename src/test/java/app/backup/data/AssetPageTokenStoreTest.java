/*
 * Opens the SpaceDatabase for a SHARE space through SpaceDatabaseModule and checks
 * AssetPageTokenStore's token round trip, running each call through RoomThread.off. The token
 * reads as empty before any write. A written value is read back by a second store over the same
 * database, and writing null reads back as empty.
 */
package app.backup.data;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;

@RunWith(RobolectricTestRunner.class)
public class AssetPageTokenStoreTest {

    @Test
    public void theTokenIsEmptyUntilSetAndANullTokenIsStoredEmpty() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(12L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            AssetPageTokenStore store = new AssetPageTokenStore(db);
            assertEquals("", off(store::getToken));
            off(() -> {
                store.setToken("page-2");
                return null;
            });
            // A new store over the same database reads page-2, so the token is kept in the
            // database, not in the store object.
            assertEquals("page-2", off(new AssetPageTokenStore(db)::getToken));
            off(() -> {
                store.setToken(null);
                return null;
            });
            assertEquals("", off(store::getToken));
        } finally {
            // The finally block closes the database even when an assert fails.
            db.close();
        }
    }
}
