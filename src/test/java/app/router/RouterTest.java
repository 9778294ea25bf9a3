/*
 * Checks Router against a Robolectric activity by reading the next started intent from the
 * activity's shadow. `Router.build` and `Router.navigate` return a Route, and its `open` reports
 * whether a screen was started. Extras the caller puts on `route.intent` before `open` must arrive
 * on the started intent. Routing through a SpaceContextWrapperApi must carry the passed space as
 * the `space_context` extra, and a path with no mapping returns false and starts nothing.
 */
package app.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.space.SpaceContext;
import app.space.ui2.SpaceContextWrapperApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void routePathOpensTheMappedScreenWithTheCallersExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Route route = Router.build(activity, "//Photos/album", null);
        // The extra is added after `build` but before `open`; the test expects it on the started
        // intent, with the value 7.
        route.intent.putExtra("albumId", 7L);

        assertTrue(route.open());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lorriren.lite.ui.TagPhotosActivity", started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("albumId", 0));
    }

    @Test
    public void routeFromASpaceScreenCarriesTheSpaceItNames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The wrapper reports mySpace while the route is given this share space; the extra checked
        // below must equal the passed space, not the wrapper's.
        SpaceContext space = new SpaceContext(42L, 7L, SpaceContext.SpaceType.SHARE);
        SpaceContextWrapperApi wrapper = new SpaceContextWrapperApi() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public SpaceContext getSpaceContext() {
                return SpaceContext.mySpace();
            }
        };

        assertTrue(Router.navigate(wrapper, "//secure", space).open());

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.lorriren.lite.ui.secure.SecureSpaceActivity", started.getComponent().getClassName());
        assertEquals(space, started.getSerializableExtra("space_context"));
    }

    @Test
    public void unknownPathOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For an unmapped path `open` returns false, and the shadow then has no started intent
        // queued.
        assertFalse(Router.navigate(activity, "//demoPeoples/marked", null).open());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
