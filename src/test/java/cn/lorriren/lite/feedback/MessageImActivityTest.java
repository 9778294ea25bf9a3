/*
 * Tests the feedback conversation screen. With a source in settings and a signed-in profile, it
 * queues a reply of two messages newest first and opens the screen through the navigator in the
 * user's own space. It polls the main looper until both messages are listed. The order check shows
 * the list runs oldest first, and a click on the bottom bar must start the feedback poster.
 */
package cn.lorriren.lite.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.entity.UserProfileManager;
import app.feedback.adapter.FeedbackAdapter;
import app.home.ResourceIds;
import app.misc.Navigator;
import app.misc.SpaceContextWrapper;
import app.network.api.LocalApiServer;
import app.prefs2.SettingsStore;
import app.space.SpaceContext;
import cn.lorriren.user.domain.entity.Profile;

/** The feedback conversation, opened through the navigator: the server's messages are listed oldest first, and the bar opens the poster. */
@RunWith(RobolectricTestRunner.class)
public class MessageImActivityTest {
    @Rule
    public final LocalApiServer api = new LocalApiServer();

    @After
    public void clearTheSource() {
        // The source lives in the shared settings singleton, so it is reset after each test to
        // keep it from reaching the next one.
        SettingsStore.getInstance().setSourceFrom(null);
    }

    @Test
    public void listsTheConversationAndOpensThePoster() throws Exception {
        SettingsStore.getInstance().setSourceFrom("3");
        // A profile with id 7 is stored so the screen has a signed-in user to ask for messages.
        UserProfileManager.updateProfile(new Profile(7L));
        // Message 6 is dated 60 seconds after message 5 but comes first in the reply, so "Hi" at
        // position 0 shows the list is reordered oldest first rather than kept in reply order.
        api.server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"feedbacks\":["
                + "{\"id\":6,\"content\":\"Thanks\",\"type\":0,\"pub_date\":\"1700000060\"},"
                + "{\"id\":5,\"content\":\"Hi\",\"type\":1,\"pub_date\":\"1700000000\"}]}}"));
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The navigator is given the caller wrapped with the user's own space, and the shadow of
        // the inner activity records what it starts.
        Navigator.INSTANCE.openMessageIm(new SpaceContextWrapper(mine, SpaceContext.mySpace()));
        MessageImActivity activity = Robolectric.buildActivity(MessageImActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        RecyclerView list = activity.findViewById(ResourceIds.recycler_view);
        // Polls for up to 250 rounds of 20 ms, about 5 s, idling the main looper each round so
        // work posted to it runs. If the list never fills, the assertion below fails.
        for (int i = 0; i < 250 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        FeedbackAdapter adapter = (FeedbackAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("Hi", adapter.getItems().get(0).getContent());
        activity.findViewById(ResourceIds.feedback_ll).performClick();
        // The poster is started at once by the click, so no waiting is needed before reading the
        // started intent.
        assertEquals(FeedbackPosterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
