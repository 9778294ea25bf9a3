/*
 * Shows two AlbumItems through AlbumAdapter in a RecyclerView inside a Robolectric activity. It
 * checks the name view of each row and that tapping the second row's cover hands that same item to
 * the delegate's click listener. The first item has only its type set to 1000, and its row's name
 * view is expected to be gone; the second has only a name.
 */
package app.dorneren.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.album.model.AlbumItem;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class AlbumAdapterTest {
    @Test
    public void showsTheAlbumsAndHandsTheTappedOneOn() {
        AlbumItem create = new AlbumItem();
        create.type = 1000;
        AlbumItem trip = new AlbumItem();
        trip.name = "Trip";
        AlbumDelegate delegate = new AlbumDelegate();
        delegate.setAlbums(Arrays.asList(create, trip));
        List<AlbumItem> clicked = new ArrayList<>();
        // Records every tapped item, so the test can check both how many taps arrived and which
        // instance was passed.
        delegate.onAlbumClickListener = (item, coverView) -> clicked.add(item);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AlbumAdapter(delegate));
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView lay out its rows, so that getChildAt(0) and
        // getChildAt(1) exist.
        shadowOf(Looper.getMainLooper()).idle();

        // The new-album entry shows its picture only; an album shows its name over the mask.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.album_name).getVisibility());
        TextView name = list.getChildAt(1).findViewById(R.id.album_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Trip", name.getText().toString());

        // The click is performed on the cover view of the second row, not on the row itself.
        list.getChildAt(1).findViewById(R.id.cover).performClick();
        assertEquals(1, clicked.size());
        // assertSame requires the very instance given to setAlbums, not an equal one.
        assertSame(trip, clicked.get(0));
    }
}
