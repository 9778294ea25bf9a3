/*
 * Shows AddMediasToAlbumBottomSheetDialog over a real activity and database. An album is inserted
 * for the signed-in profile, the sheet loads its rows asynchronously, and the test waits on the
 * main looper until the adapter holds the expected count. Tapping an album row must pass its item
 * to the pick callback, call the completion callback once and dismiss the dialog. The header row
 * toggles the rows beneath it, and a reload after a later insert must not list an album twice.
 */
package cn.lorriren.presentation.ui.widgets;

import static app.testing.MainLooperWait.await;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.asset.extra.AlbumDao;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.user.domain.entity.Profile;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The sheet that picks the album photos are added to. */
@RunWith(RobolectricTestRunner.class)
public class AddMediasToAlbumBottomSheetDialogTest {
    @After
    public void forgetGraphs() {
        // The database graph is static, so it is cleared to keep these albums out of the next
        // test.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheUsersAlbumsAndHandsOnThePickedOne() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        // The same id 1L is used for the profile and for the album's owner, as the listing of the
        // user's albums expects.
        UserProfileManager.updateProfile(new Profile(1L));
        // The insert runs through off, and the block returns null because it must yield a value.
        off(() -> {
            ServiceLocator.forSpace(SpaceContext.mySpace()).albumUseCase().albumRepo.insert(Album.create("Trip", 1L));
            return null;
        });
        List<AddMediasToAlbumBottomSheetDialog.Item> picked = new ArrayList<>();
        List<Boolean> completed = new ArrayList<>();
        // Type.Add is paired with callbacks that record the picked item and each completion.
        AddMediasToAlbumBottomSheetDialog sheet = new AddMediasToAlbumBottomSheetDialog(SpaceContext.mySpace(),
                AddMediasToAlbumBottomSheetDialog.Type.Add, (type, item) -> picked.add(item), () -> completed.add(true));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // showNow commits the fragment at once, so getDialog is ready on the next line.
        sheet.showNow(activity.getSupportFragmentManager(), "add");
        Dialog dialog = sheet.getDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);

        // the header, the create row and the album
        await(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 is the album row, after the header and the create row.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Trip", ((TextView) row.itemView.findViewById(R.id.tv_item_group_name)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Trip", picked.get(0).getAlbum().getName());
        // There must be exactly one completion, and the sheet must be dismissed after the pick.
        assertEquals(1, completed.size());
        assertFalse(dialog.isShowing());
    }

    /** A header tap before the albums arrive and an album added later still leave each album once, under an open header. */
    @Test
    public void aReloadListsEachAlbumOnceUnderAnOpenHeader() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        UserProfileManager.updateProfile(new Profile(1L));
        // The same DAO is kept for the second insert, which is made while the sheet is open.
        AlbumDao albums = ServiceLocator.forSpace(SpaceContext.mySpace()).albumUseCase().albumRepo;
        off(() -> { albums.insert(Album.create("Trip", 1L)); return null; });
        AddMediasToAlbumBottomSheetDialog sheet = new AddMediasToAlbumBottomSheetDialog(SpaceContext.mySpace(),
                AddMediasToAlbumBottomSheetDialog.Type.Add, (type, item) -> { }, () -> { });
        sheet.showNow(Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager(), "add");
        RecyclerView list = sheet.getDialog().findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        // The header is tapped before the albums have loaded.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A count of 3 is the header, the create row and Trip, so the early tap leaves the header
        // open.
        await(() -> list.getAdapter().getItemCount() == 3);

        off(() -> { albums.insert(Album.create("Beach", 1L)); return null; });
        // Waits for the reload after the Beach insert; 4 rows means Trip was not listed again,
        // which would give 5.
        await(() -> list.getAdapter().getItemCount() > 3);
        assertEquals(4, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the open header again leaves only the header itself.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
