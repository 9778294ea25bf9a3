/*
 * Drives MultiImageDetailActivity the way the feed opens it: a ServiceLocator2 route with a title,
 * a list of resource ids and a card id. Before each test a user is logged in and photos 7 and 8
 * are saved to the session library; the user is logged out afterwards. The tests wait for the grid
 * adapter to fill. They check that ids the library does not hold are dropped and that sharing
 * reaches the app picked in the dialog. A card with no held photo must show the no-data toast and
 * an empty grid.
 */
package lorriren.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator2;
import lorriren.feed.widget.InlineBottomShareBar;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiImageDetailActivityTest {

    @Before
    public void putTwoPhotosInTheLibrary() {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        ((LibraryModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).saveCloudMediaListSync(Arrays.asList(photo(7), photo(8)));
    }

    @After
    public void signOut() {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).logout();
    }

    private static CloudMedia photo(long id) {
        // Builds a JPG cloud media whose id and md5 depend on the argument; every other argument
        // is the same for each photo.
        return new CloudMedia(id, 1000, "md5-" + id, Media.FORMAT_JPG, 100, 1000, null, 1000, 0, 0, null, 0, "token", 80, 0,
            false, 0, 0, 0);
    }

    /** Opens the card's detail by its route, as the feed's cards do. */
    private static MultiImageDetailActivity open(long... mediaIds) {
        ArrayList<String> ids = new ArrayList<>();
        for (long id : mediaIds) {
            // Media ids are converted to resource ids, the form that the route's resource_ids
            // extra carries.
            ids.add(Resource.mediaID2ResourceId(id));
        }
        Bundle extras = new Bundle();
        extras.putString("pageTitle", "Our trip");
        extras.putStringArrayList("resource_ids", ids);
        extras.putLong("card_id", 3L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is started from a throwaway caller, and the intent it starts is replayed into
        // the real activity, so the way extras pass through the router is covered too.
        ServiceLocator2.build("/feed/activity_multiImageDetail").with(extras).navigation(caller, 0);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(MultiImageDetailActivity.class, intent).setup().get();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 200 rounds of 25 ms, about five seconds, without failing; the assertions
        // that follow report anything not reached.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int shownItems(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.mosaic_view);
        // Reads 0 while no adapter has been set, which lets waitFor poll before the grid is bound.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /**
     * Depth-first search of the view tree for the first InlineBottomShareBar; returns null if
     * there is none.
     */
    private static View shareBar(View view) {
        if (view instanceof InlineBottomShareBar) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shareBar(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theCardsPhotosAreShownInAGridAndSharedToThePickedApp() throws Exception {
        MultiImageDetailActivity activity = open(7, 8, 99);
        waitFor(() -> shownItems(activity) > 0);

        assertEquals("Our trip", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        // the section's row and the two photos that the library holds; 99 is dropped
        assertEquals(3, shownItems(activity));
        ViewGroup bar = (ViewGroup) shareBar(activity.getWindow().getDecorView());
        assertTrue(bar.isEnabled());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        // Registers a fake mail app for multi-image sends so the share dialog has an entry at
        // index 0 to pick.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
            new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"), mail);
        ViewGroup targets = bar.findViewById(R.id.grid_container);
        // The last target in the bar's grid opens the dialog; selecting index 0 picks the mail
        // entry, and the intent started next names that app's component.
        targets.getChildAt(targets.getChildCount() - 1).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.onItemSelected(dialog, new View(activity), 0, "Mail", false);
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.mail.Compose", shared.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
    }

    @Test
    public void aCardOfNoPhotoInTheLibraryIsToldOf() throws Exception {
        MultiImageDetailActivity activity = open(99);
        String noData = activity.getString(R.string.network_toast_checkNetworkDueToNoData);
        // The toast arrives asynchronously, so the test waits for its text instead of checking
        // right after setup.
        waitFor(() -> noData.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(noData, ShadowToast.getTextOfLatestToast());
        assertEquals(0, shownItems(activity));
    }
}
