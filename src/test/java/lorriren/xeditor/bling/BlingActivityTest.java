/*
 * Before each test, the IO scheduler is replaced with the immediate one and a MockWebServer is
 * started and registered as the API client. The dispatcher answers /v1/template/list with LIST and
 * every other path with a code 1 error body. The test builds BlingActivity, lets the main looper
 * run, and reads the category tabs and the detail list. tearDown destroys the activity, stops the
 * server and resets the Rx hooks.
 */
package lorriren.xeditor.bling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.api.ApiClient;
import lorriren.xeditor.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** The bling trial screen over a template server on this machine: "hot" holds Star and Moon, "new" Moon. */
@RunWith(RobolectricTestRunner.class)
public class BlingActivityTest {
    /**
     * Star is hot, and Moon is both hot and new. So "hot" has two templates and "new" has one.
     */
    private static final String LIST = "{\"code\":0,\"data\":{\"templates\":["
        + "{\"id\":\"t1\",\"name\":\"Star\",\"types\":[\"hot\"],\"responseType\":\"application/json\"},"
        + "{\"id\":\"t2\",\"name\":\"Moon\",\"types\":[\"hot\",\"new\"],\"responseType\":\"application/json\"}]}}";

    private final MockWebServer server = new MockWebServer();
    private ActivityController<BlingActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Rx work meant for the IO scheduler runs on the subscribing thread instead.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        server.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/v1/template/list") ? new MockResponse().setBody(LIST)
                    : new MockResponse().setBody("{\"code\":1,\"message\":\"Template gone\"}");
            }
        });
        server.start();
        // The trailing slash of the server's root URL is removed before the URL is passed as both
        // host arguments.
        String host = server.url("").toString().replaceAll("/$", "");
        ServiceLocator.getInstance().put(BeanKeys.BEAN_API, new ApiClient(host, host, null, null));
    }

    @After
    public void tearDown() throws Exception {
        controller.destroy();
        server.shutdown();
        RxJavaHooks.reset();
    }

    @Test
    public void listsTheCategoriesAndChoosingOneShowsItsTemplates() throws Exception {
        controller = Robolectric.buildActivity(BlingActivity.class).setup();
        BlingActivity activity = controller.get();
        // Advancing the main looper by a second lets the UI updates posted after the list loads
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The tab views sit inside the first child of the category view, one per type.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bling_category)).getChildAt(0);
        RecyclerView detail = activity.findViewById(R.id.bling_detail);
        assertEquals(2, tabs.getChildCount());
        assertEquals("new", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The first tab, hot, is shown first with both of its templates.
        assertEquals(2, detail.getAdapter().getItemCount());

        // Choosing "new" narrows the detail list to Moon alone.
        tabs.getChildAt(1).performClick();
        assertEquals(1, detail.getAdapter().getItemCount());
    }
}
