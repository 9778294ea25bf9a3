/*
 * Renders one album TagItem through MediaRelatedAlbumAdapter inside a real RecyclerView. It checks
 * that a tap on a type 4 album starts PersonalAlbumActivity with the album id, while a type 2
 * album starts nothing. showAlbum builds the list and lays it out so that the row exists as a
 * child.
 */
package lorriren.ui.feature.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.TagItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaRelatedAlbumAdapterTest {

    /**
     * The album id 42 becomes the expected tag_id extra; neither test asserts the 7 passed to the
     * adapter or the 3 and 0 in TagItem.
     */
    private static RecyclerView showAlbum(int type, String name) {
        Application app = RuntimeEnvironment.getApplication();
        Album album = new Album();
        album.id = 42;
        album.type = type;
        album.name = name;
        MediaRelatedAlbumAdapter adapter = new MediaRelatedAlbumAdapter(app, 7);
        adapter.setAlbums(Collections.singletonList(new TagItem(album, null, 3, 0)));
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(adapter);
        // Measuring and laying out at 600 by 600 makes the RecyclerView create and bind its first
        // row; without it getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        return list;
    }

    @Test
    public void aRowShowsTheAlbumNameAndATapOpensTheAlbumById() {
        RecyclerView list = showAlbum(4, "Trip");
        assertEquals("Trip", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText().toString());

        list.getChildAt(0).performClick();

        // The adapter was given the application as its context, so the started intent is read from
        // the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.personalalbum.PersonalAlbumActivity", started.getComponent().getClassName());
        // The default of 0 differs from the expected 42, so a missing extra fails the test.
        assertEquals(42L, started.getLongExtra("tag_id", 0));
    }

    @Test
    public void aTapOnAnAlbumOfAnotherTypeOpensNothing() {
        RecyclerView list = showAlbum(2, "Ann");
        list.getChildAt(0).performClick();
        // null means no activity was queued on the application at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
