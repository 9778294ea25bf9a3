/*
 * Signs a user in, serves one unread notification from Ann about stream 41, Seaside, and opens the
 * notification center from the intent NavUtils records. It then polls until a row with a time view
 * appears. The row's time text must end with the stream name, and its title must start with the
 * sender and contain the stream name. Clicking the row must start StreamActivity with stream_id
 * 41.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationCenterActivityTest {

    @Test
    public void aNotificationFromTheServerIsListedWithItsStreamsNameAndOpensTheStream() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/users/self/notifications",
                "{\"code\":0,\"data\":[{\"id\":9,\"type\":1,\"media_count\":2,\"unread\":true,"
                        + "\"from_user\":{\"id\":7,\"name\":\"Ann\"},\"stream\":{\"id\":41,\"name\":\"Seaside\"}}]}");
        try {
            NavUtils.gotoNotificationCenter(app);
            NotificationCenterActivity activity = Robolectric.buildActivity(NotificationCenterActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.list_feed_recyclerview);
            // Polls for at most 200 rounds, sleeping 30 ms and idling the main looper for 50 ms of
            // its time, until a row's time view exists.
            for (int i = 0; i < 200 && list.findViewById(R.id.time) == null; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            TextView time = list.findViewById(R.id.time);
            // The leading space checks that the stream name follows other text and is not the
            // whole time line.
            assertTrue(time.getText().toString().endsWith(" Seaside"));
            TextView title = list.findViewById(R.id.title);
            assertTrue(title.getText().toString().startsWith("Ann"));
            assertTrue(title.getText().toString().contains("Seaside"));

            // findContainingItemView climbs from the time view to its row, so the click reaches
            // the row's own handler.
            list.findContainingItemView(time).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(StreamActivity.class.getName(), started.getComponent().getClassName());
            // The default is 0, so a missing extra fails this check.
            assertEquals(41, started.getLongExtra("stream_id", 0));
        } finally {
            server.stop();
        }
    }
}
