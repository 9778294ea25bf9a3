/*
 * Checks that a menu item chosen from ExToolbar's overflow popup reaches the toolbar's menu item
 * listener exactly once. The test inflates the album_detail menu, then clicks the view that owns
 * the overflow icon. It finds the ListView inside the newest popup window and clicks its second
 * row, which must carry the id action_set_cover.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The toolbar's overflow button opens its own popup of the menu's items. */
@RunWith(RobolectricTestRunner.class)
public class ExToolbarTest {

    @Test
    public void anOverflowItemTappedReachesTheToolbarListenerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExToolbar toolbar = new ExToolbar(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(toolbar, new ViewGroup.LayoutParams(720, 200));
        toolbar.inflateMenu(R.menu.album_detail);
        ShadowLooper.idleMainLooper();
        List<Integer> clicked = new ArrayList<>();
        // The listener records the item id and returns false. A second delivery of the same tap
        // would show as a repeated id.
        toolbar.setOnMenuItemClickListener(item -> clicked.add(item.getItemId()) && false);

        ((View) toolbar.getOverflowIcon().getCallback()).performClick();
        // Idling after the click lets the popup open before it is looked up.
        ShadowLooper.idleMainLooper();
        ListView items = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 1 is the second row, and its id is taken from the adapter, as a real item click
        // would pass it.
        items.performItemClick(null, 1, items.getAdapter().getItemId(1));

        assertEquals(List.of(R.id.action_set_cover), clicked);
    }

    /**
     * Searches depth first for the first ListView in the tree, returning the view itself when it
     * is one, and null when none is found. For a view that is not a ViewGroup, the loop ends at
     * once.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
