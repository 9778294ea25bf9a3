/*
 * Builds a bare view tree holding a hidden StateIndicator under the id state_content and creates
 * GuestPeopleClusterListScreen on it. The test then checks that the screen shows the indicator and
 * that tapping it opens a dialog carrying the guest login text for people.
 */
package lorriren.ui.feature.face;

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
    public void showsTheGuestMessageAndATapAsksToLogIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        StateIndicator indicator = new StateIndicator(activity);
        indicator.setId(R.id.state_content);
        // Starting hidden means the visible result can only come from the screen.
        indicator.setVisibility(View.GONE);
        root.addView(indicator);
        activity.setContentView(root);

        // The constructor alone wires the screen to the views, so the instance is not kept.
        new GuestPeopleClusterListScreen(root);
        assertEquals(View.VISIBLE, indicator.getVisibility());

        // Idling first lets anything the screen posted to the main looper run before the tap.
        ShadowLooper.idleMainLooper();
        indicator.performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        TextView description = prompt.findViewById(R.id.description);
        assertEquals(activity.getString(R.string.guest_login_scene_people_description),
                description.getText().toString());
    }
}
