/*
 * Checks that renaming an album through AlbumEditor writes the new name to a per-space Room
 * database and publishes the change on a ChangeRelay. It also checks that renaming an album id
 * that has no row still completes with true and still publishes. The editor's TagStore sits on an
 * AssetStore whose AssetDao fails on every call, so the test also proves a rename never reads
 * assets. Repository work runs through off(...), and the database is closed in finally.
 */
package app.domain.usecase;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.asset.entry.AssetStore;
import app.asset.entry.ChangeRelay;
import app.asset.entry.TagStore;
import app.asset.extra.AssetDao;
import app.space.SpaceContext;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AlbumEditReq;
import cn.lorriren.repository.persistent.AlbumRepositoryImpl;
import cn.lorriren.repository.persistent.SpaceDatabase;
import cn.lorriren.repository.persistent.SpaceDatabaseModule;
import cn.lorriren.repository.persistent.TagRepositoryImpl;

@RunWith(RobolectricTestRunner.class)
public class AlbumEditorTest {

    /** A rename never reaches the assets; any asset read fails the test. */
    private static AssetDao noAssets() {
        // A dynamic proxy sends every AssetDao method to one handler, so the stub needs no change
        // when the DAO gains methods; each call throws an AssertionError that names the method.
        return (AssetDao) Proxy.newProxyInstance(AssetDao.class.getClassLoader(), new Class<?>[]{AssetDao.class},
                (proxy, method, args) -> {
                    throw new AssertionError("asset read: " + method.getName());
                });
    }

    @Test
    public void aRenameIsStoredAndPublishedAndAMissingAlbumIsSkippedButStillPublished() throws Exception {
        SpaceContext space = new SpaceContext(51L, 1L, SpaceContext.SpaceType.SHARE);
        SpaceDatabase db = new SpaceDatabaseModule(RuntimeEnvironment.getApplication()).provideSpaceDatabase(space);
        try {
            AlbumRepositoryImpl albums = new AlbumRepositoryImpl(db);
            // Seeds album 7 directly through the repository, as every repository call in this test
            // is made, inside off.
            off(() -> {
                albums.insert(new Album(7L, "Trip", Album.TYPE_ALBUM, 5L, 9L));
                return null;
            });
            ChangeRelay relay = new ChangeRelay();
            AlbumEditor editor = new AlbumEditor(new TagStore(new AssetStore(space, noAssets(), relay),
                    new TagRepositoryImpl(db)), albums, relay);

            // blockingFirst waits for the edit's first emission, so the row and the relay are
            // settled before the checks below.
            assertTrue(editor.editAlbum(new AlbumEditReq.AlbumUpdateName(7L, "Trip 2025")).blockingFirst());
            assertEquals("Trip 2025", off(() -> albums.get(7L)).name);
            // The relay's latest change carries the new name as its value.
            assertEquals("Trip 2025", relay.changes.getValue().value);

            // Album 8 was never inserted, yet the edit still emits true; no row is created, and
            // the relay's latest change is keyed by 8.
            assertTrue(editor.editAlbum(new AlbumEditReq.AlbumUpdateName(8L, "Nowhere")).blockingFirst());
            assertNull(off(() -> albums.get(8L)));
            assertEquals(8L, relay.changes.getValue().key);
        } finally {
            // Closing in finally releases the database even when an assertion fails.
            db.close();
        }
    }
}
