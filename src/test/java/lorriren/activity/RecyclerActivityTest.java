/*
 * Checks the recycle bin screen after a login as profile 5. A local server answers the recycler
 * path with two media records, and the screen is opened through NavUtils.gotoRecycler. The test
 * waits until the activity's media list fills, then checks that the blank view is hidden and that
 * the ids keep the server's order.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecyclerActivityTest {
    /**
     * One fixed, already quoted ISO-8601 instant, reused for every timestamp field of each record.
     */
    private static final String TIME = "\"2016-05-01T08:30:00Z\"";

    /**
     * Builds one media record for an id. For example, media(7) yields id 7, md5 "md5-7", format
     * jpg and creator 5, the same id as the signed-in profile.
     */
    private static String media(long id) {
        return "{\"id\":" + id + ",\"md5\":\"md5-" + id + "\",\"format\":\"jpg\",\"generated_at\":" + TIME
                + ",\"created_at\":" + TIME + ",\"posted_at\":" + TIME + ",\"taken\":" + TIME + ",\"creator\":5}";
    }

    /** The recycle bin, opened from the mine page's link, lists the photos that the server holds in it. */
    @Test
    public void listsTheRecycledPhotos() throws Exception {
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/media/recycler",
                "{\"code\":0,\"data\":[" + media(7) + "," + media(8) + "]}");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            NavUtils.gotoRecycler(host);
            RecyclerActivity activity = Robolectric.buildActivity(RecyclerActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // Polls up to 200 times, sleeping 30 ms and advancing the main looper 50 ms each
            // round, until the list is non-empty. If nothing arrives, the assertions below fail.
            for (int i = 0; i < 200 && activity.mediaList.isEmpty(); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }

            assertEquals(View.GONE, activity.blank.getVisibility());
            List<Long> ids = new ArrayList<>();
            for (Media media : activity.mediaList) {
                ids.add(((CloudMedia) media).id);
            }
            // Order matters: the list must keep the server's order, 7 then 8.
            assertEquals(List.of(7L, 8L), ids);
        } finally {
            server.stop();
        }
    }
}
