/*
 * Checks stream creation inside the JVM. The user names a stream, picks the normal kind and taps
 * create, and the stream's feed page must then open. The Api is replaced by a proxy that answers
 * every call with a stream of id 78. RxJava's IO scheduler is made immediate so the request
 * completes on the calling thread, and the hook is reset after each test.
 */
package lorriren.stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Proxy;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NewStreamActivityTest {

    @After
    public void tearDown() {
        // Removes the immediate-scheduler hook so later tests get the real IO scheduler again.
        RxJavaHooks.reset();
    }

    @Test
    public void aNewStreamIsMadeOnTheServerAndItsFeedOpens() {
        // Because IO work runs at once, a single main-looper idle below is enough to deliver the
        // result, with no polling.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        ((AppModel) App.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // Every Api method returns this same response, whatever its name or arguments, so the test
        // does not depend on which call the activity makes.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    NStreamResponse response = new NStreamResponse();
                    response.data = new NStream();
                    response.data.id = 78;
                    return response;
                }));

        NewStreamActivity activity = Robolectric.buildActivity(NewStreamActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.stream_name)).setText("Trip");
        activity.findViewById(R.id.normal).performClick();
        // Triggers the toolbar's create action directly, as a tap on that menu item would.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_create_stream));
        // Runs the callbacks that the finished request posted to the main thread, including the
        // one that starts the feed page.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.sharedalbum.feed.FeedListActivity", opened.getComponent().getClassName());
        // The new stream's id, 78, must reach the feed page as its stream_id extra. The 0 default
        // would show up if the extra were missing.
        assertEquals(78, opened.getLongExtra("stream_id", 0));
    }
}
