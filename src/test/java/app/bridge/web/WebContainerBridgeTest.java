/*
 * Sends raw JSON bridge messages through a CoreProtocol wired to a WebContainerBridge and a
 * WebView. The test reads back the JavaScript the container evaluates to answer the page. Each
 * answer is an onResult call with the callbackId, a code and a message.
 */
package app.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import app.bridge.permission.registry.PermissionRegistry;
import app.bridge.permission.rule.PermissionValue;
import app.bridge.web.protocol.CoreProtocol;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A container's own checks: with no rule for the page, a private method is refused; with one, a public method runs; an
 * unknown method is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerBridgeTest {

    /**
     * Builds a fresh web view, container and protocol for each message, and returns the last
     * JavaScript evaluated on the view, or null if none came within the wait.
     */
    private String answer(String message) throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        // The page URL is on a host that the rules in these tests do not specifically cover.
        webView.loadUrl("https://other.example.com/page");
        WebContainerBridge container = new WebContainerBridge(RuntimeEnvironment.getApplication(), "c", webView);
        CoreProtocol bridge = new CoreProtocol();
        bridge.setWebView(webView);
        // The protocol sends results through the container's result builder and dispatches methods
        // to the container itself.
        bridge.setBridgeHandler(container.getResultBuilder());
        bridge.setBdxBridge(container);
        // The message is posted from its own thread while the test thread keeps the main looper
        // running.
        Thread page = new Thread(() -> bridge.call(message));
        page.start();
        // The loop polls up to 200 times, each round advancing the main looper by 50 ms and
        // sleeping 20 ms, until some JavaScript has been evaluated.
        for (int i = 0; i < 200 && shadowOf(webView).getLastEvaluatedJavascript() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aPrivateMethodIsRefusedWithoutAPageRule() throws Exception {
        // app.fetch is refused with code -1 because no rule allows this URL.
        assertEquals("window.lorrirenBridge && window.lorrirenBridge.onResult(\"a\", {\"code\":-1,\"msg\":\"The URL is not authorized to call this JSBridge method\"})",
                answer("{\"method\":\"app.fetch\",\"callbackId\":\"a\",\"params\":{\"url\":\"https://other.example.com/x\"}}"));
    }

    @Test
    public void aPublicMethodRunsUnderTheContainersRule() throws Exception {
        // A rule is put in the shared registry for this test only, and the finally block empties
        // the registry again.
        PermissionRegistry.INSTANCE.getRules().put("", new PermissionValue());
        try { // view.close runs, and finds no screen to close around a bare web view
            assertEquals("window.lorrirenBridge && window.lorrirenBridge.onResult(\"d\", {\"code\":-1,\"msg\":\"no page to close\"})",
                    answer("{\"method\":\"view.close\",\"callbackId\":\"d\",\"params\":{}}"));
        } finally {
            PermissionRegistry.INSTANCE.getRules().clear();
        }
    }

    @Test
    public void anUnknownMethodIsNotFound() throws Exception {
        // A method name with no registration answers code -2.
        assertEquals("window.lorrirenBridge && window.lorrirenBridge.onResult(\"b\", {\"code\":-2,\"msg\":\"The JSBridge method is not found, please register\"})",
                answer("{\"method\":\"app.nothing\",\"callbackId\":\"b\",\"params\":{}}"));
    }
}
