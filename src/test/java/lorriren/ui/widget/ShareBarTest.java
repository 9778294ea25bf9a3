/*
 * Inflates the share dialog layout to reach its ShareBar, then drives it the way a screen does:
 * pick an action set, hide one item, and switch enabling by selection count. Clicks reach the test
 * through the menu-item click listener, which records each item it receives.
 */
package lorriren.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lorriren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's share bar shows only the actions of its kind, in menu order, and takes no taps with nothing selected. */
@RunWith(RobolectricTestRunner.class)
public class ShareBarTest {

    @Test
    public void showsTheFlaggedActionsAndDropsTapsWhileNothingIsSelected() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with a null parent is enough here, because the bar is found by id inside the
        // inflated tree.
        ShareBar bar = LayoutInflater.from(activity).inflate(R.layout.dialog_share_media, null).findViewById(R.id.share_bar);
        List<MenuItem> clicked = new ArrayList<>();
        bar.setOnMenuItemClickListener(item -> clicked.add(item));

        // The trash set yields exactly two buttons, recover before delete permanently, in menu
        // order.
        bar.showActions(ShareBar.trashActions);
        ViewGroup buttons = bar.findViewById(R.id.inner_share_layout);
        assertEquals(2, buttons.getChildCount());
        assertEquals(R.id.action_recover, buttons.getChildAt(0).getId());
        assertEquals(R.id.action_delete_permanently, buttons.getChildAt(1).getId());

        bar.setItemVisible(R.id.action_recover, false);
        assertEquals(View.GONE, buttons.getChildAt(0).getVisibility());

        // An enabled count of 0 stands for nothing selected, so the tap on the first button must
        // not reach the listener. A count of 2 enables the actions again.
        bar.setActionsEnabled(0);
        buttons.getChildAt(0).performClick();
        assertTrue(clicked.isEmpty());

        bar.setActionsEnabled(2);
        buttons.getChildAt(1).performClick();
        assertEquals(R.id.action_delete_permanently, clicked.get(0).getItemId());
    }
}
