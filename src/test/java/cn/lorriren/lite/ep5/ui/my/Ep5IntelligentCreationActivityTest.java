/*
 * Checks the intelligent-creation page against a local EffectServer that serves one image tool and
 * one quality tool. The page is opened the way the app opens it: Navigator is called with a plain
 * host activity, and the intent it starts is used to build the page, so the extras come from
 * Navigator itself. After both lists have child views, the test checks for one card in each and
 * that tapping the tool card starts PickActivity. Afterwards the server is stopped and the
 * navigator delegate is cleared.
 */
package cn.lorriren.lite.ep5.ui.my;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.movie.repo.EffectServer;
import app.space.SpaceContext;
import app.space.ui2.SpaceNavigatorProxy;
import app.util3.Permissions;
import cn.lorriren.presentation.ui.pick.PickActivity;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class Ep5IntelligentCreationActivityTest {
    /**
     * Started inside the test and stopped in stop.
     */
    private EffectServer effects;

    @After
    public void stop() throws Exception {
        effects.stop();
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    /** Opened from the mine page through the navigator: the effect server's image tools and quality tools show as cards, and a tapped card opens the photo picker. */
    @Test
    public void theEffectServersToolsShowAsCardsAndATapOpensThePicker() throws Exception {
        // One template per category, so each list should show one card.
        effects = EffectServer.start()
                .template("imagetools", "tools", "s1", "Sketch", "{\"select_photo_tips\":\"One photo\"}")
                .template("imagequality", "quality", "q1", "Sharpen", "{}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions); // as the start asks
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE); // as the start sets
        // A plain Activity acts as the caller, and getNextStartedActivity returns the intent that
        // openIntelligentCreation started from it.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openIntelligentCreation(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        Ep5IntelligentCreationActivity activity = Robolectric.buildActivity(Ep5IntelligentCreationActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView tools = activity.findViewById(R.id.intelligent_creation_rv);
        RecyclerView quality = activity.findViewById(R.id.rv_image_quality);
        // Child views appear only once the lists are laid out with data, so this waits on children
        // rather than on adapter counts.
        await(() -> tools.getChildCount() > 0 && quality.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(1, tools.getAdapter().getItemCount());
        assertEquals(1, quality.getAdapter().getItemCount());
        tools.getChildAt(0).performClick();
        // The picker intent is recorded by the shadow, not launched.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), picker.getComponent().getClassName());
    }
}
