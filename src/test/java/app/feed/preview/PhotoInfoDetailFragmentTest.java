/*
 * Checks the preview's photo-info panel in a personal space. It attaches the panel with a close
 * listener, hands it a 4000 by 3000 photo of 3 MB, waits for the info page to appear, and checks
 * the size line. It then clicks the close button and checks that the listener ran.
 */
package app.feed.preview;

import static app.testing.MainLooperWait.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.space.SpaceContext;
import app.space.di.ServiceLocator;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import kotlin.Unit;
import tc.lorriren.R;

/** The preview's photo-info panel: one "照片信息" tab whose page shows the photo handed in; the close button closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInfoDetailFragmentTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void thePanelShowsThePhotosInfoAndClosesFromItsButton() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PhotoInfoDetailFragment panel = new PhotoInfoDetailFragment();
        // A personal (MY) space is enough for the panel, which needs no cloud data here.
        panel.setSpaceContext(new SpaceContext(SpaceContext.SpaceType.MY));
        AtomicBoolean closed = new AtomicBoolean();
        panel.setCloseListener(() -> {
            closed.set(true);
            // The listener is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        // The size is 3 × 1024 × 1024 = 3,145,728 bytes, which the panel shows as 3.00 MB after
        // the 4000 x 3000 dimensions.
        Asset asset = new Asset("md5-a", 0, 1, 3L * 1024 * 1024, 0L, 0, 0, (byte) 0, 4000, 3000, 0);
        asset.cloudId = 42L;
        // The data is handed in after the panel is attached; the page then shows it once the pager
        // adds it.
        panel.setData(new AssetEntry(asset));
        await(() -> activity.findViewById(R.id.tv_exif_size) != null); // the pager adds its page on layout
        assertEquals("4000 x 3000   3.00 MB", ((TextView) activity.findViewById(R.id.tv_exif_size)).getText().toString());

        activity.findViewById(R.id.close_btn).performClick();
        // The click calls the listener synchronously, so the flag is already set when it is
        // checked.
        assertTrue(closed.get());
    }
}
