/*
 * Drives the first-run flow under Robolectric with a local stream API server whose updates reply
 * holds one media item, a test gallery content provider, and a signed-in user. Running GotoMain
 * from a bare host activity must start InitActivity. Clicking that page's button runs the import.
 * Afterwards the cloud media must be in the session library model, the session's init phase must
 * be 100, MainActivity must be started and the page must be finishing. IO work runs inline through
 * the RxJava hook set before each test and reset after it.
 */
package lorriren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModelTest;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Profile;
import lorriren.util.schema.actions.GotoMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

/** The older first-run page: a signed-in user whose library is not set up yet starts it, the cloud's photos come in, then the main page opens. */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {
    /**
     * Quoted timestamp, ready to splice into the JSON body below.
     */
    private static final String TIME = "\"2016-05-01T08:30:00Z\"";

    @Before
    public void runIoWorkInline() {
        // With the IO scheduler replaced by the immediate one, the import runs on the same thread
        // that clicks the button.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
    }

    @After
    public void resetSchedulers() {
        // Resetting keeps the inline scheduler from reaching other tests.
        RxJavaHooks.reset();
    }

    @Test
    public void startingTheSetupImportsTheCloudPhotosAndOpensTheMainPage() throws Exception {
        String media = "{\"id\":7,\"md5\":\"md5-7\",\"original_fid\":\"f-7\",\"format\":\"jpg\",\"generated_at\":" + TIME
                + ",\"created_at\":" + TIME + ",\"posted_at\":" + TIME + ",\"taken\":" + TIME + ",\"creator\":5}";
        StreamApiServer server = new StreamApiServer(200, "{\"code\":0}").reply("/users/self/updates",
                "{\"code\":0,\"data\":{\"media_list\":[" + media + "]},\"pagination\":{\"has_more\":false}}");
        try {
            // Registers the test gallery provider under the "media" authority so device-media
            // queries have a provider to answer them.
            Robolectric.buildContentProvider(DeviceMediaModelTest.Gallery.class).create("media");
            App app = App.getInstance();
            ((AppModel) app.getBean(BeanKeys.BEAN_APP_MODEL)).login(1, "token-5", new Profile(5));
            Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
            new GotoMain().act(splash, Collections.emptyMap()); // the library is not set up: the first-run page opens
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
            InitActivity page = Robolectric.buildActivity(InitActivity.class, next).setup().get();

            page.findViewById(R.id.btn).performClick();
            // Runs the main-thread work the import posted, so its results are in place before the
            // checks.
            ShadowLooper.idleMainLooper();

            assertNotNull(((LibModel) app.getBean(BeanKeys.BEAN_SESSION_LIB_MODEL)).queryCloudMediaById(7));
            assertEquals(100, ((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).getInitPhase());
            assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
        }
    }
}
