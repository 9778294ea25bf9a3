/*
 * Shows AddMediasToSpaceBottomSheetDialog opened from one of two saved shared spaces. It checks
 * that the sheet lists only the other space and hands that space on when tapped. Spaces are saved
 * for a signed-in profile before each test, and the database graph is cleared after it. Rows load
 * asynchronously, so the test waits on the main looper for the expected count.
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
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.entity.UserProfileManager;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.user.domain.entity.Profile;
import module.provider.Space2;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The sheet that picks the shared space a photo goes to, opened from a space's photo. */
@RunWith(RobolectricTestRunner.class)
public class AddMediasToSpaceBottomSheetDialogTest {
    /**
     * Builds a space from the given id and name; every other argument is the same for each space.
     */
    private static Space2 space(long id, String name) {
        return new Space2(id, 1L, name, "me", 1, 1, null, 0L, false, false, 0L, false,
                3, 12, 0, 0, 0L, 0L, 0, 0, new ArrayList<>());
    }

    @Before
    public void signInWithSpaces() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        UserProfileManager.updateProfile(new Profile(1L));
        off(() -> {
            ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaceRepository()
                    .saveSpaces(Arrays.asList(space(7L, "Trip"), space(8L, "Family")));
            return null;
        });
    }

    @After
    public void forgetGraphs() {
        // Clears the static database graph so that the saved spaces do not carry into another
        // test.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void listsTheOtherSpacesAndHandsOnThePickedOne() throws Exception {
        List<AddMediasToSpaceBottomSheetDialog.Item> picked = new ArrayList<>();
        List<Boolean> completed = new ArrayList<>();
        // The sheet is opened from space 8, Family, as a shared space.
        AddMediasToSpaceBottomSheetDialog sheet = new AddMediasToSpaceBottomSheetDialog(
                new SpaceContext(8L, 1L, SpaceContext.SpaceType.SHARE), AddMediasToSpaceBottomSheetDialog.Type.Add,
                (type, item) -> picked.add(item), () -> completed.add(true));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        sheet.showNow(activity.getSupportFragmentManager(), "add");
        Dialog dialog = sheet.getDialog();
        RecyclerView list = dialog.findViewById(R.id.recycler_view);

        // the header, the create row and the one other space
        await(() -> list.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 2 holds the only space left once Family, the current space, is left out: Trip.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        assertEquals("Trip", ((TextView) row.itemView.findViewById(R.id.tv_item_group_name)).getText().toString());
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Id 7 is Trip, the tapped space; completion must run once and the dialog must close.
        assertEquals(7L, picked.get(0).getSpace().getId());
        assertEquals(1, completed.size());
        assertFalse(dialog.isShowing());
    }
}
