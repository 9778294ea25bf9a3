/*
 * Checks that a signed-in user may edit an album they made. User 1 is signed in, album 7 built
 * with user id 1 is inserted into the own space, and validateEditAlbumPermission for album 7 must
 * answer true through its callback.
 */
package cn.lorriren.lite.ui.space;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.user.domain.entity.Profile;
import kotlin.Unit;

/** Whether the signed-in member may edit an album of the space. */
@RunWith(RobolectricTestRunner.class)
public class AssetAuthorityViewModelTest {
    @After
    public void forget() {
        // Clears the database after the test, so the inserted album does not reach other tests.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void aMemberWhoIsNoManagerMayEditTheAlbumTheyMade() throws Exception {
        UserProfileManager.updateProfile(new Profile(1L));
        SpaceContext space = SpaceContext.mySpace();
        off(() -> {
            ServiceLocator.forSpace(space).albumUseCase().albumRepo.insert(new Album(7L, "Trip", Album.TYPE_ALBUM, 5L, 1L));
            return null;
        });
        // Collects every answer the callback gives. The callback may come later, so the test waits
        // until the list is not empty.
        List<Boolean> answers = new ArrayList<>();

        new AssetAuthorityViewModel(space).validateEditAlbumPermission(7L, allowed -> {
            answers.add(allowed);
            // The callback is a Kotlin function type that returns Unit, so a Java lambda must
            // return Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        await(() -> !answers.isEmpty());

        // A list equal to [true] means exactly one answer had come by the time of the check, and
        // it allowed the edit.
        assertEquals(Arrays.asList(true), answers);
    }
}
