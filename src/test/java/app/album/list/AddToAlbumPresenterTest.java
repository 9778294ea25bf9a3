/*
 * Checks that picking an album in the add-to-album sheet moves the chosen photo from its album
 * into the picked one. Two assets and album 77 are stored off the main thread, and both assets are
 * tagged with album 42. The presenter's sheet is then opened for asset "a", from a host fragment
 * with a PrivacyManager. The test clicks the album row, then waits for the tags to change and for
 * the confirmation toast.
 */
package app.album.list;

import static app.testing.MainLooperWait.await;
import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.lite.ui.secure.PrivacyManager;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** Moving picked photos from one album to another through the album sheet. */
@RunWith(RobolectricTestRunner.class)
public class AddToAlbumPresenterTest {
    @After
    public void forget() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void movingPhotosTakesThemOutOfTheirAlbumAndPutsThemInThePickedOne() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        SpaceComponent space = ServiceLocator.mySpace();
        List<Asset> assets = Arrays.asList(new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0), new Asset("b", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
        Album trip = new Album(77L, "Trip", 0, 1L, 1L);
        // Both writes run through off, away from the main thread, in one block that returns null.
        off(() -> {
            space.assetStore().saveAssets(assets, false);
            ServiceLocator.forSpace(SpaceContext.mySpace()).albumUseCase().albumRepo.insert(trip);
            return null;
        });
        // Both photos start in album 42. Only "a" is picked below, so "b" must stay there.
        space.tagRelationWriter().addToAlbum(42L, Arrays.asList("a", "b")).blockingGet();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment host = new Fragment();
        PrivacyManager privacy = new PrivacyManager(SpaceContext.mySpace(), host); // before the host is created, as the screens do
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        AddToAlbumPresenter presenter = new AddToAlbumPresenter(SpaceContext.mySpace());
        // The runnable does nothing, so the result is read from the tags instead.
        presenter.showAddToAlbumDialog(activity, 42L, Collections.singletonList(new AssetEntry(assets.get(0))), () -> { }, privacy);
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is a DialogFragment found under this tag, and its list lives in the dialog's
        // view.
        RecyclerView list = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("addMediasToAlbumBottomSheet"))
                .requireDialog().findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 3); // the header, the create row and the album
        // A second idle lets the rows bind, so position 2 has a view holder to click.
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the Trip album, after the header and the create row.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        await(() -> space.tagStore().getAssetIdsWithTag(77L).size() == 1);
        assertEquals(Collections.singleton("a"), space.tagStore().getAssetIdsWithTag(77L));
        assertEquals(Collections.singleton("b"), space.tagStore().getAssetIdsWithTag(42L));
        // The toast confirming the add arrives after the tags change, so it is awaited separately.
        await(() -> "已添加".equals(ShadowToast.getTextOfLatestToast()));
    }
}
