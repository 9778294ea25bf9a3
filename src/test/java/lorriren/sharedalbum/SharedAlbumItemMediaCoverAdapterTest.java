/*
 * Drives SharedAlbumItemMediaCoverAdapter directly, creating and binding its cover cell at
 * position 0 against a FrameLayout parent, with a signed-in user and the app's session stream
 * model. Clicking the cover must emit the bound album's id on the click subject and clear the
 * album's new-message state. A holder rebound to another album must emit the new id. The view type
 * at position 0 must follow the media count, with several counts sharing a layout.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.subjects.PublishSubject;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class SharedAlbumItemMediaCoverAdapterTest {
    /**
     * Both models are taken from the app's beans after login, because hasNew is evaluated against
     * the stream model and the app model together.
     */
    private AppModel appModel;
    private SessionStreamModel streamModel;

    @Before
    public void signIn() {
        App app = App.getInstance();
        appModel = (AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL);
        appModel.login(1, "token-5", new Profile(5));
        streamModel = (SessionStreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
    }

    @Test
    public void aCoverOfThreeMediasShowsThemAndAClickOpensTheAlbumAndClearsItsNews() {
        StreamItem item = new StreamItem(new Stream(31, Stream.TYPE_ALBUM));
        item.medias = medias(3);
        // Two messages make the album count as new before the click, which the first hasNew check
        // relies on.
        item.messageCount = 2;
        PublishSubject<Long> clicks = PublishSubject.create();
        List<Long> opened = new ArrayList<>();
        clicks.subscribe(opened::add);
        SharedAlbumItemMediaCoverAdapter adapter = new SharedAlbumItemMediaCoverAdapter(RuntimeEnvironment.getApplication(), clicks);
        adapter.setAlbumItem(item);

        int type = adapter.getItemViewType(0);
        // The holder is built for the type reported at position 0, the same order RecyclerView
        // uses: type first, then create, then bind.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), type);
        adapter.onBindViewHolder(holder, 0);
        assertNotNull(holder.itemView.findViewById(R.id.iv_three));
        assertTrue(item.hasNew(streamModel, appModel));

        holder.itemView.performClick();
        assertEquals(List.of(31L), opened);
        assertFalse(item.hasNew(streamModel, appModel));
    }

    @Test
    public void aCoverReboundToAnotherAlbumOpensThatAlbum() {
        PublishSubject<Long> clicks = PublishSubject.create();
        List<Long> opened = new ArrayList<>();
        clicks.subscribe(opened::add);
        SharedAlbumItemMediaCoverAdapter adapter = new SharedAlbumItemMediaCoverAdapter(RuntimeEnvironment.getApplication(), clicks);
        StreamItem first = new StreamItem(new Stream(31, Stream.TYPE_ALBUM));
        first.medias = medias(2);
        adapter.setAlbumItem(first);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);

        StreamItem second = new StreamItem(new Stream(32, Stream.TYPE_ALBUM));
        second.medias = medias(2);
        adapter.setAlbumItem(second);
        // Binding the same holder again after setAlbumItem must make its click carry the second
        // album's id, 32, rather than 31.
        adapter.onBindViewHolder(holder, 0);
        holder.itemView.performClick();
        assertEquals(List.of(32L), opened);
    }

    @Test
    public void theCoverLayoutFollowsTheCountOfMedias() {
        // The index is the media count and the value is the expected type. Counts 0, 1, 2 and 3
        // each get their own type, 4 shares the type of 3, and 5 and 6 both give type 4.
        int[] expected = {0, 1, 2, 3, 3, 4, 4};
        for (int count = 0; count < expected.length; count++) {
            StreamItem item = new StreamItem(new Stream(count + 1, Stream.TYPE_ALBUM));
            item.medias = medias(count);
            SharedAlbumItemMediaCoverAdapter adapter = new SharedAlbumItemMediaCoverAdapter(RuntimeEnvironment.getApplication(), PublishSubject.create());
            adapter.setAlbumItem(item);
            assertEquals("medias: " + count, expected[count], adapter.getItemViewType(0));
        }
    }

    /**
     * Returns local media with ids 1 to count; a count of zero gives an empty list.
     */
    private static List<Media> medias(int count) {
        List<Media> list = new ArrayList<>();
        for (int id = 1; id <= count; id++) {
            list.add(new LocalMedia(id, "/sdcard/DCIM/" + id + ".jpg", id, id, "jpg", 10, id, 0, 0, 0));
        }
        return list;
    }
}
