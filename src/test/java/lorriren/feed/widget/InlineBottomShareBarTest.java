/*
 * Exercises InlineBottomShareBar in Robolectric. The first test confirms that the registered
 * FeedProxy is FeedProxyImpl and registers a fake mail app for a text share. It expects the bar's
 * fifth target to open a dialog whose picked entry reaches the share callback with that app's
 * component. The second test clicks the fourth target before and after share data is set, checking
 * a different toast each time and that the callback is not called.
 */
package lorriren.feed.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorriren.ServiceLocator2;
import lorriren.ShareAction;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.module.proxy.impl.FeedProxyImpl;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class InlineBottomShareBarTest {

    @Test
    public void moreOpensTheFeedProxysShareDialogAndThePickedAppGetsTheIntent() {
        // Fails early if ServiceLocator2 resolves FeedProxy to another implementation.
        assertTrue(ServiceLocator2.get(FeedProxy.class) instanceof FeedProxyImpl);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.mail";
        app.activityInfo.name = "org.example.mail.Compose";
        // The resolve info is registered for exactly this share intent, so the dialog has an entry
        // at index 0 to pick.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(share, app);

        InlineBottomShareBar bar = new InlineBottomShareBar(activity);
        List<ShareAction> picked = new ArrayList<>();
        bar.setShareData(share, R.string.sharing_type_more, null, picked::add);
        ViewGroup grid = bar.findViewById(R.id.grid_container);
        // The bar lays out five targets, so index 4 is the last one.
        assertEquals(5, grid.getChildCount());

        grid.getChildAt(4).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemSelected(dialog, new View(activity), 0, "Mail", false);
        assertEquals("org.example.mail.Compose", picked.get(0).intent.getComponent().getClassName());
    }

    @Test
    public void aTargetWaitsForShareDataAndForItsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InlineBottomShareBar bar = new InlineBottomShareBar(activity);
        ViewGroup grid = bar.findViewById(R.id.grid_container);
        grid.getChildAt(3).performClick();
        // Without share data, clicking a target shows the didNotShare toast instead of sharing.
        assertEquals(activity.getString(R.string.sharing_toast_didNotShare_title), ShadowToast.getTextOfLatestToast());

        List<ShareAction> picked = new ArrayList<>();
        bar.setShareData(new Intent(Intent.ACTION_SEND), R.string.sharing_type_more, null, picked::add);
        grid.getChildAt(3).performClick();
        // With data set but this target's app not installed in the shadow package manager, the
        // auth_toast_qqZoneIsNotInstalled toast appears and the callback gets nothing.
        assertEquals(activity.getString(R.string.auth_toast_qqZoneIsNotInstalled), ShadowToast.getTextOfLatestToast());
        assertTrue(picked.isEmpty());
    }
}
