/*
 * A Robolectric test for SelectStreamAdapter, the list adapter that shows one row per stream and
 * reports a tapped row through an Rx PublishSubject. The adapter is put into a plain RecyclerView
 * inside a bare activity. The test checks the row count and a row's name text, and that the stream
 * emitted on a tap is the same instance as that row's item.
 */
package lorriren.ui.feature.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;

import lorriren.R;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;
import lorriren.presentation.media.MediaLoader;
import rx.subjects.PublishSubject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectStreamAdapterTest {

    /** The list shows a row per stream, and tapping a row hands on that stream. */
    @Test
    public void rowsShowTheStreamsAndATapPicksOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<StreamItem> streams = Arrays.asList(item(1, "Family"), item(2, "Trip"));
        PublishSubject<StreamItem> picked = PublishSubject.create();
        // A one-element array lets the subscriber lambda store the emitted item, since a captured
        // local cannot be reassigned.
        StreamItem[] got = new StreamItem[1];
        picked.subscribe(item -> got[0] = item);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SelectStreamAdapter(activity, new MediaLoader(activity), streams, picked));
        list.measure(0, 0);
        // A 1080x1920 layout is tall enough for both rows to be created, so child 1 exists.
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getChildCount());
        assertEquals("Trip", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());
        list.getChildAt(1).performClick();
        // assertSame checks that the same instance is passed on, not just an equal one.
        assertSame(streams.get(1), got[0]);
    }

    /**
     * The Stream is built from an id and 0; only its name is set before it is wrapped.
     */
    private static StreamItem item(long id, String name) {
        Stream stream = new Stream(id, 0);
        stream.name = name;
        return new StreamItem(stream);
    }
}
