/*
 * Opens a share-space database from SpaceDatabaseModule and exercises AlbumRepositoryImpl.
 * Inserting an existing id replaces that row, and updating an absent id adds nothing. Lookup by
 * ids skips unknown ids and returns nothing for an empty list, and the change stream reports the
 * row count. Every call goes through RoomThread.off, and the database is closed in finally so that
 * a failed assertion does not leave it open.
 */
package cn.lorriren.repository.persistent;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Album;

@RunWith(RobolectricTestRunner.class)
public class AlbumRepositoryImplTest {

    @Test
    public void albumsAreStoredOneAnIdAndUpdateChangesOnlyStoredOnes() throws Exception {
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication())
                .provideSpaceDatabase(new SpaceContext(31L, 1L, SpaceContext.SpaceType.SHARE));
        try {
            AlbumRepositoryImpl albums = new AlbumRepositoryImpl(db);
            off(() -> {
                albums.insert(Arrays.asList(new Album(1L, "Trip", Album.TYPE_ALBUM, 5L, 9L),
                        Album.createByFavorite(2L, 6L, "Loved", 9L)));
                // Id 1 is already stored, so this replaces the Trip row instead of adding a third
                // album.
                albums.insert(new Album(1L, "Trip 2024", Album.TYPE_ALBUM, 5L, 9L));
                // Album 3 was never inserted, and update leaves no row for it, as the null check
                // below confirms.
                albums.update(new Album(3L, "Never stored", Album.TYPE_ALBUM, 7L, 9L));
                return null;
            });
            assertEquals("Trip 2024", off(() -> albums.get(1L)).name);
            assertNull(off(() -> albums.get(3L)));
            // Id 4 does not exist, so only album 2, the one made by createByFavorite, comes back.
            List<Album> favorites = off(() -> albums.getAlbumsByIDs(Arrays.asList(2L, 4L), false));
            assertEquals(1, favorites.size());
            assertEquals(Album.TYPE_FAVORITE, favorites.get(0).type);
            assertTrue(off(() -> albums.getAlbumsByIDs(Collections.emptyList(), false)).isEmpty());
            assertEquals(2, off(() -> albums.getAll(false)).size());
            // Albums 1 and 2 remain, and the first value of the change stream equals that count,
            // 2.
            assertEquals(Integer.valueOf(2), off(() -> albums.getChange().blockingFirst()));
        } finally {
            db.close();
        }
    }
}
