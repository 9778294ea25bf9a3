/*
 * Checks that the stream message page lists an album's messages and opens the related feed when a
 * row is tapped. The API bean is a dynamic proxy that records each call's method name and
 * arguments and always answers with the same two messages. The first, type 1 from Li Lei about
 * feed 5, shows the like icon and hides its content. The second, type 2 from Han Mei about feed 6,
 * shows the comment text "Lovely". The RxJava computation scheduler is made immediate for the test
 * and reset afterwards.
 */
package lorriren.sharedalbum.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStreamMessage;
import lorriren.model.api.response.NStreamMessageResponse;
import lorriren.model.api.response.NUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamMessageActivityTest {

    @After
    public void tearDown() {
        // Clears the scheduler hook so later tests get the normal computation scheduler back.
        RxJavaHooks.reset();
    }

    /**
     * Builds a message from a sender name, a type, optional content and the id of the feed it
     * refers to.
     */
    private static NStreamMessage message(String sender, int type, String content, long feedId) {
        NStreamMessage message = new NStreamMessage();
        message.from_user = new NUser();
        message.from_user.name = sender;
        message.message_type = type;
        message.content = content;
        message.feed = new NStreamMessage.Feed();
        message.feed.feed_id = feedId;
        return message;
    }

    @Test
    public void theAlbumsUnreadMessagesAreListedAndARowOpensItsFeed() {
        // Work scheduled on the computation scheduler runs at once on the calling thread, so the
        // reply is ready after one looper idle.
        RxJavaHooks.setOnComputationScheduler(scheduler -> Schedulers.immediate());
        List<String> calls = new ArrayList<>();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + Arrays.toString(args));
                    NStreamMessageResponse response = new NStreamMessageResponse();
                    response.data = Arrays.asList(message("Li Lei", 1, null, 5), message("Han Mei", 2, "Lovely", 6));
                    return response;
                }));

        StreamMessageActivity activity = Robolectric.buildActivity(StreamMessageActivity.class,
                StreamMessageActivity.newIntent(31, true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[getStreamMessages [31, true, 50, null]]", calls.toString());
        RecyclerView list = activity.findViewById(R.id.listview);
        // Measuring and laying out the list makes it create the two rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View liked = list.getChildAt(0);
        View commented = list.getChildAt(1);
        assertEquals("Li Lei", ((TextView) liked.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, liked.findViewById(R.id.like).getVisibility());
        assertEquals(View.INVISIBLE, liked.findViewById(R.id.content).getVisibility());
        assertEquals("Lovely", ((TextView) commented.findViewById(R.id.content)).getText().toString());

        commented.performClick();
        // The start is read from the application's shadow, not the activity's. The intent names
        // feed 6 of the tapped row and stream 31 of the page.
        Intent opened = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(6, opened.getLongExtra("feed_id", 0));
        assertEquals(31, opened.getLongExtra("stream_id", 0));
    }
}
