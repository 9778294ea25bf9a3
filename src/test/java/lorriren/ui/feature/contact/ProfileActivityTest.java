/*
 * Logs a user in and starts a local StreamApiServer with canned JSON for one user's profile and
 * stream list, then opens that profile through Navigator. The intent Navigator started is passed
 * to ProfileActivity, so the activity gets the same extras a real launch would. Because profile
 * and streams load separately, the test loops until both the user row and a stream row are laid
 * out, then checks them and that tapping the stream starts an activity for stream 41. The server
 * is stopped after the test.
 */
package lorriren.ui.feature.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.Navigator;
import lorriren.activity.StreamApiServer;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private StreamApiServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aUsersProfileShowsTheUserAndTheStreamsSharedWithThemAndOpensOne() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        server = new StreamApiServer(200, "{\"code\":0}")
                .reply("/users/9/profile", "{\"code\":0,\"data\":{\"is_contact\":true,\"user\":{\"id\":9,\"name\":\"Ann\"}}}")
                .reply("/users/9/streams", "{\"code\":0,\"data\":[{\"id\":41,\"name\":\"Trip\"}]}");

        // Navigator only records the start on the application shadow; getNextStartedActivity then
        // hands that intent to buildActivity.
        Navigator.openUserProfile(app, 9);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.listview);
        int stream = -1;
        // The profile and the streams load side by side: wait for the user's row and a stream row.
        for (int i = 0; i < 200 && (stream < 0 || list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name) == null); i++) {
            // Each round sleeps 30 ms of real time for the network replies and moves the main
            // looper 50 ms ahead, for at most 200 rounds.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The stream position is found again each round as the last position whose view type
            // is 2, and stays -1 until such a row exists.
            stream = -1;
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                if (list.getAdapter().getItemViewType(p) == 2) {
                    stream = p;
                }
            }
            // Laying out each round is what lets findViewHolderForAdapterPosition return holders
            // for the rows.
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
        }
        assertEquals("Ann", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(stream);
        assertEquals("Trip", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());

        row.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // 41 is the stream id from the canned streams reply.
        assertEquals(41L, opened.getLongExtra("stream_id", 0));
    }
}
