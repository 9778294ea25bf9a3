/*
 * Exercises the image tools page in two cases. With an EffectServer of two image tools and one
 * quality tool, the page opens through the navigator, both lists fill, and tapping the second tool
 * card starts PickActivity. With no server, the page is opened directly and the scroll view is
 * expected to turn INVISIBLE while the tool list keeps an empty adapter. The teardown stops the
 * server only when one was started, because the second test leaves it null.
 */
package cn.lorriren.lite.ep5.ui.my;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.movie.repo.EffectServer;
import app.space.SpaceContext;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.presentation.ui.pick.PickActivity;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class Ep5MyToolsImageActivityTest {
    private EffectServer effects;

    @After
    public void stop() throws Exception {
        // Null in the test that starts no server.
        if (effects != null) {
            effects.stop();
        }
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
    }

    /** The mine tab's image tools, opened through the navigator: the effect server's tools as cards, a tapped one opening the picker. */
    @Test
    public void theEffectServersToolsShowAsCardsAndATapOpensThePicker() throws Exception {
        effects = EffectServer.start()
                .template("imagetools", "tools", "s1", "Sketch", "{}")
                .template("imagetools", "tools", "s2", "Cartoon", "{}")
                .template("imagequality", "quality", "q1", "Sharpen", "{}");
        SpaceNavigatorProxy.INSTANCE.setDelegate(Navigator.INSTANCE); // as the start sets
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openMyToolsImage(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        Ep5MyToolsImageActivity activity = Robolectric.buildActivity(Ep5MyToolsImageActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView tools = activity.findViewById(R.id.intelligent_creation_rv);
        RecyclerView quality = activity.findViewById(R.id.rv_image_quality);
        // More than one tool child, so child 1 exists for the click below.
        await(() -> tools.getChildCount() > 1 && quality.getChildCount() > 0);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.scroll_view).getVisibility());
        assertEquals(2, tools.getAdapter().getItemCount());
        // Clicks the second card.
        tools.getChildAt(1).performClick();
        assertEquals(PickActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoEffectServerTheToolsPageShowsTheNetworkError() throws InterruptedException {
        // Built without an intent and with no server started, so loading the tools fails.
        Ep5MyToolsImageActivity activity = Robolectric.buildActivity(Ep5MyToolsImageActivity.class).setup().get();
        View scroll = activity.findViewById(R.id.scroll_view);
        // Up to 100 rounds of a 20 ms sleep and a main-looper idle, stopping as soon as the scroll
        // view is INVISIBLE.
        for (int i = 0; i < 100 && scroll.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, scroll.getVisibility());
        RecyclerView tools = activity.findViewById(R.id.intelligent_creation_rv);
        // The adapter is set even when loading fails; it just has no items.
        assertNotNull(tools.getAdapter());
        assertEquals(0, tools.getAdapter().getItemCount());
    }
}
