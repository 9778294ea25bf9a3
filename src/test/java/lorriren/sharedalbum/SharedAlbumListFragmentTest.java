/*
 * Checks that the shared-album tab, built from its tab component inside a bare activity, shows an
 * album stored in the session stream model and opens that album's feed page when its row is
 * tapped. The test logs in, saves one album and two members, opens the tab, then polls layout
 * until the row exists. It then checks the row's name and summary text, and the class and stream
 * id of the intent the tap starts.
 */
package lorriren.sharedalbum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.module.SharedAlbumTabComponent;

/** The shared-album tab lists the stored albums and opens the one tapped in its feed. */
@RunWith(RobolectricTestRunner.class)
public class SharedAlbumListFragmentTest {

    /**
     * Polls up to 200 times. Each pass sleeps 30 ms so background threads can run, then advances
     * the paused main looper by 50 ms so their posted results are delivered. If the condition
     * never holds it just returns after roughly 6 s of sleeping, and the assertions that follow
     * fail instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The tab's fragment, as the main screen makes it from the tab component it finds in the manifest. */
    static AppCompatActivity openTab() {
        // `setup()` drives the activity through create, start and resume, so the fragment added
        // below is committed into a running activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container must carry `R.id.container`, because the fragment transaction below adds
        // into that id.
        container.setId(R.id.container);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new SharedAlbumTabComponent().newFragment(null)).commitNow();
        return activity;
    }

    @Test
    public void theTabListsTheStoredAlbumsAndOpensTheOneTapped() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        Stream stream = new Stream(41, Stream.TYPE_ALBUM);
        stream.name = "Seaside";
        stream.mediaCount = 12;
        StreamModel model = (StreamModel) app.getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
        model.saveStreamList(Collections.singletonList(stream));
        // The member insert runs on a separate thread and is joined, so both members are stored
        // before the tab opens. The tab then shows the member count 2 checked below.
        Thread members = new Thread(() -> model.insertMemberList(41, Arrays.asList(new User(5), new User(7))));
        members.start();
        members.join();

        AppCompatActivity activity = openTab();
        RecyclerView list = activity.findViewById(R.id.rv_shared_album_list);
        // The list is measured and laid out on each poll because a RecyclerView only creates item
        // views during layout. Without this the row would never appear, however long the loop
        // waited.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.findViewById(R.id.tv_shared_album_name) != null;
        });

        TextView name = list.findViewById(R.id.tv_shared_album_name);
        assertEquals("Seaside", name.getText().toString());
        // The summary combines the two members inserted above with the `mediaCount` of 12 set on
        // the stream.
        assertEquals("2个成员  共12张照片", ((TextView) list.findViewById(R.id.tv_create_time)).getText().toString());
        // The click goes to the whole item view that contains the name, not the `TextView` itself,
        // since the row is what handles taps.
        list.findContainingItemView(name).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.sharedalbum.feed.FeedListActivity", opened.getComponent().getClassName());
        // The `stream_id` extra must match the id 41 the album was saved with.
        assertEquals(41, opened.getLongExtra("stream_id", 0));
    }
}
