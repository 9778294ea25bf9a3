/*
 * Puts LocationAdapter into a real RecyclerView in compact mode, lays out two places, and checks
 * the displayed names and tap handling. Each row's name comes from its CityGroupedLocation. A tap
 * on a row is emitted on the PublishSubject given to the adapter. The test collects those taps in
 * a list through a subscription it makes before any row exists.
 */
package app.location.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.location2.LocationItem;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.CityGroupedLocation;
import io.reactivex.subjects.PublishSubject;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class LocationAdapterTest {
    /**
     * Builds an item whose group name, single member and cover asset id are all name.
     */
    private static LocationItem place(String name) {
        AssetEntry cover = new AssetEntry(new Asset(name, 0, 0, 0L, 0L, 0, 0, (byte) 0, 0, 0, 0));
        return new LocationItem(new CityGroupedLocation(name, Collections.singleton(name), cover));
    }

    @Test
    public void namesThePlacesAndHandsTheTappedOneOn() {
        // Subscribes before anything can be tapped, because a PublishSubject does not replay
        // earlier emissions.
        PublishSubject<LocationItem> taps = PublishSubject.create();
        List<LocationItem> tapped = new ArrayList<>();
        taps.subscribe(tapped::add);
        LocationAdapter adapter = new LocationAdapter(taps, LocationAdapter.CompactViewType);
        LocationItem hongKong = place("香港");
        adapter.setData(Arrays.asList(hongKong, place("杭州")));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper lets the RecyclerView run its pending layout, so getChildAt finds
        // the rows.
        shadowOf(Looper.getMainLooper()).idle();

        // Hong Kong and Macau are shown under the country's name; other cities as they are.
        assertEquals("中国香港", ((TextView) list.getChildAt(0).findViewById(R.id.tv_category_name)).getText().toString());
        assertEquals("杭州", ((TextView) list.getChildAt(1).findViewById(R.id.tv_category_name)).getText().toString());

        // The click goes on the row view itself. It gives exactly one emission, and it is the same
        // instance that was passed to setData.
        list.getChildAt(0).performClick();
        assertEquals(1, tapped.size());
        assertSame(hongKong, tapped.get(0));
    }
}
