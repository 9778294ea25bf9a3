/*
 * Builds a bare view tree that holds only the ids the guest screen looks up, then creates the
 * screen over its root. The test checks that the toolbar is hidden, that the empty area is shown,
 * and that the state indicator carries the people-sync message in the expected colour. Tapping the
 * indicator must then show a dialog whose description is the guest-login text for people, so the
 * screen has to attach its click handling while it is being built.
 */
package lorriren.guest.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lorriren.R;
import lorriren.ui.widget.StateIndicator;

@RunWith(RobolectricTestRunner.class)
public class GuestPeopleClusterListScreenTest {

    @Test
    public void hidesTheToolbarShowsTheGuestMessageAndATapAsksToJoin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View toolbar = new View(activity);
        toolbar.setId(R.id.toolbar);
        View empty = new View(activity);
        empty.setId(R.id.empty);
        // The empty view starts out gone, so the later visible check proves that the screen
        // changed it.
        empty.setVisibility(View.GONE);
        StateIndicator indicator = new StateIndicator(activity);
        indicator.setId(R.id.state_content);
        root.addView(toolbar);
        root.addView(empty);
        root.addView(indicator);
        activity.setContentView(root);

        // The screen is made only for its side effects on the tree, so no reference to it is kept.
        new GuestPeopleClusterListScreen(root);
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        TextView message = indicator.findViewById(R.id.tv_info);
        assertEquals(activity.getString(R.string.empty_sync_info_people), message.getText().toString());
        assertEquals(activity.getColor(R.color.lib_title_function_2), message.getCurrentTextColor());

        // Runs everything queued on the main looper before the tap, so any work the screen posted
        // while being built is done first.
        ShadowLooper.idleMainLooper();
        indicator.performClick();
        // The dialog must already be showing when performClick returns, because it is read back at
        // once with no further looper idling.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView description = prompt.findViewById(R.id.description);
        assertEquals(activity.getString(R.string.guest_login_scene_people_description),
                description.getText().toString());
    }
}
