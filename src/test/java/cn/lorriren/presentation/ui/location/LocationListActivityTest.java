/*
 * Builds the places screen on an empty space and checks its fragment, grid and title. The main
 * looper is idled 50 times with 10 ms sleeps, about half a second, for the fragment and its loads
 * to settle. The fragment in the container is then found, and its list is checked for an adapter
 * and a three-column grid layout. The after method clears the database.
 */
package cn.lorriren.presentation.ui.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.location.list.LocationListFragment;
import app.space.di.ServiceLocator;
import tc.lorriren.R;

/** The places screen: the location list in its container, a grid of three, titled with the places found. */
@RunWith(RobolectricTestRunner.class)
public class LocationListActivityTest {
    @After
    public void forgetGraphs() {
        ServiceLocator.clearDatabase();
    }

    @Test
    public void showsThePlacesGridOfTheSpace() throws Exception {
        LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
        // A fixed number of rounds rather than a wait on a condition, so anything that takes
        // longer than these rounds is not yet reflected when the checks run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        LocationListFragment fragment = (LocationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.container);
        assertNotNull(fragment);
        RecyclerView grid = fragment.requireView().findViewById(R.id.recycler_view);
        assertNotNull(grid.getAdapter());
        // The cast fails if the list uses any other layout manager.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // An empty space has no places: the title carries no count.
        assertEquals("地点", activity.getTitle().toString());
    }
}
