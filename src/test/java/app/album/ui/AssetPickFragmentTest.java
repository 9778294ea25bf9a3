/*
 * Exercises the picker from its grid into AssetPickFragment under Robolectric.
 * openThePreviewOfAPhoto stores one photo and starts the picker from a BaseActivity through
 * PickActivity.startPick. It builds PickActivity from the started intent and waits until the
 * photo's cell exists. preview then taps that cell's preview button and waits for an
 * AssetPickFragment to fill the content. The fields carry the space, activity and grid between
 * these steps, so cell and preview work only after openThePreviewOfAPhoto has run.
 */
package app.album.ui;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import account.entity.UserProfileManager;
import app.res2.ViewIds;
import app.moment.ui3.SpaceFragmentFactory;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.presentation.base.BaseActivity;
import cn.lorriren.presentation.ui.pick.PickActivity;
import cn.lorriren.user.domain.entity.Profile;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** A photo tapped in the picker's grid opens in the pick preview, bound to the picker's selection. */
@RunWith(RobolectricTestRunner.class)
public class AssetPickFragmentTest {
    /**
     * Virtual time for the computation scheduler while the hook set in openThePreviewOfAPhoto is
     * installed; only waitFor advances it.
     */
    private final TestScheduler rxClock = new TestScheduler();
    /**
     * Set by openThePreviewOfAPhoto; the first test reads the expected entry through it.
     */
    private SpaceComponent space;
    private PickActivity activity;
    private PickPhotosFragment2 grid;

    @After
    public void forget() {
        ServiceLocator.clearDatabase();
        CommonUtils.photoComponentsFactory = null;
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void aTappedPhotoOpensInThePickPreview() throws Exception {
        AssetPickFragment preview = openThePreviewOfAPhoto();
        // The preview must open the photo's first entry, and its selector must be the very grid
        // instance the picker shows.
        assertEquals(off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a")).getId(), preview.getEntryId());
        assertSame(grid, preview.getSelector());
    }

    @Test
    public void thePreviewShowsWhetherThePhotoIsPicked() throws Exception {
        assertFalse(openThePreviewOfAPhoto().getCheckIcon().isChecked()); // not picked yet

        // Returns to the grid, picks the photo by tapping its cell, and opens the preview again,
        // which must now show the photo as checked.
        activity.getSupportFragmentManager().popBackStackImmediate();
        cell().itemView.performClick(); // picks it
        // The selection may update asynchronously, so the test waits for it before reopening the
        // preview.
        waitFor(() -> grid.getSelectedAssets().size() == 1);
        assertTrue(preview().getCheckIcon().isChecked());
    }

    /** Opens the picker on one photo, "a", and taps its preview button. */
    private AssetPickFragment openThePreviewOfAPhoto() throws Exception {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> rxClock); // the grid's query debounces: the test advances it
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        UserProfileManager.updateProfile(new Profile(1L));
        CommonUtils.photoComponentsFactory = SpaceFragmentFactory.INSTANCE; // as StartupInitializer.setupMediaDelegate does
        space = ServiceLocator.mySpace();
        Asset photo = new Asset("a", 0, 1, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0);
        photo.cloudId = 5L; // a photo with a cloud copy shows whatever folder it came from (AssetEntryManager.updateEntryVisibility)
        off(() -> {
            space.assetStore().saveAssets(Collections.singletonList(photo), false);
            return null;
        });
        waitFor(() -> off(() -> space.assetEntryMgr().getFirstEntryByAssetId("a")) != null); // the entries are made in the background
        ShadowChoreographer.setPaused(true);
        // A plain BaseActivity carrying the space context is the caller that startPick starts
        // from. shadowOf(album).getNextStartedActivity() then yields the intent startPick fired.
        Activity album = Robolectric.buildActivity(BaseActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup().get();
        // Only the intent that startPick fires is used afterwards; the other arguments stay fixed
        // for both tests.
        PickActivity.startPick(SpaceContext.mySpace(), album, null, null, new JsonPolymorphic.EmptyTypeB(), 9, 1,
                new AssetListCallback() {}, false, false, false);
        activity = Robolectric.buildActivity(PickActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        grid = activity.getPickFragment();

        // Two waits in turn: first for the adapter to load the photo, then for its cell to get a
        // view holder.
        waitFor(() -> grid.mediaAdapter.getData().size() == 1);
        RecyclerView cells = grid.requireView().findViewById(R.id.grid);
        waitFor(() -> cells.findViewHolderForAdapterPosition(grid.mediaAdapter.indexOfAsset("a")) != null); // the grid is shown 300 ms after its first load
        return preview();
    }

    /**
     * Returns the photo's current view holder, which is null while the cell is not laid out, so it
     * is used only after the waits in openThePreviewOfAPhoto.
     */
    private RecyclerView.ViewHolder cell() {
        RecyclerView cells = grid.requireView().findViewById(R.id.grid);
        return cells.findViewHolderForAdapterPosition(grid.mediaAdapter.indexOfAsset("a"));
    }

    /**
     * Each call taps the button anew and returns the AssetPickFragment then in the content, so the
     * second test reads a preview opened after the pick.
     */
    private AssetPickFragment preview() throws Exception {
        cell().itemView.findViewById(ViewIds.btn_preview).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof AssetPickFragment);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof AssetPickFragment);
        return (AssetPickFragment) shown;
    }

    /** Runs the main looper and the Rx clock in bounded steps until done, for at most 10 s. */
    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 200 rounds, each advancing the looper and the Rx clock by 50 ms and sleeping 20 ms
        // of real time. When done never holds the loop ends quietly, leaving the failure to the
        // caller's assertion.
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            rxClock.advanceTimeBy(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
