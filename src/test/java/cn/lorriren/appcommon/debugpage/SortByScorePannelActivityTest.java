/*
 * Opens the score-sort debug page and taps the personal button. It then checks that the fragment
 * container holds a SortByScoreFragment whose view contains a recycler view.
 */
package cn.lorriren.appcommon.debugpage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.sortbyscore.SortByScoreFragment;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SortByScorePannelActivityTest {

    @Test
    public void personalOpensTheScoreSortOverTheUsersOwnSpace() {
        SortByScorePannelActivity activity = Robolectric.buildActivity(SortByScorePannelActivity.class).setup().get();
        activity.findViewById(R.id.personal).performClick();
        // The fragment transaction runs from the main looper's queue, so the looper is idled
        // before the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof SortByScoreFragment);
        // requireView throws if the fragment's view does not exist yet, so this also proves the
        // view was created.
        assertNotNull(shown.requireView().findViewById(R.id.recyclerView));
    }
}
