/*
 * Drives the screen that creates a baby stream, replacing the Api bean in ServiceLocator with a
 * java.lang.reflect.Proxy that records each call. The first test logs in user 5, types a name and
 * clicks create. It then checks the request arguments, the session's new-stream mark, the intent
 * that opens StreamActivity, and that the screen finishes. The second test removes the active
 * network and checks that no Api method runs and a toast asks the user to check the network.
 * RxJavaHooks are reset after each test so the scheduler override does not leak.
 */
package lorriren.stream.baby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.data.Profile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import tc.lorriren.R;

@RunWith(RobolectricTestRunner.class)
public class NewBabyStreamActivityTest {

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    @Test
    public void aNamedBabyStreamIsMadeOnTheServerMarkedNewAndOpened() {
        // Schedulers.immediate makes the IO work run on the calling thread, so one looper idle
        // after the click is enough to see the whole outcome.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        App app = App.getInstance();
        ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
        // The server answers the new stream with id 77; the requests are recorded.
        List<String> calls = new ArrayList<>();
        // Every Api method answers with an NStreamResponse whose data id is 77, whichever method
        // is called. The first three arguments are joined into the log, so the assertion below
        // expects Lily, 0 and 10.
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0] + " " + args[1] + " " + args[2]);
                    NStreamResponse response = new NStreamResponse();
                    response.data = new NStream();
                    response.data.id = 77;
                    return response;
                }));

        NewBabyStreamActivity activity = Robolectric.buildActivity(NewBabyStreamActivity.class).setup().get();
        // Create starts disabled while the name field is empty.
        assertTrue(!activity.findViewById(R.id.create).isEnabled());
        ((TextView) activity.findViewById(R.id.name)).setText("Lily");
        activity.findViewById(R.id.create).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one call is recorded: newStream with the typed name, followed by 0 and 10 as its
        // next arguments.
        assertEquals("[newStream Lily 0 10]", calls.toString());
        // The server's id, 77, is both what the session marks as new and what the opened page
        // receives under stream_id.
        assertTrue(((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).isStreamNew(77));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.stream.StreamActivity", opened.getComponent().getClassName());
        assertEquals(77, opened.getLongExtra("stream_id", 0));
        // A successful creation finishes this screen after starting the stream page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutANetworkNothingIsSentAndTheUserIsToldToCheckIt() {
        List<String> calls = new ArrayList<>();
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, Proxy.newProxyInstance(Api.class.getClassLoader(),
                new Class<?>[] {Api.class}, (proxy, method, args) -> calls.add(method.getName())));
        // A null active network makes Robolectric's ConnectivityManager report no connection, and
        // the screen is expected to stop before any Api call.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        NewBabyStreamActivity activity = Robolectric.buildActivity(NewBabyStreamActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.name)).setText("Lily");
        activity.findViewById(R.id.create).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calls.isEmpty());
        assertEquals(activity.getString(R.string.network_toast_checkNetwork), ShadowToast.getTextOfLatestToast());
        // The screen does not finish when creation is refused for lack of network.
        assertTrue(!activity.isFinishing());
    }
}
