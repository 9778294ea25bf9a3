/*
 * Checks the standalone stream message page. The Api is replaced by a proxy that records each call
 * and returns three media posts for stream 42. The page must request activities exactly once, then
 * list the posts under time headers, with posts close in time sharing a header. The test also
 * checks that recreating the activity leaves exactly one fragment in the content container.
 * tearDown puts back the Api bean saved in the test.
 */
package lorriren.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.StreamNavigator;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NActivity;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.api.response.NMediaPost;
import lorriren.model.api.response.NStreamMedia;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class StreamMessageActivityTest {
    private Object api;

    @After
    public void tearDown() {
        // Restores the Api bean saved before the proxy was installed.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, api);
    }

    /**
     * Builds a media-post activity holding one media item. The media id is ten times the activity
     * id, and the time given serves as both creation and posting time.
     */
    private static NActivity post(long id, String at, long userId, String name) {
        NActivity activity = new NActivity();
        activity.activityId = id;
        activity.createdAt = at;
        activity.type = NActivity.TYPE_MEDIA_POST;
        activity.mediaPost = new NMediaPost();
        activity.mediaPost.user = new NUser();
        activity.mediaPost.user.id = userId;
        activity.mediaPost.user.name = name;
        NStreamMedia media = new NStreamMedia();
        media.id = id * 10;
        media.streamId = 42;
        media.postedAt = at;
        activity.mediaPost.mediaList = new NStreamMedia[] {media};
        activity.mediaPost.mediaCount = 1;
        return activity;
    }

    @Test
    public void theMessagePageListsTheStreamsPostsUnderTheirTimes() throws Exception {
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        api = app.getBean(BeanKeys.BEAN_API);
        List<String> calls = new ArrayList<>();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    // Records the method name with its first and third arguments. The expected
                    // "getStreamActivities 42 null" means stream 42 with a null third argument for
                    // the first page.
                    calls.add(method.getName() + " " + args[0] + " " + args[2]);
                    NActivityResponse response = new NActivityResponse();
                    // two posts a minute apart share a time; one an hour later gets its own
                    response.data = new NActivity[] {post(1, "2020-05-01T10:00:00Z", 7, "Ann"),
                            post(2, "2020-05-01T10:01:00Z", 5, "Me"), post(3, "2020-05-01T11:00:00Z", 7, "Ann")};
                    return response;
                }));

        StreamNavigator.open(app, 42, 1);
        ActivityController<StreamMessageActivity> controller = Robolectric.buildActivity(StreamMessageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        StreamMessageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.load_more_view);
        // Polls for up to 200 rounds of 30 ms sleep and 50 ms of main-looper time, until the list
        // has items.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.measure(0, 0);
        // A fixed layout makes the list bind its rows so that getChildAt returns views.
        list.layout(0, 0, 480, 4000);

        assertEquals("[getStreamActivities 42 null]", calls.toString());
        // Three posts plus two time headers make 5 items: 10:00 and 10:01 share one header, and
        // 11:00 gets its own.
        assertEquals(5, list.getAdapter().getItemCount());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            // Rows without a name view are the time headers, and they are recorded as "time".
            names.add(name != null ? name.getText().toString() : "time");
        }
        assertEquals("[time, Ann, Me, time, Ann]", names.toString());

        // after a rotation the page holds its one message list, not a second one over it
        controller.recreate();
        // Counts the fragments whose container is R.id.content. After recreate, that count must be
        // exactly one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.content).count());
    }
}
