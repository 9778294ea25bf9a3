/*
 * Checks AvatarGridLayout's tiles for a stream owner: after the members come an add tile and a
 * remove tile. Tapping the remove tile puts the grid into editing, and in that mode a tapped
 * member is pushed to removeUserEventObservable. removeUser followed by refresh keeps the editing
 * mode. Each test attaches the grid to a 720 by 1280 content view and idles the main looper, so
 * tiles are laid out before they are read.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A stream's members: the owner's remove tile starts editing, and a tapped member is then asked to be removed. */
@RunWith(RobolectricTestRunner.class)
public class AvatarGridLayoutTest {

    @Test
    public void theOwnerRemovesAMemberAfterTheRemoveTile() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarGridLayout grid = new AvatarGridLayout(activity);
        User owner = user(1, "Ann");
        User member = user(2, "Bo");
        // With two users passed and the flag true, the grid ends with four children.
        grid.setUsers(Arrays.asList(owner, member), true);
        activity.setContentView(grid, new ViewGroup.LayoutParams(720, 1280));
        ShadowLooper.idleMainLooper();

        // two members, then the add and the remove tiles
        assertEquals(4, grid.getChildCount());
        assertEquals("Bo", ((TextView) grid.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // The remove tile's icon is drawn at the edit_member_font_icon_size dimension, read here
        // as the drawable's intrinsic width.
        ImageView removeTile = grid.getChildAt(3).findViewById(R.id.avatar);
        assertEquals(grid.getResources().getDimensionPixelSize(R.dimen.edit_member_font_icon_size),
                removeTile.getDrawable().getIntrinsicWidth());
        List<User> removed = new ArrayList<>();
        grid.removeUserEventObservable().subscribe(removed::add);

        // After this tap the remove tile goes invisible, and the owner's tile at index 0 shows no
        // remove mark. Tapping the owner then emits nothing, so only Bo's tap reaches removed.
        grid.getChildAt(3).performClick();
        assertEquals(View.INVISIBLE, grid.getChildAt(3).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.remove).getVisibility());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();

        assertEquals(Arrays.asList(member), removed);
    }

    @Test
    public void aMemberRemovedWhileEditingLeavesTheGridEditing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AvatarGridLayout grid = new AvatarGridLayout(activity);
        User member = user(2, "Bo");
        grid.setUsers(Arrays.asList(user(1, "Ann"), member, user(3, "Cy")), true);
        // Refreshing before the grid has been measured is run here. The grid is attached and laid
        // out only after it.
        grid.refresh(); // not measured yet
        activity.setContentView(grid, new ViewGroup.LayoutParams(720, 1280));
        ShadowLooper.idleMainLooper();

        // With three members the remove tile sits at index 4. After Bo is removed and the grid
        // refreshed, two members and two tiles remain. The remove tile, now at index 3, is still
        // invisible and Cy's remove mark is still shown, so editing survives the refresh.
        grid.getChildAt(4).performClick(); // the remove tile
        grid.removeUser(member.id);
        grid.refresh();

        assertEquals(4, grid.getChildCount());
        assertEquals(View.INVISIBLE, grid.getChildAt(3).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.remove).getVisibility());
    }

    /**
     * Builds a User holding only an id and a name.
     */
    private static User user(long id, String name) {
        User user = new User(id);
        user.name = name;
        return user;
    }
}
