package cn.lorriren.lite.ep5.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.space.SpaceContext;
import app.util3.Permissions;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class Ep5IntelligentCreationActivityTest {

    /** Opened from the mine page through the navigator; with no effect server the templates fail and the page tells the network error. */
    @Test
    public void withNoEffectServerThePageTellsTheNetworkError() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions); // as the start asks
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.INSTANCE.openIntelligentCreation(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        Ep5IntelligentCreationActivity activity = Robolectric.buildActivity(Ep5IntelligentCreationActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        View scroll = activity.findViewById(R.id.scroll_view);
        for (int i = 0; i < 250 && scroll.getVisibility() != View.INVISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.INVISIBLE, scroll.getVisibility());
        assertEquals(activity.getString(R.string.tip_network_error), ((TextView) activity.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(activity.getString(R.string.ep5_my_tool_ic_entry), activity.getTitle().toString());
    }
}
