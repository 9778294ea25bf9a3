/*
 * Opens the country code picker under Robolectric and waits for its list to fill. It lays the list
 * out at a fixed size so rows exist, clicks the second row, and checks that the activity finishes
 * with an OK result carrying that row's name and dialling code.
 */
package cn.lorriren.lite.ui.auth.solmelio;

import static app.testing.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

/** The country code picker lists the bundled countries and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
public class SolmeLioActivityTest {
    @Test
    public void handsBackTheTappedCountry() throws Exception {
        SolmeLioActivity activity = Robolectric.buildActivity(SolmeLioActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.country_view);
        // Waits until the adapter exists and has items; without this wait, getChildAt(1) below
        // could find no row at all.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // A RecyclerView creates no child views until it is measured and laid out, and these exact
        // 480 by 800 bounds must make room for row 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Index 1 is the second row on screen, which the assertions expect to be the Hong Kong
        // entry with +852.
        list.getChildAt(1).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("Hong Kong, China", result.getStringExtra("country_name"));
        assertEquals("+852", result.getStringExtra("country_code"));
    }
}
