/*
 * Runs Ep5PhotoFragment in a BaseActivity themed with AppTheme over four device photos registered
 * through DevicePhotos, alongside a LocalApiServer rule. open() sets a profile, sets up the media
 * delegate, pauses Choreographer frames, adds the fragment, and waits until the adapter holds
 * three entries. waitFor drives the main looper while it polls. The tests check which folders
 * show, that a cell and the preview render the photo's thumbnail, and that the bottom menu's
 * favorite and hidden items add the photo's local id to tags 70001 and 70003. After each test the
 * database, the photo components factory and the paused frames are reset.
 */
package app.ep5.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import account.entity.UserProfileManager;
import app.asset.query.AssetViewHolder;
import app.bootstrap.StartupInitializer;
import app.network.api.LocalApiServer;
import app.preview.detail.PreviewFragment;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.ui.preview.PreviewBigImgView;
import cn.lorriren.presentation.ui.widgets.bottom.BottomMenu;
import cn.lorriren.standard.ui.widget.dialog.StandardDialog;
import cn.lorriren.user.domain.entity.Profile;
import tc.lorriren.R;

/**
 * The photos tab over the device's photos (files on the emulated storage and their media rows), in an activity of
 * the theme of MainActivity, which holds the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class Ep5PhotoFragmentTest {
    /**
     * As a JUnit rule, the server is set up before and torn down after each test.
     */
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    private File camera;

    @Before
    public void takePhotos() throws Exception {
        ShadowEnvironment.setIsExternalStorageEmulated(true); // a device's primary storage
        DevicePhotos.install();
        // Only a.jpg is kept, for the tests that look up its grid cell.
        camera = DevicePhotos.take("DCIM/Camera", "a.jpg", Color.RED);
        DevicePhotos.take("DCIM/Camera", "b.jpg", Color.GREEN);
        DevicePhotos.take("Pictures/Screenshots", "s.jpg", Color.BLUE);
        // Download/d.jpg is the one photo the grid is expected to leave out.
        DevicePhotos.take("Download", "d.jpg", Color.YELLOW);
    }

    @After
    public void forgetGraphs() {
        // Clears static state that open() builds, so each test starts from a fresh graph.
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
        // Resumes the frames that open() pauses, so later tests start with frames running.
        ShadowChoreographer.setPaused(false);
    }

    private Ep5PhotoFragment open() throws Exception {
        UserProfileManager.updateProfile(new Profile(1L));
        StartupInitializer.setupMediaDelegate();
        ShadowChoreographer.setPaused(true); // the page's frame-rate tracker asks for every next frame while it is shown
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        // The theme is set before setup(), which creates the activity's views.
        controller.get().setTheme(R.style.AppTheme);
        BaseActivity activity = controller.setup().get();
        Ep5PhotoFragment page = new Ep5PhotoFragment();
        // commitNow adds the fragment synchronously, so its view exists as soon as this line
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Three entries: the four photos minus Download/d.jpg.
        waitFor(() -> page.mediaAdapter.getData().size() == 3);
        return page;
    }

    /**
     * Reduces each entry to "folder/name" and sorts the list, so adapter order does not matter;
     * for example ".../DCIM/Camera/a.jpg" gives "Camera/a.jpg".
     */
    private static List<String> paths(List<AssetEntry> entries) {
        List<String> paths = new ArrayList<>();
        for (AssetEntry entry : entries) {
            paths.add(new File(entry.getResourcePath()).getParentFile().getName() + "/" + new File(entry.getResourcePath()).getName());
        }
        paths.sort(null);
        return paths;
    }

    /**
     * Finds the entry by path, then waits until the grid has bound a view holder at that adapter
     * position; the position is looked up again after the wait.
     */
    private static AssetViewHolder cell(Ep5PhotoFragment page, File photo) throws Exception {
        RecyclerView grid = page.requireView().findViewById(R.id.grid);
        for (AssetEntry entry : page.mediaAdapter.getData()) {
            if (photo.getPath().equals(entry.getResourcePath())) {
                waitFor(() -> grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset(entry.getId())) != null);
                return (AssetViewHolder) grid.findViewHolderForAdapterPosition(page.mediaAdapter.indexOfAsset(entry.getId()));
            }
        }
        // A photo with no adapter entry fails the test.
        throw new AssertionError("no cell of " + photo);
    }

    @Test
    public void thePhotosOfTheCameraAndScreenshotFoldersShow() throws Exception {
        Ep5PhotoFragment page = open();

        assertEquals(List.of("Camera/a.jpg", "Camera/b.jpg", "Screenshots/s.jpg"), paths(page.mediaAdapter.getData()));
    }

    @Test
    public void aCellAndThePreviewShowThePhotosThumbnail() throws Exception {
        Ep5PhotoFragment page = open();
        AssetViewHolder cell = cell(page, camera);

        // The thumbnail loads asynchronously, so the test waits until a BitmapDrawable is set.
        waitFor(() -> cell.mediaView.incompleteMediaView.imageView.getDrawable() instanceof BitmapDrawable);
        Drawable thumbnail = cell.mediaView.incompleteMediaView.imageView.getDrawable();
        assertTrue(String.valueOf(thumbnail), thumbnail instanceof BitmapDrawable);
        int pixel = ((BitmapDrawable) thumbnail).getBitmap().getPixel(4, 4); // red, as near as the thumbnail's 16-bit format gives
        // The thresholds tolerate rounding in each colour channel rather than requiring exact red.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 0xF0 && Color.green(pixel) < 0x10 && Color.blue(pixel) < 0x10);

        // Tapping the cell opens the preview.
        cell.itemView.performClick();
        // Waits for both the preview page and its 1080 thumbnail state.
        waitFor(() -> preview(page) != null && preview(page).stateSubject.getValue() == PreviewBigImgView.State.THUMBNAIL_1080_SHOWN);
        assertEquals(camera.getPath(), preview(page).assetEntry.getResourcePath());
        assertEquals(PreviewBigImgView.State.THUMBNAIL_1080_SHOWN, preview(page).stateSubject.getValue());
    }

    /** The page that the photo preview opened from the grid shows. */
    private static PreviewBigImgView preview(Ep5PhotoFragment page) {
        // Searches the activity's fragment manager, not the page's child manager, and skips
        // PreviewFragments that have no view yet.
        for (Fragment fragment : page.requireActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreviewFragment && fragment.getView() != null) {
                return ((PreviewFragment) fragment).pager.getCurrentView();
            }
        }
        // Null until a preview exists, which is the case waitFor polls past.
        return null;
    }

    @Test
    public void aSelectionShowsTheBottomMenuWhoseItemsReachTheirActions() throws Exception {
        Ep5PhotoFragment page = open();
        // Selects the first entry in adapter order.
        AssetEntry photo = page.mediaAdapter.getData().get(0);
        // A long click starts selection mode.
        cell(page, new File(photo.getResourcePath())).itemView.performLongClick();
        waitFor(() -> page.requireActivity().findViewById(R.id.action_mode_bottom_menu) != null);
        BottomMenu menu = page.requireActivity().findViewById(R.id.action_mode_bottom_menu);
        assertNotNull("the bottom menu shows", menu);
        // The favorite item becomes visible only after the menu has caught up with the selection.
        waitFor(() -> menu.findMenuItemById(R.id.add_to_favorite).isVisible()); // the menu's state follows the selection

        menu.findViewById(R.id.favorite).performClick();
        // Polls the tag store of my space until the favorite tag includes the photo's local id.
        waitFor(() -> ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).tagStore().getAssetIdsWithTag(70001L).contains(photo.asset.localId));
        assertTrue(ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).tagStore().getAssetIdsWithTag(70001L).contains(photo.asset.localId));

        menu.findViewById(R.id.more).performClick(); // the items past the fourth are in its pop-up
        ((View) menu.popupMenuLayout.findViewById(R.id.hidden)).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof StandardDialog);
        ((StandardDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // the tip on hiding
        // Polls until the hidden tag includes the photo's local id, after the dialog has been
        // confirmed.
        waitFor(() -> ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).tagStore().getAssetIdsWithTag(70003L).contains(photo.asset.localId));
        assertTrue(ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).tagStore().getAssetIdsWithTag(70003L).contains(photo.asset.localId));
    }

    /** Runs the main looper in 50 ms steps (frames are paused) until done, for at most 20 s. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // 400 steps of 50 ms of looper time make 20 s; the loop returns without failing when time
        // runs out, so the assertion after each waitFor reports the failure.
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A 20 ms real sleep per step gives work on other threads time to progress while the
            // looper is only advanced in simulated time.
            Thread.sleep(20);
        }
    }
}
