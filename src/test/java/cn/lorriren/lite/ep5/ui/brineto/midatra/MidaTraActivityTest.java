/*
 * Builds the large-files activity, lets its first query answer on the empty library, then feeds
 * two assets straight into the hosted fragment. After a forced measure and layout, the list shows
 * two rows and the button with id cancel_btn reads a count of zero. A row click raises the count
 * to one, and the check-all container raises it to two. The selected assets are then checked to
 * come back in the order they were given.
 */
package cn.lorriren.lite.ep5.ui.brineto.midatra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import java.time.Duration;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.midatra.MidaTraFragment;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import support.app.global.AppContextHolder;
import tc.lorriren.R;

/** The large-files page lists what its query returns; rows and the bottom bar's check-all pick them for deleting. */
@RunWith(RobolectricTestRunner.class)
public class MidaTraActivityTest {
    @After
    public void forget() {
        // Clears the locator's database so assets from this test do not reach the next one.
        ServiceLocator.clearDatabase();
    }

    @Test
    public void rowsAndCheckAllCountTheAssetsToDelete() throws Exception {
        AppContextHolder.INSTANCE.setAppContext(RuntimeEnvironment.getApplication());
        MidaTraActivity activity = Robolectric.buildActivity(MidaTraActivity.class).setup().get();
        MidaTraFragment fragment = (MidaTraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Advancing one second first lets the empty library's answer be delivered before
        // updateAssets, so it lands ahead of the two rows set next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the empty library's answer
        // The two assets differ only in id and in the fourth constructor argument. Their order
        // here is the order the last assertion expects from selectedAssets.
        fragment.updateAssets(Arrays.asList(
                new AssetEntry(new Asset("video", 0, 0, 300_000_000L, 0L, 0, 0, (byte) 0, 0, 0, 0)),
                new AssetEntry(new Asset("photo", 0, 0, 120_000_000L, 0L, 0, 0, (byte) 0, 0, 0, 0))));
        RecyclerView list = activity.findViewById(R.id.big_asset_clean_rv);
        // The list is measured and laid out by hand so both rows are bound as children; 1080 by
        // 1920 fits two.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView delete = activity.findViewById(R.id.cancel_btn);
        assertEquals(2, list.getChildCount());
        assertEquals("Delete (0)", delete.getText().toString());

        list.getChildAt(0).performClick();
        // Draining the main looper runs whatever the click posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete (1)", delete.getText().toString());

        // Check-all selects the one row still unchecked, taking the count from 1 to 2 instead of
        // toggling row 0 off.
        activity.findViewById(R.id.checkbox_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Delete (2)", delete.getText().toString());
        assertEquals(Arrays.asList("video", "photo"), Arrays.asList(
                fragment.selectedAssets().get(0).asset.localId, fragment.selectedAssets().get(1).asset.localId));
    }
}
