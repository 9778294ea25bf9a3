/*
 * Runs the app.fetch bridge method made by the generated creator against a MockWebServer. One test
 * passes a GET with a query parameter and empty headers. The other passes only a URL. In both, the
 * recorded request is checked, and the success result is converted to a map to read the JSON
 * reply. Each test queues exactly one response, and the server is shut down afterward.
 */
package app.bridge.impl;

import static org.junit.Assert.assertEquals;

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock;
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel;
import com.bytedance.xbridge.cn.gen.xbridge3_Creator_app_fetch;

import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.bridge.core.method.CvAssetWrapper;
import app.bridge.methods.AppFetchMethod;
import app.bridge.registry.core.BridgeContext;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The page's app.fetch: the bridge creates the method, which asks the URL with the page's query and answers with the JSON reply. */
@RunWith(RobolectricTestRunner.class)
public class AppFetchMethodTest {
    /**
     * A fresh server per test instance, which stop shuts down after each test.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void aPageFetchesAUrlWithItsQueryAndGetsTheReplyAsTheResult() throws Exception {
        // The queued body is the JSON the page should see as its result.
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        String url = server.url("/data").toString();
        // The parameters are a GET with a single query entry whose value holds a space, no body,
        // empty headers, and no choice about common params.
        AppFetchMethod.FetchParams params = new AppFetchMethod.FetchParams() {
            public Map<String, Object> getData() { return null; }
            public Map<String, Object> getHeader() { return Collections.emptyMap(); }
            public String getMethod() { return "GET"; }
            public Boolean getNeedCommonParams() { return null; }
            public Map<String, Object> getParams() { return Collections.singletonMap("q", "a b"); }
            public String getUrl() { return url; }
        };
        // On success this holds the result model. On failure it holds a "code message" string,
        // which makes the cast in the last assert fail.
        Object[] answer = new Object[1];
        CvAssetWrapper method = xbridge3_Creator_app_fetch.create();
        // The bridge context is given no view, since fetching does not need one.
        method.handle(new BridgeContext(null), params, new CompletionBlock() {
            @Override
            public void onSuccess(XBaseResultModel result, String message) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code, String message, XBaseResultModel data) {
                answer[0] = code + " " + message;
            }
        });

        // takeRequest blocks until the server has received the request.
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The space in "a b" is sent form-encoded as "+", giving /data?q=a+b.
        assertEquals("/data?q=a+b", request.getPath());
        assertEquals("ok", ((FetchResponseConverter) answer[0]).convert().get("status"));
    }

    @Test
    public void aPageThatGivesOnlyTheUrlGetsTheReply() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"status\":\"ok\"}"));
        String url = server.url("/data").toString();
        // Every field except the URL is null, so the method falls back to defaults.
        AppFetchMethod.FetchParams params = new AppFetchMethod.FetchParams() {
            public Map<String, Object> getData() { return null; }
            public Map<String, Object> getHeader() { return null; }
            public String getMethod() { return null; }
            public Boolean getNeedCommonParams() { return null; }
            public Map<String, Object> getParams() { return null; }
            public String getUrl() { return url; }
        };
        Object[] answer = new Object[1];
        xbridge3_Creator_app_fetch.create().handle(new BridgeContext(null), params, new CompletionBlock() {
            @Override
            public void onSuccess(XBaseResultModel result, String message) {
                answer[0] = result;
            }

            @Override
            public void onFailure(int code, String message, XBaseResultModel data) {
                answer[0] = code + " " + message;
            }
        });

        // With no method given, the request goes out as GET.
        assertEquals("GET", server.takeRequest().getMethod());
        assertEquals("ok", ((FetchResponseConverter) answer[0]).convert().get("status"));
    }
}
