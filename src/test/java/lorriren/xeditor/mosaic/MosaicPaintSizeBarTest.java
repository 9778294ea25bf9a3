/*
 * Builds MosaicPaintSizeBar directly with the application context and calls onFinishInflate by
 * hand, as inflation would. It records what the size listener reports when the medium button is
 * clicked. It then checks which buttons stay enabled, and that clicking a locked button reports
 * nothing.
 */
package lorriren.xeditor.mosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorriren.xeditor.R;

@RunWith(RobolectricTestRunner.class)
public class MosaicPaintSizeBarTest {

    @Test
    public void pickingASizeReportsItsDimenAndLocksOnlyThatButton() {
        MosaicPaintSizeBar bar = new MosaicPaintSizeBar(RuntimeEnvironment.getApplication(), null);
        bar.onFinishInflate();
        // The lambda writes into an array because the locals it captures must be effectively
        // final.
        float[] picked = new float[2];
        bar.setOnSizeChangeListener((size, level) -> {
            picked[0] = size;
            picked[1] = level;
        });
        View medium = bar.findViewById(R.id.mosaic_size_medium);
        medium.performClick();

        // The size reported is the medium dimen resource in pixels, and the level reported is 1.
        assertEquals(bar.getResources().getDimension(R.dimen.mosaic_size_medium), picked[0], 0f);
        assertEquals(1f, picked[1], 0f);
        // Only the picked button is disabled; large stays enabled.
        assertFalse(medium.isEnabled());
        assertTrue(bar.findViewById(R.id.mosaic_size_large).isEnabled());

        // A locked button is ignored, so a second click reports nothing.
        picked[1] = -1;
        medium.performClick();
        assertEquals(-1f, picked[1], 0f);
    }
}
