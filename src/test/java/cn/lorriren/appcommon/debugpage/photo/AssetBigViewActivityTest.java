/*
 * Builds the route "//demoPhoto/view" from a plain activity and checks that it starts
 * AssetBigViewActivity. It then starts that viewer from the recorded intent, carrying an asset id
 * that no store holds. The viewer must keep a null entry id and visible controls, and its detail
 * button must start AssetEntryDetailActivity.
 */
package cn.lorriren.appcommon.debugpage.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.router.Route;
import app.router.Router;
import tc.lorriren.R;

/** The debug viewer, opened by its route as the backup dashboard opens it: an unknown asset leaves it blank, and its detail button opens the entry's detail page. */
@RunWith(RobolectricTestRunner.class)
public class AssetBigViewActivityTest {

    @Test
    public void opensByItsRouteAndLeadsToTheDetailPage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Route route = Router.build(caller, "//demoPhoto/view", null);
        route.intent.putExtra("assetId", "no-such-asset");
        // open starts the activity through the caller. Robolectric records the intent instead of
        // launching anything, and the next line reads that recorded intent.
        route.open();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(AssetBigViewActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is reused with its extras, so the viewer gets the same unknown asset
        // id.
        AssetBigViewActivity viewer = Robolectric.buildActivity(AssetBigViewActivity.class, started).setup().get();
        assertNull(viewer.entryId);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fullscreen_content_controls).getVisibility());

        viewer.findViewById(R.id.detail_button).performClick();
        Intent detail = shadowOf(viewer).getNextStartedActivity();
        assertEquals(AssetEntryDetailActivity.class.getName(), detail.getComponent().getClassName());
    }
}
