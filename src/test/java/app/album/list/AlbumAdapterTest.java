/*
 * Checks how AlbumAdapter binds album rows under Robolectric. A real activity supplies the context
 * for inflation, and setAlbums feeds three albums to the adapter. Positions are then bound by hand
 * through onCreateViewHolder and onBindViewHolder, and the count text view is read back. Row taps
 * travel through the PublishSubject handed to the adapter, and a TestObserver subscribed before
 * any click records them.
 */
package app.album.list;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.album.model.AlbumItem;
import app.home.ResourceIds;
import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class AlbumAdapterTest {

    /**
     * Sets only the four fields the adapter reads. Status carries the not-backed-up count, so
     * album(0, "Trip", 12, 3) is 12 photos with 3 not backed up.
     */
    private static AlbumItem album(int type, String name, int count, int notBackedUp) {
        AlbumItem item = new AlbumItem();
        item.type = type;
        item.name = name;
        item.assetCount = count;
        item.status = notBackedUp;
        return item;
    }

    @Test
    public void showsCountsWithTheNotBackedUpShareAndHidesTheCreateEntrysCount() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PublishSubject<AlbumItem> clicks = PublishSubject.create();
        TestObserver<AlbumItem> clicked = clicks.test();
        AlbumAdapter adapter = new AlbumAdapter(activity, clicks);
        AlbumItem trip = album(0, "Trip", 12, 3);
        adapter.setAlbums(Arrays.asList(album(1000, "New album", 0, 0), trip, album(0, "Home", 5, 0)));
        FrameLayout parent = new FrameLayout(activity);

        // Position 0 holds the type-1000 item, and its count view must end up INVISIBLE, not
        // merely empty.
        AlbumAdapter.AlbumViewHolder create = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(create, 0);
        assertEquals(View.INVISIBLE, create.getView().findViewById(ResourceIds.tv_album_asset_count).getVisibility());

        AlbumAdapter.AlbumViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 1);
        TextView count = holder.getView().findViewById(ResourceIds.tv_album_asset_count);
        assertEquals("12张照片(未备份3张)", count.getText().toString());
        // Rebinding the same holder to Home (5 photos, none not backed up) checks two things: the
        // bracketed share disappears when that count is zero, and the view stays visible.
        adapter.onBindViewHolder(holder, 2);
        assertEquals("5张照片", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());

        // Binding back to Trip before the click points the holder at Trip, so the observer must
        // receive exactly that item.
        adapter.onBindViewHolder(holder, 1);
        holder.getView().performClick();
        clicked.assertValue(trip);
    }
}
