/*
 * Drives the fast-arrange screen end to end under Robolectric. It seeds a temporary two-file album
 * as the space's default album and waits until the asset entry manager counts both. It then opens
 * DorneRenActivity and swipes the current page upward with synthetic touch events. The test checks
 * that the swiped asset id joined tag 70005, that the pager dropped to one page, and that tapping
 * the pending-delete bar reaches the navigator. The navigator is replaced by a recording proxy,
 * and the delegate, album id and database are reset afterwards so later tests start clean.
 */
package cn.lorriren.lite.ep5.ui.dorneren;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.photo.viewmodel.MediaStoreProvider;
import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.space.ui2.SpaceNavigator;
import app.space.ui2.SpaceNavigatorProxy;
import cn.lorriren.lite.ep5.ui.dorneren.view.viewpager.DorneRenPager;
import multidex.AppContextKt;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The fast-arrange screen: a photo swiped up goes to the pending-delete list, whose bar opens its confirm page. */
@RunWith(RobolectricTestRunner.class)
public class DorneRenActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Names of the SpaceNavigator methods called through the proxy, in call order; the final
     * assertion compares its toString, so exactly one call is expected.
     */
    private final List<String> opened = new ArrayList<>();

    /**
     * Clears the navigator delegate, the album id and the service locator's database. These are
     * process-wide, so a later test in the same run would otherwise see this test's state.
     */
    @After
    public void forget() {
        SpaceNavigatorProxy.INSTANCE.setDelegate(null);
        SpaceContext.mySpace().defaultAlbumAssetId = null;
        ServiceLocator.clearDatabase();
    }

    @Test
    public void swipingAPhotoUpMarksItForDeletion() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication()); // as the start does
        AppContextKt.setAppContext(RuntimeEnvironment.getApplication());
        ServiceLocator.clearDatabase(); // a graph that an earlier test built for this space has already scanned another album
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // Every navigator call is recorded by name and answered with null, so no page is really
        // opened; a proxied method returning a primitive would fail on that null, so only void
        // calls are expected.
        SpaceNavigatorProxy.INSTANCE.setDelegate((SpaceNavigator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SpaceNavigator.class}, (proxy, method, args) -> {
                    opened.add(method.getName());
                    return null;
                }));
        File album = temp.newFolder("album");
        // Each file's content is its own name, which makes the two files differ.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(album, name))) {
                out.write(name.getBytes());
            }
        }
        SpaceContext.mySpace().defaultAlbumAssetId = album.getPath(); // the library's photos
        SpaceComponent space = ServiceLocator.mySpace();
        // Blocks until the entry-count stream reports exactly 2, failing after 10 seconds; opening
        // the page earlier could give the pager fewer pages than the assertion below expects.
        space.assetEntryMgr().observeEntryCount().filter(count -> count == 2).timeout(10, TimeUnit.SECONDS).blockingFirst();

        ActivityController<DorneRenActivity> page = Robolectric.buildActivity(DorneRenActivity.class,
                new Intent().putExtra("space_context", SpaceContext.mySpace())).setup();
        DorneRenActivity activity = page.get();
        // Advances the paused main looper by 500 ms so tasks posted during setup run and the pager
        // has its adapter and current view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        DorneRenPager pager = activity.findViewById(R.id.big_view);
        assertEquals(2, pager.getAdapter().getCount());
        // The photo on screen before the swipe; its id is what should end up in the tag set.
        String swiped = pager.getCurrentView().assetEntry.asset.localId;

        long down = SystemClock.uptimeMillis();
        // One gesture sharing a single down time: it starts at y 300, moves to 150 and then 0 over
        // 150 ms, and lifts at 0, an upward drag of 300 pixels at a fixed x of 100.
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 100, 0, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 150, MotionEvent.ACTION_UP, 100, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the card flies to the bar
        // The tagging can land after the animation, so wait for the store to hold the id before
        // asserting on it.
        await(() -> space.tagStore().getAssetIdsWithTag(70005L).contains(swiped));

        assertTrue(space.tagStore().getAssetIdsWithTag(70005L).contains(swiped));
        // Two pages became one, so the swiped photo is no longer in the pager.
        assertEquals(1, pager.getAdapter().getCount());
        activity.findViewById(R.id.ll_wait_delete).performClick();
        // Only the bar's click reached the navigator, and it asked for the delete-confirm page.
        assertEquals("[openDorneRenDeleteConfirm]", opened.toString());
        page.pause().stop().destroy(); // its pages' players and animations end with the screen
    }
}
