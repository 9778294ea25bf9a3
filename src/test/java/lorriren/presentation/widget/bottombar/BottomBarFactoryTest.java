/*
 * Builds bottom bars with BottomBarFactory for two BottomBarType values on a bare activity, then
 * checks which layout each bar shows and how a tap reaches the listener. The secret-media bar
 * attaches itself under the activity's content view and shows four action rows in
 * inner_share_layout while bottom_default stays hidden. While updateActionVisibility is false,
 * taps on those rows are dropped. After updateMenus, the photos bar shows the fixed bottom_default
 * bar instead and reports a tap on its delete icon as action_delete.
 */
package lorriren.presentation.widget.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lorriren.presentation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen's bottom bar shows the actions of its type and hands a tapped action to the screen. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarFactoryTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each MenuItem the bar hands to its listener, in order; an empty list means the tap was
     * dropped.
     */
    private final List<MenuItem> clicked = new ArrayList<>();

    @Test
    public void secretMediaBarListsItsActionsAndDropsTapsWhileDisabled() {
        BottomBar bar = BottomBarFactory.create(activity, BottomBarType.SECRET_MEDIA);
        bar.setOnBottomBarClickListener(clicked::add);
        bar.show();

        assertEquals(View.VISIBLE, bar.getBarView().getVisibility());
        // show() attaches the bar view to the activity's content view, so it appears there without
        // the test adding it.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).indexOfChild(bar.getBarView()) >= 0);
        ViewGroup rows = bar.getBarView().findViewById(R.id.inner_share_layout);
        assertEquals(View.GONE, bar.getBarView().findViewById(R.id.bottom_default).getVisibility());
        assertEquals(4, rows.getChildCount());
        assertEquals(R.id.action_delete, rows.getChildAt(0).getId());
        assertEquals(R.id.action_move_to, rows.getChildAt(3).getId());

        // Passing false for the secretMediaActionOrder actions turns them off, so the tap on row 1
        // below reaches no listener.
        bar.updateActionVisibility(false, EpBottomBar.secretMediaActionOrder);
        rows.getChildAt(1).performClick();
        assertTrue(clicked.isEmpty());

        bar.updateActionVisibility(true, EpBottomBar.secretMediaActionOrder);
        rows.getChildAt(1).performClick();
        // In secret-media order, row 1 maps to action_share; row 0 is delete and row 3 is move-to.
        assertEquals(R.id.action_share, clicked.get(0).getItemId());
    }

    @Test
    public void photosBarUsesTheFixedBarOnceItHasAddBackupShareAndDelete() {
        BottomBar bar = BottomBarFactory.create(activity, BottomBarType.PHOTOS);
        bar.setOnBottomBarClickListener(clicked::add);
        bar.updateMenus();

        // The photos bar hides the row layout and uses the fixed default bar, so delete is reached
        // through iv_bottom_delete.
        assertEquals(View.GONE, bar.getBarView().findViewById(R.id.inner_share_layout).getVisibility());
        assertEquals(View.VISIBLE, bar.getBarView().findViewById(R.id.bottom_default).getVisibility());
        bar.getBarView().findViewById(R.id.iv_bottom_delete).performClick();
        assertEquals(R.id.action_delete, clicked.get(0).getItemId());
    }
}
