/*
 * Drives the privacy-centre web page end to end. Setup stores the app info and runs the
 * initializer before each test. openPage asks the loader for PAGE, takes the activity intent it
 * started and builds that activity, then returns its fragment's web view. One test checks the
 * loaded address and the title read from it. The other feeds a bridge call to the page's script
 * interface against a local mock server and checks both the HTTP request and the script sent back
 * to the page.
 */
package com.bytedance.upc.web.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import app.bridge.web.protocol.CoreProtocol;
import app.info.AppInfoHolder;
import app.privacy.api.UpcHolder;
import app.upc.UpcInitializer;
import app.web.view.WebPageFragment;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The privacy centre opens a scheme in its web page, whose script reaches the app's bridge methods. */
@RunWith(RobolectricTestRunner.class)
public class UpcWebViewActivityTest {
    /**
     * The title query parameter is what the title view later shows ("Privacy").
     */
    private static final String PAGE = "https://privacy.example.com/center?title=Privacy";

    /**
     * A fresh server per test instance. It is shut down after every test, whether or not that test
     * queued a response.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void start() {
        AppInfoHolder.INSTANCE.setAppInfo(new AppInfoHolder.AppInfo("1128", "album", "album"));
        UpcInitializer.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private WebView openPage() {
        // load reports true only when it accepts the address. It starts the activity through the
        // application, which is why the intent is read from the application's shadow next.
        assertTrue(UpcHolder.getUpc().load(PAGE));
        // getNextStartedActivity removes the intent from the queue, so each openPage call consumes
        // exactly one started activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs create, start and resume, so the fragment and its web view exist when
        // getFragment is called.
        UpcWebViewActivity activity = Robolectric.buildActivity(UpcWebViewActivity.class, intent).setup().get();
        return ((WebPageFragment) activity.getFragment()).getWebView();
    }

    @Test
    public void theLoaderOpensTheSchemeInTheWebPageAndLoadsIt() {
        WebView webView = openPage();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Privacy", ((WebPageFragment) ((UpcWebViewActivity) webView.getContext()).getFragment()).getTitleView().getText().toString());
    }

    @Test
    public void aScriptsFetchRunsTheBridgeMethodAndAnswersThePage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        WebView webView = openPage();
        // The bridge is the object the page registered under the name "lorrirenBridge", the same
        // name the result script later calls.
        CoreProtocol bridge = (CoreProtocol) shadowOf(webView).getJavascriptInterface("lorrirenBridge");
        // The request asks the "app.fetch" method to GET the mock server's /data with q=1, and to
        // answer under callback id "c7".
        String message = "{\"method\":\"app.fetch\",\"callbackId\":\"c7\",\"params\":{\"url\":\"" + server.url("/data")
                + "\",\"method\":\"GET\",\"header\":{},\"params\":{\"q\":\"1\"}}}";
        Thread page = new Thread(() -> bridge.call(message)); // a script's calls come on a thread of the web view's own
        page.start();
        // Waits at most 200 rounds of about 20 ms real sleep, roughly 4 s, while advancing the
        // main looper 50 ms per round. It stops as soon as any script has been evaluated.
        for (int i = 0; i < 200 && shadowOf(webView).getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The GET parameters end up in the query string ("?q=1"). takeRequest blocks until the
        // server has seen the request.
        assertEquals("/data?q=1", server.takeRequest().getPath());
        // The answer carries code 1, an empty msg, and the server's JSON body as an object under
        // data, not as a quoted string.
        assertEquals("window.lorrirenBridge && window.lorrirenBridge.onResult(\"c7\", {\"code\":1,\"msg\":\"\",\"data\":{\"status\":\"ok\"}})",
                shadowOf(webView).getLastEvaluatedJavascript());
    }
}
