/*
 * Works on the FilterManager singleton, so its state would carry over between tests; tearDown
 * resets it after each one. Each adjustment is addressed by an index. Index 1 rests at 50 and
 * index 5 at 0, and hasChanges is true only while some index is off its resting value. The tests
 * also check which base bitmap applyFilter builds for an index, how previews are scaled, and which
 * indexes preview at low resolution.
 */
package lorriren.xeditor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enhance adjustments' rules; their native pixel work does nothing here (see EnhancePluginTest). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obtatec.gallery.filtershow.filters")
public class FilterManagerTest {
    private final FilterManager manager = FilterManager.getInstance();

    @After
    public void tearDown() {
        manager.reset();
    }

    @Test
    public void anAdjustmentCountsAsAChangeUntilItIsBackAtItsDefaultOrReset() {
        // isReset tells whether the given value is that index's resting value.
        assertTrue(manager.isReset(1, 50));
        assertTrue(manager.isReset(5, 0));
        assertFalse(manager.hasChanges());

        manager.updateProgress(5, 30);
        assertFalse(manager.isReset(5, 30));
        assertTrue(manager.hasChanges());
        // Moving index 5 back to 0 by hand clears the change just as reset does.
        manager.updateProgress(5, 0);
        assertFalse(manager.hasChanges());

        manager.updateProgress(1, 80);
        manager.reset();
        assertFalse(manager.hasChanges());
        // reset puts index 1 back at 50.
        assertEquals(50, manager.getProgress(1));
    }

    @Test
    public void theBaseOfAnAdjustmentCarriesOnlyTheOtherChangedOnes() {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Only index 1 is changed. Its own base excludes its change, so nothing applies and the
        // same photo comes back. The base for index 0 carries index 1's change, giving a new
        // bitmap of the same 40 px width.
        manager.updateProgress(1, 80);
        assertSame(photo, manager.applyFilter(photo, 1));

        Bitmap base = manager.applyFilter(photo, 0);
        assertNotSame(photo, base);
        assertEquals(40, base.getWidth());
    }

    @Test
    public void previewsAreScaledDownToTheirLongerSide() {
        Bitmap large = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // 2000×1000 scaled to a longer side of 720 uses a factor of 0.36, giving 720×360. 300×200
        // already fits within 720 and is returned as the same instance.
        Bitmap scaled = manager.scaleBitmap(large, 720);
        assertEquals(720, scaled.getWidth());
        assertEquals(360, scaled.getHeight());
        Bitmap small = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        assertSame(small, manager.scaleBitmap(small, 720));
        // Index 5 previews at low resolution and index 1 does not.
        assertTrue(manager.useLowResolution(5));
        assertFalse(manager.useLowResolution(1));
    }
}
