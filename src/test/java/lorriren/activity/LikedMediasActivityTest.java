/*
 * Signs a user in and serves a likes reply holding one stream with two media. RxJava's IO
 * scheduler is routed to a TestScheduler, so the load waits until the test releases it. The
 * activity is built from the intent NavUtils records, and the progress view is checked while IO is
 * still held. The test then triggers the queued IO and pumps the main looper until the empty view
 * is gone. The mosaic adapter must then hold one section named after the stream, with the media
 * ids in server order.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.model.data.StreamMedia;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class LikedMediasActivityTest {
    private static final String TIME = "\"2016-05-01T08:30:00Z\"";

    /**
     * Builds one media JSON object whose id and md5 follow the id, so 7 gives md5-7; all have
     * creator 5.
     */
    private static String media(long id) {
        return "{\"id\":" + id + ",\"md5\":\"md5-" + id + "\",\"format\":\"jpg\",\"generated_at\":" + TIME
                + ",\"created_at\":" + TIME + ",\"posted_at\":" + TIME + ",\"taken\":" + TIME + ",\"creator\":5}";
    }

    /** The liked photos' list, opened from the mine page's link, shows its progress while it loads, then the photos the server holds, one section a stream. */
    @Test
    public void listsTheLikedPhotosOfEachStream() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/users/self/likes",
                "{\"code\":0,\"pagination\":{\"has_more\":false},\"data\":{\"streams\":[{\"stream\":{\"id\":41,\"name\":\"Seaside\"},"
                        + "\"medias\":[{\"media\":" + media(7) + "},{\"media\":" + media(8) + "}]}]}}");
        TestScheduler io = new TestScheduler();
        // Holding IO on a TestScheduler stops the load before it starts, which keeps the progress
        // view visible for the first check.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavUtils.gotoLikedMediaList(host);
            LikedMediasActivity activity = Robolectric.buildActivity(LikedMediasActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ViewGroup root = (ViewGroup) activity.screen.empty.getParent();
            // Progress is taken as the sibling just before the empty view, so this depends on that
            // layout order.
            View progress = root.getChildAt(root.indexOfChild(activity.screen.empty) - 1);
            assertEquals(View.VISIBLE, progress.getVisibility());
            io.triggerActions();
            // Each round sleeps so other threads can post back, then idles the main looper for 50
            // ms of its time. The loop stops once the empty view is gone or after 200 rounds.
            for (int i = 0; i < 200 && activity.screen.empty.getVisibility() != View.GONE; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            assertEquals(View.GONE, activity.screen.empty.getVisibility());
            assertEquals(View.GONE, progress.getVisibility());
            List<MediaSection> sections = ((MosaicAdapter) ((RecyclerView) activity.findViewById(R.id.mosaic_view)).getAdapter()).getSections();
            assertEquals(1, sections.size());
            assertEquals("Seaside", sections.get(0).header.getName());
            List<Long> ids = new ArrayList<>();
            for (Media media : sections.get(0).items) {
                ids.add(((StreamMedia) media).mediaId);
            }
            assertEquals(List.of(7L, 8L), ids);
        } finally {
            // Both calls are in finally, so a failed assertion still resets the hook and stops the
            // server.
            RxJavaHooks.reset();
            server.stop();
        }
    }
}
