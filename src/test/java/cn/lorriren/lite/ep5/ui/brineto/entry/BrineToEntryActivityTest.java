/*
 * Builds the clean-tools entry page on a freshly initialised asset store and waits until its list
 * shows cards with the two expected names. The app context holder and the listed permissions are
 * set first, then the store is initialised through off before the page is built. On each pass the
 * list is measured and laid out by hand, so the RecyclerView binds children whose name views can
 * be read. Afterward the locator's database is cleared so no state reaches the next test.
 */
package cn.lorriren.lite.ep5.ui.brineto.entry;

import static cn.lorriren.repository.persistent.RoomThread.off;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import app.util3.Permissions;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The clean tools page shows the summary header and a card for each tool whose query answered. */
@RunWith(RobolectricTestRunner.class)
public class BrineToEntryActivityTest {
    @After
    public void forget() {
        // Resets the database held by the service locator so the next test starts from an empty
        // store.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsTheScreenshotAndLargeFileCards() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        // Grants the whole Permissions.permissions set to the application, so permission checks
        // made while the page sets up pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permissions.permissions);
        // The store's init runs through RoomThread.off before the activity exists, so the page is
        // built against a store that has already been initialised. The null return only satisfies
        // the lambda's value-returning shape.
        off(() -> {
            ServiceLocator.mySpace().assetStore().init(); // as the start's asset-store stage does
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrineToEntryActivity.class)
                .putExtra("space_context", SpaceContext.mySpace());
        ActivityController<BrineToEntryActivity> page = Robolectric.buildActivity(BrineToEntryActivity.class, intent).setup();
        BrineToEntryActivity activity = page.get();
        try {
            RecyclerView list = activity.findViewById(R.id.rv_clean_tools_entry);
            List<String> names = new ArrayList<>();
            // A wall-clock deadline of 10 s, unlike the pass counts elsewhere. The loop also stops
            // as soon as both names are present.
            long until = System.currentTimeMillis() + 10_000;
            while (!(names.contains("截图") && names.contains("较大的照片和视频")) && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
                // measure(0, 0) is UNSPECIFIED in both directions, and the fixed 1080 by 4000
                // layout gives the list room to bind its cards. Names are rebuilt from scratch
                // each pass, so a rebound child is not counted twice.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 4000);
                names.clear();
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Children without a tv_card_name view are skipped rather than failing the
                    // cast.
                    View name = list.getChildAt(i).findViewById(R.id.tv_card_name);
                    if (name != null) names.add(((TextView) name).getText().toString());
                }
            }
            // The collected names are the failure message, showing which cards did appear by the
            // deadline.
            assertTrue(names.toString(), names.contains("截图") && names.contains("较大的照片和视频"));
            assertTrue(list.getChildAt(0).findViewById(R.id.tv_asset_size_clean) != null); // the header first
        } finally {
            page.pause().stop().destroy(); // the header's loading icon spins until the page closes; left open, it kept later tests' loopers busy
        }
    }
}
