/*
 * Checks that AlbumListViewModel puts the favourites album ahead of the others. The test signs in
 * user 7 and stores tag 70001 on a worker thread. It then calls addFavoriteAlbum and publishAlbums
 * on a list holding one album, and idles the main looper before reading albumsLiveData.
 */
package app.album.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;

/** The picker's album list: the favourites album, from its tag, goes first. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListViewModelTest {
    @After
    public void forget() {
        // Clears the space database so the inserted tag does not reach other tests.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void theFavouritesAlbumIsPublishedFirst() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        UserProfileManager.updateProfile(new Profile(7L));
        AlbumListViewModel model = new AlbumListViewModel(SpaceContext.mySpace());
        // The tag store writes to its database, which refuses the main thread.
        Executors.newSingleThreadExecutor().submit(() -> model.tagUseCase.insertTag(new Tag(70001L, "收藏", 100, 5L))).get();
        List<Album> albums = new ArrayList<>();
        albums.add(Album.create("Trip", 7L));

        model.addFavoriteAlbum(albums);
        model.publishAlbums(albums);
        // Lets any main-thread posting done by publishAlbums reach the LiveData before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<Album> shown = model.albumsLiveData.getValue();
        // Two albums: the one built from tag 70001, whose id and name come from the tag, and then
        // Trip.
        assertEquals(2, shown.size());
        assertEquals(70001L, shown.get(0).getId());
        assertEquals("收藏", shown.get(0).getName());
    }
}
